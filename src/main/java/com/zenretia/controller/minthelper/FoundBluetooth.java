/*
 * Holds one Bluetooth device's name, MAC address and a status string; BluetoothDb fills the name
 * and a colon-form MAC, but does not store the status.
 */
package com.zenretia.controller.minthelper;

public class FoundBluetooth
{
    private String bluetoothName,bluetoothMacAdd,bluetoothStatus;

    public String getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(String bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothMacAdd() {
        return bluetoothMacAdd;
    }

    public void setBluetoothMacAdd(String bluetoothMacAdd) {
        this.bluetoothMacAdd = bluetoothMacAdd;
    }
}
