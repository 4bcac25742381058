package com.zenretia.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.receivers.BtAutoConnect;
import com.zenretia.controller.helper.BluetoothConnector;
import com.zenretia.controller.util.Global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Socket side of the printer link, owned by BluetoothConnController. It opens RFCOMM sockets on
 * the Serial Port Profile UUID, keeps them in BluetoothSocketConfig, writes packets and runs one
 * reader thread per socket.
 * <p>
 * A reader cuts the stream into 34-byte responses and hands each one to the controller's handler
 * as MESSAGE_READ (arg1 = 34). While a photo comes from the device it hands over the raw bytes
 * instead, up to the size the device announced. Link events and the responses the controller
 * does not parse go out as broadcasts carrying "device_address" (and the response as
 * RECIEVED_BYTEDATA). They are posted through the same handler, so they keep their order with
 * the packets.
 */
public class BluetoothConnModel {

    private static final String TAG = "BluetoothConnModel";
    /**
     * Serial Port Profile service UUID, used to connect and to listen.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int RESPONSE_SIZE = 34;

    private final Context mContext;
    private final Handler mHandler;
    /**
     * Open sockets with their readers. A socket missing here was closed on purpose, so its
     * reader ends without reporting a lost link.
     */
    private final Map<BluetoothSocket, Reader> mReaders = new ConcurrentHashMap<>();
    private Thread mAcceptThread;
    private volatile BluetoothServerSocket mServerSocket;

    public BluetoothConnModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Listens for a device that opens the link itself. Such a link is reported like an outgoing
     * one, and then also as an automatic connection (MESSAGE_TOAST with isUPAConnectToast, which
     * the controller turns into DEVICE_CONNECT).
     */
    public synchronized void startSession() {
        if (mAcceptThread != null) {
            return;
        }
        mAcceptThread = new Thread(() -> {
            try {
                mServerSocket = DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService()
                        .listenUsingRfcommWithServiceRecord(TAG, SPP_UUID);
                while (!Thread.currentThread().isInterrupted()) {
                    BluetoothSocket socket = mServerSocket.accept();
                    connected(socket, socket.getRemoteDevice(), true);
                }
            } catch (Exception e) {
                Log.e(TAG, "startSession: listening ended: " + e);
            }
        }, "BtAccept");
        mAcceptThread.start();
    }

    /**
     * Connects on a new thread. A device that is already linked is reported as connected again.
     * On failure the status becomes 12 and the controller sends DEVICE_CONNECT_FAILED with a
     * toast text. A failed or lost link clears BtAutoConnect.lastConnectedDevice, so that
     * auto-connect may try the device again.
     */
    public void connectTo(final BluetoothDevice device) {
        for (Reader reader : mReaders.values()) {
            if (reader.device.getAddress().equals(device.getAddress()) && reader.socket.isConnected()) {
                announce(reader.socket, device, false);
                return;
            }
        }
        new Thread(() -> {
            DefalutBleutoothAdapter.getInstance().cancelBluetoothDiscovery();
            try {
                connected(new BluetoothConnector(device, SPP_UUID).connect().getUnderlyingSocket(), device, false);
            } catch (Exception e) {
                Log.e(TAG, "connectTo: " + device.getAddress() + " failed: " + e);
                Global.printerStatus = 12;
                BtAutoConnect.lastConnectedDevice = null;
                Message msg = mHandler.obtainMessage(BluetoothConnController.MESSAGE_TOAST);
                msg.getData().putString(BluetoothConnController.TOAST, "Unable to connect device");
                msg.sendToTarget();
            }
        }, "BtConnect").start();
    }

    private void connected(BluetoothSocket socket, BluetoothDevice device, boolean incoming) {
        Reader reader = new Reader(socket, device);
        mReaders.put(socket, reader);
        BluetoothSocketConfig.getInstance().getConnectedSocketList().add(socket);
        reader.start();
        announce(socket, device, incoming);
    }

    /**
     * Makes the socket the main one before telling anyone, since the receivers of
     * ALERT_DEVICE_CONNECTED write to it at once.
     */
    private void announce(BluetoothSocket socket, BluetoothDevice device, boolean incoming) {
        BluetoothConn.MainSocket = socket;
        BluetoothConn.MainConnectedBluetoothDeviceAddress = device.getAddress();
        BluetoothConn.MainConnectedBluetoothDeviceName = device.getName();
        Global.printerStatus = 1;
        mHandler.obtainMessage(BluetoothConnController.MESSAGE_DEVICE_NAME, device).sendToTarget();
        broadcast(new Intent(BluetoothConn.ALERT_DEVICE_CONNECTED), device);
        if (incoming) {
            Message msg = mHandler.obtainMessage(BluetoothConnController.MESSAGE_TOAST);
            msg.getData().putBoolean("isUPAConnectToast", true);
            msg.sendToTarget();
        }
    }

    /**
     * Writes the bytes in one go; writers to the same socket wait for each other. A null socket
     * (no printer) is ignored. The controller gets MESSAGE_WRITE after the write.
     */
    public void writeToSocket(BluetoothSocket socket, byte[] data) {
        if (socket == null || data == null) {
            return;
        }
        try {
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
            }
            mHandler.obtainMessage(BluetoothConnController.MESSAGE_WRITE, data.length, -1, data).sendToTarget();
        } catch (IOException e) {
            Log.e(TAG, "writeToSocket: " + e);
        }
    }

    public void writeToAllSockets(String message) {
        for (BluetoothSocket socket : BluetoothSocketConfig.getInstance().getConnectedSocketList()) {
            writeToSocket(socket, message.getBytes());
        }
    }

    /**
     * Sends the bytes of the file at the given path, unframed.
     */
    public void SendFileToAllSockets(String path) {
        byte[] data = BluetoothConnController.convertFileToByteArray(new File(path));
        for (BluetoothSocket socket : BluetoothSocketConfig.getInstance().getConnectedSocketList()) {
            writeToSocket(socket, data);
        }
    }

    /**
     * Switches the controller between parsing responses (false) and collecting photo bytes
     * (true).
     */
    public void startFileMonitor(boolean on) {
        BluetoothConnController.isReceivingImageData = on;
    }

    /**
     * Closes the sockets of this address without reporting a lost link; the caller reports it. As
     * for a lost link, BtAutoConnect.lastConnectedDevice is cleared when no socket is left.
     */
    public void disconnectSocketFromAddress(String address) {
        for (Reader reader : mReaders.values()) {
            if (reader.device.getAddress().equals(address)) {
                dropLink(reader);
            }
        }
    }

    /**
     * Stops listening and closes every socket.
     */
    public synchronized void terminated() {
        if (mAcceptThread != null) {
            mAcceptThread.interrupt();
            mAcceptThread = null;
        }
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "terminated: " + e);
        }
        for (Reader reader : mReaders.values()) {
            drop(reader);
        }
    }

    /**
     * Drops the link; when it was the last one, BtAutoConnect.lastConnectedDevice is cleared so
     * that auto-connect links again. Returns whether it was the last one.
     */
    private boolean dropLink(Reader reader) {
        if (drop(reader) && BluetoothSocketConfig.getInstance().getConnectedSocketList().isEmpty()) {
            BtAutoConnect.lastConnectedDevice = null;
            return true;
        }
        return false;
    }

    /**
     * Takes the socket out of the lists, closes it and stops its reader. Returns false when it
     * was dropped already.
     */
    private boolean drop(Reader reader) {
        if (!mReaders.remove(reader.socket, reader)) {
            return false;
        }
        BluetoothSocketConfig.getInstance().getConnectedSocketList().remove(reader.socket);
        if (BluetoothConn.MainSocket == reader.socket) {
            BluetoothConn.MainSocket = null;
        }
        reader.interrupt();
        try {
            reader.socket.close();
        } catch (IOException e) {
            Log.e(TAG, "drop: " + e);
        }
        return true;
    }

    /**
     * Adds the device address and sends the intent from the handler's thread.
     */
    private void broadcast(final Intent intent, BluetoothDevice device) {
        intent.putExtra(BluetoothConn.DEVICE_ADDRESS, device.getAddress());
        mHandler.post(() -> mContext.sendBroadcast(intent));
    }

    /**
     * Reads one socket until it fails or is dropped. A failure on a socket still listed is a
     * lost link: the socket is dropped, and ALERT_DEVICE_DISCONNECTED goes out when no socket
     * is left.
     */
    private class Reader extends Thread {
        final BluetoothSocket socket;
        final BluetoothDevice device;
        /**
         * Photo bytes still expected from the device; 0 while reading responses.
         */
        private int imageLeft;

        Reader(BluetoothSocket socket, BluetoothDevice device) {
            super("BtReader " + device.getAddress());
            this.socket = socket;
            this.device = device;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            byte[] response = new byte[RESPONSE_SIZE];
            int filled = 0;
            try {
                InputStream in = socket.getInputStream();
                while (mReaders.get(socket) == this) {
                    int count = in.read(buffer);
                    if (count < 0) {
                        throw new IOException("end of stream");
                    }
                    for (int i = 0, n; i < count; i += n) {
                        if (imageLeft > 0) {
                            n = Math.min(imageLeft, count - i);
                            imageLeft -= n;
                            mHandler.obtainMessage(BluetoothConnController.MESSAGE_READ, n, -1, Arrays.copyOfRange(buffer, i, i + n)).sendToTarget();
                        } else {
                            n = Math.min(RESPONSE_SIZE - filled, count - i);
                            System.arraycopy(buffer, i, response, filled, n);
                            filled += n;
                            if (filled == RESPONSE_SIZE) {
                                filled = 0;
                                received(response.clone());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Reader " + device.getAddress() + ": " + e);
                if (dropLink(this)) {
                    broadcast(new Intent(BluetoothConn.ALERT_DEVICE_DISCONNECTED), device);
                }
            }
        }

        /**
         * Passes every response to the controller, then handles the ones it does not parse
         * (group byte 6, sub-command byte 7). 0x11 0x00 announces a photo of bytes 8–10
         * (big-endian) bytes: it is acknowledged, and the bytes after it are collected as the
         * photo.
         */
        private void received(byte[] response) {
            mHandler.obtainMessage(BluetoothConnController.MESSAGE_READ, RESPONSE_SIZE, -1, response).sendToTarget();
            String action = null;
            switch (response[6] << 8 | response[7] & 0xFF) {
                case 0x0103:
                    action = BluetoothConn.GET_BATTERY_LEVEL_RESPONSE;
                    break;
                case 0x0104:
                    action = BluetoothConn.GET_AUTO_POWER_OFF_RESPONSE;
                    break;
                case 0x0105:
                    action = BluetoothConn.GET_PRINT_COUNT_RESPONSE;
                    break;
                case 0x0106:
                    action = BluetoothConn.GET_PAGE_TYPE_RESPONSE;
                    break;
                case 0x0107:
                    action = BluetoothConn.FIRMWARE_TMD_VERSION_RESPONSE;
                    break;
                case 0x0206:
                    action = BluetoothConn.ENTER_FIRMWARE_UPDATE_PAGE;
                    break;
                case 0x0301:
                    mHandler.post(() -> BluetoothConnController.isUpgradeCancel = true);
                    action = BluetoothConn.FIRMWARE_UPGRADE_CANCEL;
                    break;
                case 0x1100:
                    final int size = (response[8] & 0xFF) << 16 | (response[9] & 0xFF) << 8 | response[10] & 0xFF;
                    imageLeft = size;
                    mHandler.post(() -> {
                        BluetoothConnController.imageSize = size;
                        startFileMonitor(true);
                    });
                    Intent progress = new Intent(BluetoothConn.START_PROGRESS_DIALOG);
                    progress.putExtra(BluetoothConn.RECIEVED_BYTEDATA, "Receiving photo...");
                    broadcast(progress, device);
                    writeToSocket(socket, BluetoothConn.getStartOfSendAckRequestPacket());
                    break;
            }
            if (action != null) {
                Intent intent = new Intent(action);
                intent.putExtra(BluetoothConn.RECIEVED_BYTEDATA, response);
                broadcast(intent, device);
            }
        }
    }
}
