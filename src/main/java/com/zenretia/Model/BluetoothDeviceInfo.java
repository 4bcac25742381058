package com.zenretia.Model;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the printer lists: the device, whether it is connected and whether it is the
 * selected row.
 */
public class BluetoothDeviceInfo {
    private BluetoothDevice bluetoothDevice;
    private boolean connected;
    private boolean selected;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
