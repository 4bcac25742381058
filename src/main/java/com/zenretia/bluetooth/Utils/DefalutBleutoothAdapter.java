package com.zenretia.bluetooth.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * One shared handle on the phone's Bluetooth adapter for screens and services. The adapter is
 * null on a phone without Bluetooth; the calls that act on it then do nothing.
 */
public class DefalutBleutoothAdapter {

    private static final DefalutBleutoothAdapter instance = new DefalutBleutoothAdapter();
    private BluetoothAdapter bluetoothAdapter;

    public static DefalutBleutoothAdapter getInstance() {
        return instance;
    }

    /**
     * Takes the adapter from the Bluetooth system service of the given screen.
     */
    public void createBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The adapter made by createBluetoothAdapter, or the default one when no screen made it yet.
     */
    public BluetoothAdapter getDefaultBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * The same adapter for services, which have no screen to create it from.
     */
    public BluetoothAdapter getDefaultBluetoothAdapterService() {
        return getDefaultBluetoothAdapter();
    }

    public boolean isBluetoothAdapterEnable() {
        return getDefaultBluetoothAdapter() != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetoothAdapter() {
        if (getDefaultBluetoothAdapter() != null) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * The phone's own Bluetooth name, "" without an adapter.
     */
    public String getBluetoothAdapterName() {
        return getDefaultBluetoothAdapter() != null ? bluetoothAdapter.getName() : "";
    }

    /**
     * Found devices arrive as BluetoothDevice.ACTION_FOUND broadcasts.
     */
    public void startBluetoothDiscovery() {
        if (getDefaultBluetoothAdapter() != null) {
            bluetoothAdapter.startDiscovery();
        }
    }

    public void cancelBluetoothDiscovery() {
        if (getDefaultBluetoothAdapter() != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }
}
