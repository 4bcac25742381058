package com.zenretia.controller.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.zenretia.R;

/**
 * Location (GPS) state checks; Bluetooth discovery needs location turned on.
 */
public class GpsUtils {

    private final Context context;

    public GpsUtils(Context context) {
        this.context = context;
    }

    /**
     * True when the GPS or network location provider is on.
     */
    public static boolean checkGpsState(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Reports the location state to the listener. When location is off and askUser is true, the
     * dialog asking to turn it on is shown first (only from an Activity).
     */
    public void turnGPSOn(boolean askUser, onGpsListener listener) {
        boolean enabled = checkGpsState(context);
        if (!enabled && askUser) {
            showCustomDialog();
        }
        if (listener != null) {
            listener.gpsStatus(enabled);
        }
    }

    /**
     * Asks the user to turn location on; OK opens the location settings.
     */
    public void showCustomDialog() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.str_gps_off_title)
                .setMessage(R.string.str_gps_off_desc)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
