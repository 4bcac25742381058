/*
 * Walks an Activity through location and Bluetooth permissions and the GPS state before device
 * sync, reporting the outcome through OnPermissionListener. requestPermission stores the activity
 * and listener and, on API 23 and up, builds a non-cancelable explanation dialog; findDevice and
 * the dialog's OK button both depend on that call having run first, since they use listener and
 * customDialog. findDevice starts sync or asks for GPS settings when the permissions are in place,
 * and otherwise shows the dialog. The two request codes let the Activity's permission result
 * callback tell the location request from the Bluetooth one.
 */
package com.zenretia.controller.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenretia.R;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionUtil {

    private Activity activity;
    private Dialog customDialog;
    private OnPermissionListener listener;
    private String TAG = RequestPermissionUtil.class.getSimpleName();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    public static final int REQUEST_ID_BLUETOOTH_PERMISSIONS = 122;

    /**
     * Indices 0 and 1 are read directly by checkBluetoothPermission, so both entries must stay in
     * this order.
     */
    public String[] appPermissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};


    public RequestPermissionUtil() {

    }

    public void requestPermission(Activity activity, OnPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Below API 23 no dialog is built, so showCustomDialog does nothing and findDevice also
        // returns without acting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initializeGpsStatus(activity);
        }

    }

    public interface OnPermissionListener {
        void onPermissionEnable(boolean isBluetooth);

        void onGpsSettingCalled(boolean isCalled);

        void onSyncDevices();
    }


    private void initializeGpsStatus(Activity ctx) {
        initializeCustomDialog(ctx, ctx.getString(R.string.location_permission_desc), ctx.getString(R.string.location_permission_title));
    }

    public boolean checkLocationPermissionEnable(Activity ctx) {
        // Only fine location is checked; coarse location alone counts as not granted.
        int permissionLocation = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void requestBluetoothPermission(Activity ctx) {
        ActivityCompat.requestPermissions(ctx,
                appPermissions,
                REQUEST_ID_BLUETOOTH_PERMISSIONS);

    }

    public void requestLocationPermission(Activity ctx) {
        ActivityCompat.requestPermissions(ctx,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_ID_MULTIPLE_PERMISSIONS);
    }

    public boolean checkBluetoothPermission(Context activity) {

        // Below API 31 this always returns false. checkAndRequestBluetoothPermissions returns true
        // on the same versions, so the two methods do not agree there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(activity, appPermissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                    appPermissions[1]) == PackageManager.PERMISSION_GRANTED) {

                return true;
            }
        }
        return false;
    }

    public boolean checkAndRequestBluetoothPermissions(Context context, Boolean isChecked) {

        // Below API 31 no runtime Bluetooth permission is needed, so true is returned without
        // checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : appPermissions) {
                result = ContextCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {

                // When isChecked is true the context is cast to Activity, so it must be one. Only
                // the permissions still missing are requested, and false is returned either way
                // until they are granted.
                if (isChecked) {
                    Log.d("RequestPermissionUtil", "checkAndRequestBluetoothPermissions: ");
                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            REQUEST_ID_BLUETOOTH_PERMISSIONS);
                }
                return false;
            }
        }
        return true;
    }

    public void showCustomDialog() {
        // Does nothing until initializeCustomDialog has run with a non-null activity.
        if (customDialog != null) {
            customDialog.show();
        }
    }

    public void initializeCustomDialog(final Activity ctx, String msg, String title) {

        if (ctx != null) {
            // A new dialog replaces any earlier one each time. The layout must contain the three
            // TextView ids used below, and it cannot be cancelled, so only OK closes it.
            customDialog = new Dialog(ctx);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.print_alert_dialog);
            customDialog.setCancelable(false);
            TextView tvyes = customDialog.findViewById(R.id.textViewOk);
            TextView tvTitle = customDialog.findViewById(R.id.textViewTitle);
            TextView tvMsg = customDialog.findViewById(R.id.textViewMsg);
            tvTitle.setText(title);
            tvMsg.setText(msg);

            tvyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();

                    // Checks run in order. GPS on with location and Bluetooth granted starts the sync. Otherwise
                    // location is requested first, then Bluetooth, and GPS settings come last,
                    // with one prompt per tap.
                    if (GpsUtils.checkGpsState(ctx) && checkLocationPermissionEnable(ctx) && checkAndRequestBluetoothPermissions(ctx, false)) {
                        // listener is set only by requestPermission, so that call must come before
                        // the dialog is shown.
                        listener.onSyncDevices();

                    } else if (!checkLocationPermissionEnable(ctx)) {
                        requestLocationPermission(ctx);
                    } else if (!checkBluetoothPermission(ctx)) {
                        Log.d("onRequestPermissions", "onClick: " + ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_SCAN));
                        requestBluetoothPermission(ctx);
                    } else if (!GpsUtils.checkGpsState(ctx)) {
                        listener.onGpsSettingCalled(true);
                    }
                }
            });


        }

    }

    public void handlePermissionDenial(Context activity) {
        int permissionBluetooth = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);

        // When BLUETOOTH_CONNECT is denied, the app's system settings page opens so the user can
        // grant it there; otherwise nothing happens.
        if (permissionBluetooth == PackageManager.PERMISSION_DENIED) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        }

    }

    public void findDevice(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permissions are checked before GPS. When permissions are missing the dialog is
            // shown, and its OK button then runs the ordered prompts.
            if (checkLocationPermissionEnable(activity) && checkAndRequestBluetoothPermissions(activity, false)) {
                if (GpsUtils.checkGpsState(activity)) {
                    listener.onSyncDevices();
                } else {
                    listener.onGpsSettingCalled(true);
                }
            } else {
                showCustomDialog();
            }

        }
    }

}
