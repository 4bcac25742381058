/*
 * Reports whether the device has an active network that is currently connected, read through
 * ConnectivityManager.
 */
package com.zenretia.controller.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static final String TAG = "NetworkUtils";


    public static Boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A missing active network yields false; the type checks below set true in every branch,
        // so the result depends only on this connected state.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isConnected) {
            Boolean isWiFi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            Boolean isMobile = activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (isWiFi) {
                isConnected = true;
            } else if (isMobile) {
                isConnected = true;
            } else {
                isConnected = true;
            }

            return isConnected;
        } else {

            return false;
        }
    }
}
