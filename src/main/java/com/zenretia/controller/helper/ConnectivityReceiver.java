package com.zenretia.controller.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenretia.controller.manager.DeviceManager;

/**
 * Receiver for android.net.conn.CONNECTIVITY_CHANGE that passes the new state to the listener
 * set in connectivityReceiverListener (null: nobody is told).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(DeviceManager.isNetworkAvailable());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
