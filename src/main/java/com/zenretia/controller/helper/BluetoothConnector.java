package com.zenretia.controller.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens an RFCOMM socket to a bonded device for one service UUID. The caller must have
 * cancelled discovery, which slows the connection down. Blocks until connected, so it is called
 * off the main thread.
 */
public class BluetoothConnector {

    private final BluetoothDevice device;
    private final UUID uuid;

    public BluetoothConnector(BluetoothDevice device, UUID uuid) {
        this.device = device;
        this.uuid = uuid;
    }

    /**
     * A failed socket is closed before the exception is passed on.
     */
    public BluetoothSocketWrapper connect() throws IOException {
        final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
        BluetoothSocketWrapper wrapper = new BluetoothSocketWrapper() {
            @Override
            public BluetoothSocket getUnderlyingSocket() {
                return socket;
            }

            @Override
            public void connect() throws IOException {
                socket.connect();
            }

            @Override
            public void close() throws IOException {
                socket.close();
            }
        };
        try {
            wrapper.connect();
        } catch (IOException e) {
            try {
                wrapper.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return wrapper;
    }

    /**
     * A socket made by the connector.
     */
    public interface BluetoothSocketWrapper {
        BluetoothSocket getUnderlyingSocket();

        void connect() throws IOException;

        void close() throws IOException;
    }
}
