package com.zenretia.controller.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenretia.controller.manager.DeviceManager;

/**
 * Registered by ConstraintActivity for CONNECTIVITY_ACTION; logs the new network state (the
 * screen reacts through its own receivers).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NetworkChangeReceiver", "network available: " + DeviceManager.isNetworkAvailable());
    }
}
