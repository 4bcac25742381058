package com.zenretia.bluetooth.printer;

import android.bluetooth.BluetoothSocket;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide set of the open printer sockets. BluetoothConnModel adds a socket once it is
 * connected and removes it when it is closed or lost; the screens only read it. The set may be
 * iterated while the reader threads change it.
 */
public class BluetoothSocketConfig {

    private static final BluetoothSocketConfig instance = new BluetoothSocketConfig();
    private final Set<BluetoothSocket> connectedSocketList = new CopyOnWriteArraySet<>();

    public static BluetoothSocketConfig getInstance() {
        return instance;
    }

    public Set<BluetoothSocket> getConnectedSocketList() {
        return connectedSocketList;
    }
}
