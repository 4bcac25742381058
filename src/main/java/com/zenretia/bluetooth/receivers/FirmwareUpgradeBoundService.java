/*
 * Checks a connected printer's firmware against a built-in force-update threshold and against
 * versions published by a server, then reports what it found through broadcasts, fields in Global
 * and SharePreference entries. A client binds, passes its activity through setBoundActivity and
 * calls executeUpgradeCheck. That method reads versions from AccessoryInfo, picks a version code,
 * starts RetrieveFeedTask and may launch ForceFWUpdateActivity. The task fetches JSON on a
 * background thread and, back on the main thread, compares the firmware version, and the TMD
 * version only when the firmware needs no update, showing a confirm dialog when the bound activity
 * is a BaseActivity. Choosing update opens DeviceFirmwareInfoActivity, and cancelUpgradeCheck and
 * onDestroy stop a pending fetch.
 */
package com.zenretia.bluetooth.receivers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.zenretia.Model.BluetoothDeviceInfo;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.VersionUtils;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.firmware.DeviceFirmwareInfoActivity;
import com.zenretia.firmware.ForceFWUpdateActivity;
import com.zenretia.view.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version fields are written by executeUpgradeCheck and read later by
 * RetrieveFeedTask.onPostExecute, so each feed result is compared against whatever printer
 * versions the last check stored.
 */
public class FirmwareUpgradeBoundService extends Service {
    static String TAG = FirmwareUpgradeBoundService.class.getSimpleName();

    /**
     * Assigned while the service object is constructed; it is the Context used to start the
     * force-update activity and to show the low-battery toasts.
     */
    public Context context = this;
    private BluetoothAdapter BTAdapter;
    private AutoCloseable autoCloseable = null;
    private boolean isFirmwareUpdated, isTmdUpdated;
    private String version, printersFwVersion, printersHwVersion;
    /**
     * Built-in thresholds for executeUpgradeCheck: the first is chosen when fwCode is
     * FW_CODE_SMILE_1, the second when it is FW_CODE_SMILE_2.
     */
    private static final String FW_FORCE_UPDATE_VERSION_SMILE_1 = "1.1.8";
    private static final String FW_FORCE_UPDATE_VERSION_SMILE_2 = "2.2.1";
    /**
     * Codes sent to the server as the ver query parameter, chosen from the start of the printer
     * firmware string: 1.x maps to the first, 2.x to the second.
     */
    private static final String FW_CODE_SMILE_1 = "1.0";
    private static final String FW_CODE_SMILE_2 = "1.2";
    /**
     * Keeps its previous value when the firmware starts with neither 1. nor 2., and is read by the
     * background fetch at the moment it runs.
     */
    private String fwCode = "";
    /**
     * Set once a forced update is launched and never reset, so for the rest of this instance's
     * life feed results show no optional dialogs.
     */
    private boolean isForceUpdateDialogShown = false;
    private String FVfileName, TmdfileName;
    private AsyncTask<String, String, String> fvDownloadTask;
    ArrayList<BluetoothDeviceInfo> bluetoothDeviceList = new ArrayList<>();
    /**
     * Client set through setBoundActivity; it hosts the update dialogs and is passed to
     * SharePreference when availability is stored.
     */
    Activity activity;
    boolean isFromDownloadActivity;
    private final IBinder mBinder = new BtServiceBinder();
    /**
     * Last started fetch, kept so a repeated request reuses a running task and so
     * cancelUpgradeCheck can stop it.
     */
    private RetrieveFeedTask retrieveFeedTask;

    /**
     * Must be called before a feed result arrives for a dialog to appear; a later call replaces
     * the host for any result not yet handled.
     */
    public void setBoundActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: FirmwareUpgradeBoundService is binded");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: FirmwareUpgradeBoundService");
        Log.e(TAG, "onCreate: bound activity = " + activity);
    }

    /**
     * Starts a server fetch unless one is already pending; the argument is only stored. Without a
     * network the call does nothing, so no result broadcast follows.
     */
    public void getDownloadableUrls(boolean isFromDownloadActivity) {
        Log.e(TAG, "getDownloadableUrls: isFromDownloadActivity = " + isFromDownloadActivity);
        this.isFromDownloadActivity = isFromDownloadActivity;
        if (NetworkUtils.isInternetAvailable(getApplicationContext())) {
                Log.e(TAG, "onCreate: Printer is connected: retrieveFeedTask = " + retrieveFeedTask);
                // A task that exists, is not cancelled and has not finished is still pending, so
                // no second fetch starts; a cancelled or finished task is replaced because an
                // AsyncTask instance can execute only once.
                if (retrieveFeedTask != null && !retrieveFeedTask.isCancelled() && retrieveFeedTask.getStatus() != AsyncTask.Status.FINISHED) {
                    Log.e(TAG, "executeUpgradeCheck: retrieveFeedTask is cancelled");
                } else {
                    retrieveFeedTask = new RetrieveFeedTask();
                    retrieveFeedTask.execute();
                }
        } else {
            Log.e(TAG, "executeUpgradeCheck: No internet available");
        }
    }

    /**
     * Expects the printer's versions to be loaded in AccessoryInfo already, since the values read
     * here feed both the threshold check and the fetch started below.
     */
    public void executeUpgradeCheck() {
        Log.e(TAG, "executeUpgradeCheck: isConnectedToPrinter = " + BluetoothConn.isConnectedToPrinter());
        boolean isFWAvailable = false;
        version = AccessoryInfo.getFWVersionString();
        printersFwVersion = AccessoryInfo.getFWVersionString();
        Log.e("printersFwVersion", printersFwVersion);
        printersHwVersion = AccessoryInfo.getHWVersionString();
        Log.e("printersHwVersion", printersHwVersion);
        // Example: firmware 2.0.9 selects the 1.2 code, so the server is asked for ver=1.2 and the
        // threshold used below is 2.2.1.
        if (printersFwVersion.startsWith("1.")) {
            fwCode = FW_CODE_SMILE_1;
        }
        if (printersFwVersion.startsWith("2.")) {
            fwCode = FW_CODE_SMILE_2;
        }
        // fwCode is set above first so the request carries the right code. When this runs on the
        // main thread, onPostExecute cannot run until this method returns, so
        // isForceUpdateDialogShown is already set when the feed result is handled.
        getDownloadableUrls(false);
        String newVersion = null;
        // No threshold applies when the hardware version is empty or fwCode matches neither
        // family, which leaves newVersion null.
        if (!AppUtil.isStringEmpty(printersHwVersion) && fwCode.equalsIgnoreCase(FW_CODE_SMILE_1)) {
            newVersion = FW_FORCE_UPDATE_VERSION_SMILE_1;
        } else if (!AppUtil.isStringEmpty(printersHwVersion) && fwCode.equalsIgnoreCase(FW_CODE_SMILE_2)) {
            newVersion = FW_FORCE_UPDATE_VERSION_SMILE_2;
        }
        Log.e(TAG, "executeUpgradeCheck: Server's newVersion = " + newVersion + " Printer's printersFwVersion = " + printersFwVersion);
        VersionUtils newVersionUtils = new VersionUtils(newVersion);
        VersionUtils versionUtils = new VersionUtils(printersFwVersion);
        int compare = newVersionUtils.compareTo(versionUtils);
        // Only a compareTo result of exactly 1, threshold ahead of the printer, marks a forced
        // update.
        if (compare == 1) {
            isFWAvailable = true;
        }
        Log.e(TAG, "executeUpgradeCheck: isFWAvailable = " + isFWAvailable);
        Global.isForceFWAvailable = isFWAvailable;
        // The broadcast and the forced activity also need a live printer connection; otherwise
        // only the Global flag records the result.
        if (isFWAvailable && BluetoothConn.isConnectedToPrinter()) {
            Intent intent = new Intent("FORCE_FIRMWARE_UPDATE_AVAILABLE");
            sendBroadcast(intent);
            Global.isForceFWAvailable = true;
            showForceUpdateDialog(newVersion);
            isForceUpdateDialogShown = true;
        }
    }

    private void showForceUpdateDialog(String newVersion) {
        Log.e(TAG, "showForceUpdateDialog: Start Fource FW Update activity");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context, and
        // CLEAR_TOP brings an existing instance forward by dropping activities above it.
        Intent intent = new Intent(context, ForceFWUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs the request off the main thread and handles the reply in onPostExecute on the main
     * thread; if cancelled before it finishes, AsyncTask skips onPostExecute, so none of its
     * broadcasts are sent.
     */
    class RetrieveFeedTask extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... urls) {
            Log.e(TAG, "doInBackground: start urls = " + urls);
            try {
                // fwCode is read when the background work starts, not when the task was created.
                URL url = new URL(AppUrl.SERVER_URL + "snaptouch/dev/get_file_version2.php?ver=" + fwCode);
                Log.e(TAG, "doInBackground: url = " + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    // Every line gets a trailing newline, which the JSON parser treats as
                    // whitespace.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();

                    return stringBuilder.toString();
                } finally {
                    // Runs on success and on failure so the connection is released either way.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, network or otherwise, becomes a null result that onPostExecute
                // routes to its error path.
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        protected void onPostExecute(String response) {
            Log.e(TAG, "onPostExecute: response = " + response);
            // A null result is replaced with text that is not JSON, so the constructor below
            // throws and the JSONException branch broadcasts DISMISS_DIALOG and stops the service.
            if (response == null) {
                response = "THERE WAS AN ERROR";
            }
            try {
                Log.e("response = ", response);
                JSONObject jsonRootObject = new JSONObject(response);
                // Both data.firmware and data.tmd must be objects or the whole result takes the
                // error path; missing fields inside them become empty strings through optString.
                JSONObject dataObject = jsonRootObject.getJSONObject("data");
                JSONObject object = dataObject.getJSONObject("firmware");
                String fwUrl = object.optString("url");
                String fwVersion = object.optString("version");
                String fwFilename = object.optString("filename");
                JSONObject object2 = dataObject.getJSONObject("tmd");
                String tmdUrl = object2.optString("url");
                String tmdVersion = object2.optString("version");
                String tmdFileName = object2.optString("filename");
                FVfileName = fwFilename;
                TmdfileName = tmdFileName;
                // Published to Global and preferences before any printer check, so other screens
                // see the server versions even when no comparison follows.
                Global.fwFileName = FVfileName;
                Global.tmdFileName = TmdfileName;
                Global.fwDownloadUrl = fwUrl;
                Global.tmdDownloadUrl = tmdUrl;
                Global.FWUpdateVersion = fwVersion;
                Global.TmdUpdateVersion = tmdVersion;

                SharePreference.putdata(FirmwareUpgradeBoundService.this, "NEW_FW_VERSION", fwVersion);
                SharePreference.putdata(FirmwareUpgradeBoundService.this, "NEW_TMD_VERSION", tmdVersion);
                // Reset on each result; because isTmdUpdated is false here, the TMD check below
                // depends only on whether the firmware was found current.
                isFirmwareUpdated = false;
                isTmdUpdated = false;
                // No comparison, dialog or status broadcast happens unless the printer is
                // connected and Global.printerStatus is other than 2; the details broadcast at the
                // end still goes out.
                if (BluetoothConn.isConnectedToPrinter() && Global.printerStatus != 2) {
                    if (!AppUtil.isStringEmpty(fwVersion)) {
                        boolean isFWAvailable = false;
                        VersionUtils newVersionUtils = new VersionUtils(fwVersion);
                        // printersFwVersion comes from the last executeUpgradeCheck, not from the
                        // feed.
                        VersionUtils versionUtils = new VersionUtils(printersFwVersion);
                        int compare = newVersionUtils.compareTo(versionUtils);
                        if (compare == 1) {
                            isFWAvailable = true;
                        }
                        Log.e(TAG, "onPostExecute: FW isFwAvailable = " + isFWAvailable);
                        Global.isFWAvailable = isFWAvailable;
                        SharePreference.putBoolean(getApplicationContext(), "ISFWAVAILABlE", isFWAvailable);
                        // Any compareTo result other than 1 counts as current, sends
                        // FIRMWARE_UPDATED_ALREADY and enables the TMD check below.
                        if (!isFWAvailable) {
                            isFirmwareUpdated = true;
                            Intent intent = new Intent("FIRMWARE_UPDATED_ALREADY");
                            sendBroadcast(intent);
                        } else {
                            isFirmwareUpdated = false;
                            Global.isFWUpdateDialogShown = true;
                            boolean showDialog = checkDialogTobeShow();
                            Log.d("%%", "FW update ava " + showDialog + " isForceUpdateDialogShown = " + isForceUpdateDialogShown);
                            // The dialog appears only on a bound BaseActivity and never after a
                            // forced update was launched; the availability broadcast and
                            // preference below are sent either way.
                            if (showDialog && !isForceUpdateDialogShown) {
                                AlertDialog.Builder dialogBuilder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                                } else {
                                    dialogBuilder = new AlertDialog.Builder(activity);
                                }
                                // Not cancelable, so the user must pick one of the two buttons.
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setTitle("Firmware Update")
                                        .setMessage(String.format(getResources().getString(R.string.fv_update), fwVersion))
                                        .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // stopSelf only ends a started state; while clients
                                                // remain bound the service keeps running.
                                                stopSelf();
                                                // Below 20 percent battery the download screen is
                                                // refused and only a toast is shown.
                                                if (AccessoryInfo.batteryStatus >= 20) {
                                                    startDownloadFWActivity();
                                                } else {
                                                    Toast.makeText(context, "Battery percentage should be 20 or more.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        stopSelf();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert);

                                // Exceptions from show are logged and dropped so the broadcast
                                // after it still fires.
                                try {
                                    dialogBuilder.show();
                                } catch (Exception e) {
                                    Log.d("U###", "Update Availbale");
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent("FIRMWARE_UPDATE_AVAIALBLE");
                            sendBroadcast(intent);
                            SharePreference.putBoolean(activity, "ISFWAVAILABlE", true);
                        }
                        // Equals isFWAvailable from above, since isFirmwareUpdated is set to its
                        // inverse on both branches.
                        Global.isFWAvailable = !isFirmwareUpdated;
                    } else {
                        // An empty firmware version leaves isFirmwareUpdated false, so the TMD
                        // check is skipped as well.
                        Intent intent = new Intent("DISMISS_DIALOG");
                        sendBroadcast(intent);
                    }
                    // TMD is offered only when the firmware needs no update, so the firmware and
                    // TMD dialogs never both appear for one result.
                    if (isFirmwareUpdated && !isTmdUpdated) {
                        if (!AppUtil.isStringEmpty(tmdVersion)) {
                            boolean isTmdAvailable = false;
                            VersionUtils newVersionUtils = new VersionUtils(tmdVersion);
                            // The server's TMD version is compared with the printer's hardware
                            // version string.
                            VersionUtils versionUtils = new VersionUtils(printersHwVersion);
                            int compare = newVersionUtils.compareTo(versionUtils);
                            if (compare == 1) {
                                isTmdAvailable = true;
                            }
                            Global.isTmdAvailable = isTmdAvailable;
                            SharePreference.putBoolean(getApplicationContext(), "ISTMDAVAILABLE", isTmdAvailable);
                            if (!isTmdAvailable) {
                                isTmdUpdated = true;
                                Intent intent = new Intent("FIRMWARE_UPDATED_ALREADY");
                                sendBroadcast(intent);
                            } else {
                                isTmdUpdated = false;
                                Global.isTmdUpdateDialogShown = true;
                                boolean showDialog = checkDialogTobeShow();
                                if (showDialog && !isForceUpdateDialogShown) {
                                    AlertDialog.Builder dialogBuilder;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                                    } else {
                                        dialogBuilder = new AlertDialog.Builder(activity);
                                    }
                                    dialogBuilder.setCancelable(false);
                                    // Same confirm flow as the firmware dialog; its update button
                                    // also opens DeviceFirmwareInfoActivity.
                                    dialogBuilder.setTitle("TMD Update")
                                            .setMessage(String.format(getResources().getString(R.string.tmd_update), tmdVersion))
                                            .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    stopSelf();
                                                    if (AccessoryInfo.batteryStatus >= 20) {
                                                        startDownloadFWActivity();
                                                    } else {
                                                        Toast.makeText(context, "Battery percentage should be 20 or more.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            stopSelf();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert);

                                    try {
                                        dialogBuilder.show();
                                    } catch (Exception e) {
                                        Log.d("U###", "Update Availbale");
                                        e.printStackTrace();
                                    }

                                }
                            }
                            Global.isTmdAvailable = !isTmdUpdated;
                        } else {
                            Intent intent = new Intent("DISMISS_DIALOG");
                            sendBroadcast(intent);
                        }
                    }
                } else {
                    Log.d(TAG, "onPostExecute: Printer is not connected or Printing is in progress");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure, including the null-result case, dismisses a waiting dialog
                // and stops the started service, then still falls through to the broadcast below.
                Intent intent = new Intent("DISMISS_DIALOG");
                sendBroadcast(intent);
                stopSelf();
            }

            // Sent for every handled result, success or error, carrying the raw reply or the error
            // text under extraByteArray.
            Intent intent = new Intent("ACTION_FW_DETAILS_DOWNLOADED");
            intent.putExtra("extraByteArray", response);
            sendBroadcast(intent);
        }
    }

    public void cancelUpgradeCheck() {
        if (retrieveFeedTask != null) {
            // cancel(true) may interrupt the running request; a cancelled task skips
            // onPostExecute, and the next getDownloadableUrls call starts a new one.
            retrieveFeedTask.cancel(true);
        }
    }

    private void startDownloadFWActivity() {
        Intent intent = new Intent(this, DeviceFirmwareInfoActivity.class);
        // NEW_TASK is required because this starts from the service context; the availability
        // preference is stored through the bound activity before launching.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FIRMWARE_UPDATE_AVAIALBLE", true);
        SharePreference.putBoolean(activity, "ISFWAVAILABlE", true);
        startActivity(intent);
    }

    private boolean checkDialogTobeShow() {
        // A null activity fails instanceof, which also keeps the dialog builders from receiving
        // null.
        if (activity instanceof BaseActivity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the user removes the app's task while the service is running; stopSelf then ends
     * its started state.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e(TAG, "onTaskRemoved: FirmwareUpgradeBoundService");
        stopSelf();
    }

    /**
     * Cancels a pending fetch so its result handling never runs against a destroyed service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: FirmwareUpgradeBoundService destroyed ");
        cancelUpgradeCheck();
    }

    /**
     * Binder that hands bound clients this {@link FirmwareUpgradeBoundService}.
     */
    public class BtServiceBinder extends Binder {
        public FirmwareUpgradeBoundService getService() {
            return FirmwareUpgradeBoundService.this;
        }
    }
}
