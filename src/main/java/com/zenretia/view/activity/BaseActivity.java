/*
 * Serves as the shared base for the app's screens, tying each visible activity to the printer's
 * Bluetooth link, print progress, firmware checks and cloud analytics. onStart registers the
 * broadcast receivers and onStop unregisters them. One receiver handles system Bluetooth and
 * location events, one handles connectivity, and one handles the app's own string actions from the
 * printer service. Handlers update static state in Global, BluetoothConn and
 * BluetoothConnController, persist flags through SharePreference, and pass numeric codes to the
 * current screen through the Messanger set with setPostman. A printer accessory-info response
 * starts the firmware version check, and a connectivity broadcast starts the app version check.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.abangfadli.shotwatch.ScreenshotData;
import com.abangfadli.shotwatch.ShotWatch;
import com.copilot.analytics.CustomAnalyticsEvent;
import com.copilot.analytics.predifined.ConsumableUsageAnalyticsEvent;
import com.copilot.analytics.predifined.OnBoardingEndedAnalyticsEvent;
import com.copilot.analytics.predifined.ThingConnectedAnalyticsEvent;
import com.copilot.analytics.predifined.ThingConnectionFailedAnalyticsEvent;
import com.copilot.analytics.predifined.ThingDiscoveredAnalyticsEvent;
import com.copilot.analytics.predifined.ThingInfoAnalyticsEvent;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.copilot.system.model.AppVersionStatusModel;
import com.copilot.system.model.enums.CheckAppVersionStatusError;
import com.copilot.thing.model.CanAssociateModel;
import com.copilot.thing.model.ThingModel;
import com.copilot.thing.model.ThingReportedStatusModel;
import com.copilot.thing.model.ThingStatusModel;
import com.copilot.thing.model.enums.AssociateThingError;
import com.copilot.thing.model.enums.CanAssociateThingError;
import com.copilot.thing.model.enums.FetchThingsError;
import com.copilot.thing.model.enums.UpdateThingError;
import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.Utils.VersionUtils;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.bluetooth.printer.DownloadFileFromURL;
import com.zenretia.bluetooth.printer.InterfaceDownloadStatus;
import com.zenretia.bluetooth.receivers.BtAutoConnect;
import com.zenretia.controller.WebAPI.UpdatePrintCountAPI;
import com.zenretia.controller.database.SQLiteHelper;
import com.zenretia.controller.dialogfragments.VersionAlertDialog;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.controller.util.RewardUtils;
import com.zenretia.customevents.BatteryFaultAnalyticsEvent;
import com.zenretia.customevents.BatteryLowAnalyticsEvent;
import com.zenretia.customevents.CoolingModeAnalyticsEvent;
import com.zenretia.customevents.CoverOpenAnalyticsEvent;
import com.zenretia.customevents.DataErrorAnalyticsEvent;
import com.zenretia.customevents.HighTempAnalyticsEvent;
import com.zenretia.customevents.LowTempAnalyticsEvent;
import com.zenretia.customevents.MisfeedAnalyticsEvent;
import com.zenretia.customevents.NoPaperAnalyticsEvent;
import com.zenretia.customevents.PaperJamAnalyticsEvent;
import com.zenretia.customevents.PaperMismatchAnalyticsEvent;
import com.zenretia.customevents.PrintFailedEvent;
import com.zenretia.customevents.PrinterIsBusyAnalyticsEvent;
import com.zenretia.customevents.SystemErrorAnalyticsEvent;
import com.zenretia.customevents.TransferCancelAnalyticsEvent;
import com.zenretia.customevents.WrongCustomerAnalyticsEvent;
import com.zenretia.firmware.FirmwareNewUpdateActivity;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

/**
 * Implements two sets of dialog callbacks: the rating dialog's
 * (onPositive/Negative/NeutralButtonClicked) and the version dialog's (onPositiveButtonClick,
 * onNegativeButtonClick). Several of those branches call finish(), which closes whichever subclass
 * screen showed the dialog, not just the dialog.
 */
public class BaseActivity extends ActivityManagePermission implements RatingDialogListener, VersionAlertDialog.VersionAlertDialogActionListener {
    public static final int SNAP_NOT_CONNECTED = 796;
    public static final String BATTERY_CHECK_PARAM = "batteryCheck";
    public static Activity clearBackStack;
    /**
     * Intent for the BluetoothConnController service, held statically so every subclass shares one
     * instance. checkServiceStatus creates it lazily from onResume. startBluetoothService starts
     * the service only when this is non-null, so a Bluetooth STATE_ON that arrives before any
     * onResume starts nothing.
     */
    public static Intent startIntent;
    private static String imageId;
    /**
     * Set from the SELECTED_IMAGE_LIST extra when ALERT_PRINT_START arrives; the cast to String
     * happens inside that handler's try block, so a failed cast is logged and the rest of that
     * handler is skipped.
     */
    private static String printFilePath;
    /**
     * Copied from BluetoothConnController.finishedPrints in changePrinterStatus, but only while
     * that count is non-zero. It therefore keeps the last non-zero finished count after the
     * controller's counters are reset to zero.
     */
    public static int printDoneCount;
    /**
     * Set true by deviceConnectedProceed and false by the disconnect-requested, disconnected and
     * ALERT_DEVICE_DISCONNECTED handlers; it is per activity instance, unlike the static
     * connection fields in BluetoothConn.
     */
    public boolean isDeviceConnected = false;
    /**
     * Listener for the screen currently on top; subclasses register through setPostman. Every
     * handler null-checks it before sending a code. Its runtime type also decides behaviour: a
     * disconnect restarts scanning unless it is a FindDeviceActivity, and a location change
     * restarts scanning only for MainActivity or SettingsActivity.
     */
    public Messanger postman;
    public SQLiteHelper sqLiteHelper;
    public int printingpercentage = 0;
    /**
     * Created in onCreate and then driven only by the START_PROGRESS_DIALOG and
     * STOP_PROGRESS_DIALOG broadcasts, so the service side decides when this activity shows or
     * hides the spinner.
     */
    protected ProgressDialog progressDialog;
    /**
     * Cloud firmware code chosen in setThingId. As a field it keeps its last value, so a firmware
     * string that starts with neither "1." nor "2." on a non-plus device reuses the previous code,
     * or "" on first use.
     */
    private String fwCode = "";
    private ShotWatch mShotWatch;
    /**
     * MAC of the connected printer as read from its accessory info. It stays null until the first
     * accessory-info response after a connection, which is why ALERT_DEVICE_CONNECTED checks it
     * before logging a connected event.
     */
    private String deviceAddress;
    /**
     * count caches the PRINT_COUNT preference loaded by showRatingPopup; the rating callbacks add
     * one and write it back. mosaicPrintCount counts mosaic-type print-count responses since this
     * activity instance was created and is never reset here.
     */
    private int count, mosaicPrintCount = 0;
    /**
     * Per-second timer started on each print start by startTimerToRefreshUI and cancelled by
     * stopRefreshTimer, by its own eighth tick, or when a printer error is acknowledged.
     */
    private Timer refreshTimer;
    private String TAG = "BaseActivity";
    /**
     * newFwVersion and fwVersion hold version strings with the dots removed so VersionUtils can
     * compare them; firmware_type holds the server's force_update value, or "yes" when the key is
     * missing.
     */
    private String firmware_url, newFwVersion, fwVersion, firmware_type, cnx_urls, tmd_url, serverAvailableTMD;
    private boolean isFWAvailable, isCNXAvalable, isTMDAvaialble;
    private Dialog firmwareUpgradeDialog;
    /**
     * Storage permissions checked below API 33. Both must be granted before the screenshot watcher
     * is built, registered or unregistered.
     */
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * On API 33 and above, this single media permission alone gates the screenshot watcher, in
     * place of the two storage permissions.
     */
    private final String permissionsFor33[] = {
            Manifest.permission.READ_MEDIA_IMAGES
    };
    private NotificationReceiver mNotiReceiver;
    private NetworkStateReceiver mNetworkReceiver;
    /**
     * Printers seen during discovery, one entry per device, so repeated ACTION_FOUND broadcasts
     * log the discovered analytics event only once per activity instance.
     */
    private ArrayList<BluetoothDevice> mAvailableBTDeviceList = new ArrayList<>();

    /**
     * True only when all of these hold: an adapter exists and is enabled, BluetoothConn reports a
     * printer link, and Global.printerStatus is none of 0, 12 and 4. Status 0 is what the
     * disconnect handler sets, so a leftover socket after a full disconnect still reads as not
     * connected.
     */
    public static boolean isPrinterConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled() && BluetoothConn.isConnectedToPrinter() &&
                (Global.printerStatus != 0) && (Global.printerStatus != 12) && (Global.printerStatus != 4);
    }

    /**
     * Receives the system Bluetooth and location actions registered in onStart. The whole body is
     * one try block, so an exception in any branch is logged and the remaining steps for that
     * broadcast are skipped.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "onReceive: bluetoothReceiver");
                String action = intent.getAction();
                // Adapter state changes. When Bluetooth is turning off or is off, the firmware
                // popup is dismissed, because its Update button leads to a firmware flow that
                // needs the link. Turning on restarts the printer service.
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_OFF");
                            hideFirmwareAvailableDialog();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_TURNING_OFF");
                            hideFirmwareAvailableDialog();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_ON");
                            // Recreates the adapter wrapper and starts the controller service,
                            // which only happens if startIntent was already built by
                            // checkServiceStatus.
                            startBluetoothService();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_TURNING_ON");
                            break;
                    }
                }

                String action1 = intent.getAction();
                // The device extra exists only on device-level actions; for adapter state and
                // location broadcasts it is null, and the branches that use it are the found and
                // connected ones.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e(TAG, "onReceive: device = " + device);

                if (BluetoothDevice.ACTION_FOUND.equals(action1)) {
                    Log.d("Found", "Found");
                    // Keeps only devices whose major class is IMAGING and whose non-empty name
                    // contains the fixed printer-name text. Any other device found during
                    // discovery is ignored.
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        Log.d(TAG, "onReceive: Imaging Device: ");

                        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Kodak Smile")) {
                            if (!mAvailableBTDeviceList.contains(device)) {
                                mAvailableBTDeviceList.add(device);
                                // The discovered event carries the MAC with its colons removed, so
                                // the usual six two-character groups become one 12-character id,
                                // the same form PrintFailedEvent uses below.
                                Copilot.getInstance().Report.logEvent(new ThingDiscoveredAnalyticsEvent(device.getAddress().replace(":", "")));
                                Log.d(TAG, "BTList: " + mAvailableBTDeviceList + " DeviceAddress : " + device.getAddress());
                            }
                        }
                    }
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action1)) {
                    Log.e(TAG, "onReceive: BluetoothDevice.ACTION_ACL_CONNECTED");
                    if (device != null) {
                        Log.d(TAG, "onReceive: device name = " + device.getName());
                        Log.d(TAG, "onReceive: device address = " + device.getAddress());
                    }

                    // A fresh link clears the checking, update-available and popup-shown flags and
                    // puts the accessory-info delay back to 1000 ms. As a result, the next
                    // accessory-info response runs a new firmware check and may show the popup
                    // again.
                    SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);
                    SharePreference.putBoolean(BaseActivity.this, getResources().getString(R.string.update_available), false);
                    SharePreference.putBoolean(BaseActivity.this, "ISFWPOPUPSHOWN", false);
                    Global.accessoryInfoDelay = 1000;
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action1)) {
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action1)) {
                    isDeviceConnected = false;
                    Global.isOutOfPaperError = false;
                    Log.e(TAG, "onReceive: BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action1)) {
                    // always_on is cleared on every ACL disconnect. The remaining reset steps run
                    // only while BluetoothSocketConfig still lists at least one connected socket.
                    SharePreference.putdata(BaseActivity.this, "always_on", "");
                    if (BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0) {
                        isDeviceConnected = false;
                        Global.isOutOfPaperError = false;
                        hideFirmwareAvailableDialog();
                        Log.e(TAG, "onReceive: BluetoothDevice.ACTION_ACL_DISCONNECTED");
                        // FindDeviceActivity is left alone because it manages its own scan. Every
                        // other screen restarts automatic scanning so the printer reconnects when
                        // it comes back.
                        if (!(postman instanceof FindDeviceActivity)) {
                            BtAutoConnect.startDeviceScanning(BaseActivity.this);
                        }
                        // reset firmware check flags after the device disconnects
                        SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);
                        SharePreference.putBoolean(BaseActivity.this, "ISFWPOPUPSHOWN", false);
                        Global.accessoryInfoDelay = 1000;
                    }
                } else if (action.matches("android.location.PROVIDERS_CHANGED")) {
                    // on Gps location off and on's change connection
                    if (postman instanceof MainActivity || postman instanceof SettingsActivity) {
                        // Scanning is cancelled before being restarted, so a GPS toggle on these
                        // screens leaves one fresh scan rather than two overlapping ones.
                        BtAutoConnect.cancelDeviceScanning();
                        BtAutoConnect.startDeviceScanning(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Result of getFirmwareUpdateType: 0 when the downloaded version is newer than the printer's,
     * -1 otherwise; the JSON callback branches on it.
     */
    private int type = -1;
    private int[] intArrayFirmwareToSend = {-1, -1, -1};
    private int numFirmware = -1;
    /**
     * Registered with LocalBroadcastManager for "printer-status-change" in onStart and
     * unregistered in onStop, which keeps the two calls paired on every start and stop.
     */
    private BroadcastReceiver printerStatusChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide pair is applied after super so it replaces the default back transition
        // of the finishing screen.
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every forward navigation that goes through this override gets the forward slide. That
        // includes the store links opened by the rating and version dialog callbacks.
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: BaseActivity ");
        try {

            // Sticker and frame data are refreshed on each screen creation, but only when
            // DeviceManager reports a network; offline creations skip the call entirely.
            if (DeviceManager.isNetworkAvailable()) {
                new CallStickersAndFramesApi().callStickerApi(this, true);
            }
            // The receivers are built once here so that the same instances registered in onStart
            // can be unregistered in onStop; unregistering a different instance would throw.
            mNotiReceiver = new NotificationReceiver();
            mNetworkReceiver = new NetworkStateReceiver();
            sqLiteHelper = new SQLiteHelper(this);

            enableImmersive();

            progressDialog = new ProgressDialog(this);

            // The screenshot watcher is built only when the gallery permission for this API level
            // is already granted; otherwise mShotWatch stays null and the null checks in onResume
            // and onPause skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(this, permissionsFor33[0]) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    try {
                        takeScreenShot(this);
                    } catch (Exception e) {

                    }
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    try {
                        takeScreenShot(this);
                    } catch (Exception e) {

                    }
                }
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only constructs the watcher. Nothing is observed until onResume calls register(). A detected
     * screenshot sets MainActivity.resumeStatus, a static flag shared with that screen.
     */
    public void takeScreenShot(final Activity activity) {
        mShotWatch = new ShotWatch(activity.getContentResolver(), new ShotWatch.Listener() {
            @Override
            public void onScreenShotTaken(ScreenshotData screenshotData) {
                MainActivity.resumeStatus = true;
            }
        });
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Runs first so the static service intents exist before any later step, such as a
            // Bluetooth STATE_ON broadcast, tries to start them.
            checkServiceStatus();
            // Only the first resumed activity is stored; later screens leave the existing global
            // context in place.
            if (Global.mGlobalContext == null) {
                Global.mGlobalContext = this;
            }

            // The register call repeats the permission test used in onCreate. If permission was
            // granted after creation, the watcher is still null and nothing registers until the
            // activity is recreated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(this, permissionsFor33[0]) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (mShotWatch != null)
                        mShotWatch.register();
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (mShotWatch != null)
                        mShotWatch.register();
                }
            }

            // Re-syncs this screen with state that may have changed while it was stopped and its
            // receivers were unregistered: the popup is hidden if the printer is gone, and the
            // print counters are reconciled.
            checkFirmwareDialogVisibilityStatus();
            changePrinterStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unregister call is gated by the same permission test as the register call in
        // onResume, so the two stay paired whenever permission does not change in between.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, permissionsFor33[0]) != PackageManager.PERMISSION_GRANTED) {
            } else {
                if (mShotWatch != null)
                    mShotWatch.unregister();
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            } else {
                if (mShotWatch != null)
                    mShotWatch.unregister();
            }
        }
    }


    @Override
    protected void onStop() {
        Log.e(TAG, "onStop: ");
        super.onStop();

        // The local receiver is removed first and separately, so it is released even if one of the
        // context receivers below throws.
        if (printerStatusChange != null) {
            LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(printerStatusChange);
        }

        // Dismissing here keeps the dialog from outliving a stopped screen; it is rebuilt by a
        // later firmware check if needed.
        hideFirmwareAvailableDialog();

        try {
            // The three receivers share one try block, matching their registration in onStart; an
            // unregistered receiver throws IllegalArgumentException, which is caught and logged.
            unregisterReceiver(mNotiReceiver);
            unregisterReceiver(mNetworkReceiver);
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkServiceStatus() {
        Log.e(TAG, "onCreate: startIntent");
        // Both intents are static and created only once, on the first resume of any subclass, so
        // every screen starts and checks the same services.
        if (startIntent == null) startIntent = new Intent(this, BluetoothConnController.class);
        if (AppConstant.btAutoConnectIntent == null)
            AppConstant.btAutoConnectIntent = new Intent(this, BtAutoConnect.class);
    }


    /**
     * Starts the auto-connect service and a device scan, but only when isPrinterConnected is
     * false; when a printer is already usable, nothing is started.
     */
    public void startPrinterDiscovery() {
        try {
            if (!isPrinterConnected()) {
                if (AppConstant.btAutoConnectIntent != null) {
                    startService(AppConstant.btAutoConnectIntent);
                    Log.e(TAG, "OnResume: The bluetooth scanning service is started.");
                    BtAutoConnect.startDeviceScanning(this);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive setup each time the window regains focus, for example after a
        // dialog or the status bar shade closes.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            enableImmersive();
        }
    }

    public void setPostman(Messanger postman) {
        this.postman = postman;
    }

    /**
     * Shows review popup
     */
    public void showRatingPopup() {
        // A PRINT_COUNT of 0 shows the dialog only if ISRATINGSUBMITTED is false. Any other count
        // shows it only if IS_RATING_CANCEL is false. For example, count 3 with IS_RATING_CANCEL
        // true shows nothing.
        count = SharePreference.getInt(getBaseContext(), "PRINT_COUNT");
        boolean isRatingCancel = SharePreference.getBoolean(getBaseContext(), "IS_RATING_CANCEL");
        if (SharePreference.getInt(getBaseContext(), "PRINT_COUNT") == 0) {
            if (!SharePreference.getBoolean(BaseActivity.this, "ISRATINGSUBMITTED")) {
                showAppRatingDialog();
            }
        } else {
            if (!isRatingCancel) {
                showAppRatingDialog();
            }
        }
    }

    /**
     * Shows rating dialog
     */
    private void showAppRatingDialog() {
        try {
            // Both flags are set to true before the dialog appears, so by the rules in
            // showRatingPopup it will not appear again unless the neutral button resets them to
            // false.
            SharePreference.putBoolean(getBaseContext(), "IS_RATING_CANCEL", true);
            SharePreference.putBoolean(BaseActivity.this, "ISRATINGSUBMITTED", true);
            new AppRatingDialog.Builder()
                    .setPositiveButtonText(getString(R.string.str_submit))
                    .setDefaultRating(3)
                    .setNegativeButtonText(getString(R.string.str_cancel))
                    .setTitle(getString(R.string.str_enjoying_the_app))
                    .setDescription(getString(R.string.str_leave_review))
                    .setNoteDescriptions(Arrays.asList(getString(R.string.str_very_bad), getString(R.string.str_not_good), getString(R.string.str_quick_ok), getString(R.string.str_very_good), getString(R.string.str_excellent)))
                    .setNoteDescriptionTextColor(R.color.color_text_gray)
                    .setStarColor(R.color.color_view_gray)
                    .setTitleTextColor(R.color.color_onboarding_text1)
                    .setCommentTextColor(R.color.color_onboarding_text2)
                    .setCommentBackgroundColor(R.color.color_outer_light_gray)
                    .setWindowAnimation(R.style.MyDialogFadeAnimation)
                    .setHint(getString(R.string.str_write_comments_here))
                    .setHintTextColor(R.color.color_text_gray)
                    .setCanceledOnTouchOutside(false)
                    .create(this)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {

        // Receivers live from onStart to onStop, so only a started screen reacts to printer
        // broadcasts. A screen that was covered misses them and relies on changePrinterStatus here
        // and in onResume to catch up.
        super.onStart();
        Log.e(TAG, "onStart: BaseActivity");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // System actions are registered as exported, while the app's own actions below are
                // not exported. On API levels that honour the flag, this means only this app's
                // broadcasts reach mNotiReceiver.
                registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_EXPORTED);
                registerReceiver(mNetworkReceiver, new IntentFilter("noConnectivity"), RECEIVER_EXPORTED);

                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(bluetoothReceiver, filter, RECEIVER_EXPORTED);
                IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
                IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
                IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                IntentFilter filter4 = new IntentFilter("android.location.PROVIDERS_CHANGED");
                registerReceiver(bluetoothReceiver, filter1, RECEIVER_EXPORTED);
                registerReceiver(bluetoothReceiver, filter2, RECEIVER_EXPORTED);
                registerReceiver(bluetoothReceiver, filter3, RECEIVER_EXPORTED);
                registerReceiver(bluetoothReceiver, filter4, RECEIVER_EXPORTED);
                registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), RECEIVER_EXPORTED);


                // Each app action gets its own filter on the same receiver, and
                // NotificationReceiver.onReceive then dispatches on the action string.
                registerReceiver(mNotiReceiver, new IntentFilter("INCOMING_MSG"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("OUTGOING_MSG"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_MSG"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_SERIVICE_STATUS_EVENT"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_DEVICE_CONNECTED"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_PRINT_START"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_PRINT_FINISH"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("FIRMWARE_TMD_VERSION_RESPONSE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ENTER_FIRMWARE_UPDATE_PAGE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("FIRMWARE_UPGRADE_CANCEL"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_BATTERY_LEVEL_RESPONSE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_PAGE_TYPE_RESPONSE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_AUTO_POWER_OFF_RESPONSE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_PRINT_COUNT_RESPONSE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_IMAGE_FROM_SNAP_RESPONSE"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("START_PROGRESS_DIALOG"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("STOP_PROGRESS_DIALOG"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("DEVICE_CONNECT"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("DEVICE_CONNECT_FAILED"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("FIRMWARE_UPDATE_PROGRESS"), RECEIVER_NOT_EXPORTED);
                registerReceiver(mNotiReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"), RECEIVER_NOT_EXPORTED);
            } else {
                // Before API 26 the flag-less overload is used, with the same filters and the same
                // receivers as the branch above.
                registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                registerReceiver(mNetworkReceiver, new IntentFilter("noConnectivity"));

                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(bluetoothReceiver, filter);
                IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
                IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
                IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                IntentFilter filter4 = new IntentFilter("android.location.PROVIDERS_CHANGED");
                registerReceiver(bluetoothReceiver, filter1);
                registerReceiver(bluetoothReceiver, filter2);
                registerReceiver(bluetoothReceiver, filter3);
                registerReceiver(bluetoothReceiver, filter4);
                registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));


                registerReceiver(mNotiReceiver, new IntentFilter("INCOMING_MSG"));
                registerReceiver(mNotiReceiver, new IntentFilter("OUTGOING_MSG"));
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_MSG"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_SERIVICE_STATUS_EVENT"));
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_DEVICE_CONNECTED"));
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"));
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_PRINT_START"));
                registerReceiver(mNotiReceiver, new IntentFilter("ALERT_PRINT_FINISH"));
                registerReceiver(mNotiReceiver, new IntentFilter("FIRMWARE_TMD_VERSION_RESPONSE"));
                registerReceiver(mNotiReceiver, new IntentFilter("ENTER_FIRMWARE_UPDATE_PAGE"));
                registerReceiver(mNotiReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"));
                registerReceiver(mNotiReceiver, new IntentFilter("FIRMWARE_UPGRADE_CANCEL"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_BATTERY_LEVEL_RESPONSE"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_PAGE_TYPE_RESPONSE"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_AUTO_POWER_OFF_RESPONSE"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_PRINT_COUNT_RESPONSE"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_IMAGE_FROM_SNAP_RESPONSE"));
                registerReceiver(mNotiReceiver, new IntentFilter("START_PROGRESS_DIALOG"));
                registerReceiver(mNotiReceiver, new IntentFilter("STOP_PROGRESS_DIALOG"));
                registerReceiver(mNotiReceiver, new IntentFilter("DEVICE_CONNECT"));
                registerReceiver(mNotiReceiver, new IntentFilter("DEVICE_CONNECT_FAILED"));
                registerReceiver(mNotiReceiver, new IntentFilter("FIRMWARE_UPDATE_PROGRESS"));
                registerReceiver(mNotiReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"));
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(printerStatusChange, new IntentFilter("printer-status-change"));
            // Runs after registration so counters that changed while the screen was stopped are
            // settled before new broadcasts arrive.
            changePrinterStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkFirmwareDialogVisibilityStatus() {
        // Status 0 is the fully disconnected state set by ALERT_DEVICE_DISCONNECTED; a firmware
        // popup shown for that printer is dismissed when the screen resumes.
        if (Global.printerStatus == 0) {
            /*call when printer is not connected and dialog is comeing*/
            hideFirmwareAvailableDialog();
        }
    }

    /**
     * Reconciles the static print counters with Global.printerStatus. It may record finished
     * prints in IS_SECOND_PRINT, move status 2 to 6, and clear the controller's counters and
     * operations. It is called after every print start, finish, error and disconnect, and on each
     * start and resume.
     */
    public void changePrinterStatus() {

        // check if the current printcount & totalCountPrint are equal...if then finish printing.

        try {

            Log.d("****", " finishedPrints = " + BluetoothConnController.finishedPrints + ", totalCountOfPrints = " + BluetoothConnController.totalCountOfPrints);

            if (BluetoothConnController.finishedPrints != 0) {
                printDoneCount = BluetoothConnController.finishedPrints;
            }
            if (Global.printerStatus == 2) {
                // While printing (status 2), finishing the whole batch is detected here. For
                // example, total 3 with finished 3 saves 3 and sets status 6, and the early return
                // skips the REFRESH_PRINT_UI check below.
                if (BluetoothConnController.totalCountOfPrints > 0
                        && BluetoothConnController.finishedPrints == BluetoothConnController.totalCountOfPrints) {
                    saveTheCountOfPrints(BluetoothConnController.totalCountOfPrints);
                    Global.printerStatus = 6;
                    return;
                }
                Log.e(TAG, "changePrinterStatus: Printer is printing");
            } else if (Global.printerStatus == 3) {
                Log.e(TAG, "changePrinterStatus: printing error dismiss bottom printing status text Constants.PRINTING_ERROR");
                saveTheCountOfPrints(BluetoothConnController.finishedPrints);
                BluetoothConnController.resetCurrentPrintCount();
                BluetoothConnController.removeAllOperation();
            } else {
                // In any other status, an empty batch (total 0) is simply cleared. A batch whose
                // finished or current count matches the total is recorded and then cleared. A
                // partial batch is left untouched.
                if (BluetoothConnController.totalCountOfPrints == 0) {
                    BluetoothConnController.resetCurrentPrintCount();
                    BluetoothConnController.removeAllOperation();
                } else if (BluetoothConnController.finishedPrints == BluetoothConnController.totalCountOfPrints) {
                    saveTheCountOfPrints(BluetoothConnController.totalCountOfPrints);
                    BluetoothConnController.resetCurrentPrintCount();
                    BluetoothConnController.removeAllOperation();
                } else if (BluetoothConnController.currentPrintCount == BluetoothConnController.totalCountOfPrints) {
                    saveTheCountOfPrints(BluetoothConnController.totalCountOfPrints);
                    Log.e(TAG, "changePrinterStatus: currentPrintCount & totalCountOfPrint are equal... finish printing.");
                    BluetoothConnController.resetCurrentPrintCount();
                    BluetoothConnController.removeAllOperation();
                }
            }

            // Set by printCompleted and cleared by an error acknowledgement, so the UI is told to
            // refresh only after a batch ended without a later error.
            if (BluetoothConnController.isPrintingCompleted) {
                Intent intent = new Intent("REFRESH_PRINT_UI");
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Adds finished prints to the running IS_SECOND_PRINT total. Starting from 0, a batch of 2
     * stores 2 and a later batch of 3 stores 5. startTimerToRefreshUI reads this total to decide
     * on the rating popup.
     */
    private void saveTheCountOfPrints(int finishedPrints) {
        if (SharePreference.getInt(BaseActivity.this, "IS_SECOND_PRINT") == 0) {
            SharePreference.putInt(BaseActivity.this, "IS_SECOND_PRINT", finishedPrints);
        } else {
            SharePreference.putInt(BaseActivity.this, "IS_SECOND_PRINT", (SharePreference.getInt(BaseActivity.this, "IS_SECOND_PRINT") + finishedPrints));
        }
    }

    private void startTimerToRefreshUI() {
        // The rating popup is considered only after more than one print in total and never while
        // an error (status 3) is showing. It then appears if the user has not rated, or has rated
        // but never pressed "later".
        if ((SharePreference.getInt(BaseActivity.this, "IS_SECOND_PRINT")) > 1) {
            boolean isLaterClicked = SharePreference.getBoolean(BaseActivity.this, "ISLATERCLICKED");
            boolean isRating = SharePreference.getBoolean(BaseActivity.this, "ISRATINGSUBMITTED");
            if (Global.printerStatus != 3) {
                if (!isRating) {
                    showRatingPopup();
                } else if (!isLaterClicked) {
                    showRatingPopup();
                }
            }
        }
        // Any earlier timer is cancelled first, so back-to-back print starts never leave two
        // timers incrementing the shared counter.
        stopRefreshTimer();
        refreshTimer = new Timer();
        // Ticks every 1000 ms starting at once. The print start resets the counter to 0, so the
        // first tick makes it 1 and the eighth tick, about seven seconds later, reaches 8.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    Global.timeSinceLastPrintSuccess = Global.timeSinceLastPrintSuccess + 1;
                    // On reaching 8, the user print count is bumped, the UI is told to refresh,
                    // and the timer stops itself. An exception inside a tick takes the same
                    // refresh-and-stop path.
                    if (Global.timeSinceLastPrintSuccess == 8) {
                        Log.d("TIME FINISH : ", "" + Global.timeSinceLastPrintSuccess);
                        Global.userPrintCounts += 1;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        Intent intent = new Intent("REFRESH_PRINT_UI");
                        sendBroadcast(intent);
                        Global.timeSinceLastPrintSuccess = 0;
                        stopRefreshTimer();
                    }
                } catch (Exception e) {
                    Intent intent = new Intent("REFRESH_PRINT_UI");
                    sendBroadcast(intent);
                    Global.timeSinceLastPrintSuccess = 0;
                    stopRefreshTimer();
                }
            }
        }, 0, 1000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        } else {
            refreshTimer = null;
        }
    }

    /**
     * Refreshes the adapter wrapper and the local device name before starting the controller
     * service, then broadcasts a status request so listeners can learn the service state.
     */
    public void startBluetoothService() {
        DefalutBleutoothAdapter.getInstance().createBluetoothAdapter(this);
        BluetoothConn.DeviceName = DefalutBleutoothAdapter.getInstance().getBluetoothAdapterName();
        try {
            if (startIntent != null) startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent("GET_SERIVICE_STATUS_ACTION"));
    }


    public void stopBluetoothService() {
        Log.e(TAG, "stopBluetoothService: ");
        // Clears the static connection fields shared by all screens and tells the current screen.
        // It does not change Global.printerStatus, so the status check in isPrinterConnected is
        // unaffected.
        BluetoothConn.MainConnectedBluetoothDeviceAddress = "";
        BluetoothConn.MainConnectedBluetoothDeviceName = "";
        BluetoothConn.MainSocket = null;
        BluetoothConn.DeviceName = "";
        if (postman != null) postman.onMessageBTDisconnected();
    }

    /**
     * Stores the printer's print count for the connected MAC and records rewards by
     * RewardUtils.typeOfAward. A payload shorter than 34 bytes stores "-1" as the count.
     */
    private void addAward(byte[] awardData) {
        try {
            Log.e(TAG, "addAward: type : " + RewardUtils.typeOfAward);

            int printCount = -1;
            if (awardData.length >= 34) {
                printCount = getPrintCount(awardData);
            }

            sqLiteHelper.updatePrintCount(BluetoothConn.MainConnectedBluetoothDeviceAddress, printCount + "");
            Log.e(TAG, "addAward: printcount: " + printCount);
            if (RewardUtils.typeOfAward == 1) {
                // Mosaic prints are awarded only when the per-instance counter equals the grid
                // size exactly. On a 4-grid the fourth response awards and the fifth does not. A
                // grid flag that is set on neither path awards nothing.
                mosaicPrintCount++;
                if (RewardUtils.isMosaic4Grid) {
                    if (mosaicPrintCount == 4) {
                        ArrayList<Integer> rewardIdList = new RewardUtils(this).getRewardIds(RewardUtils.typeOfAward);
                        sqLiteHelper.updateAward(rewardIdList, printCount);
                    }
                } else if (RewardUtils.isMosaic9Grid) {
                    if (mosaicPrintCount == 9) {
                        ArrayList<Integer> rewardIdList = new RewardUtils(this).getRewardIds(RewardUtils.typeOfAward);
                        sqLiteHelper.updateAward(rewardIdList, printCount);
                    }
                }
            } else if (RewardUtils.typeOfAward == 2) {
                // The non-mosaic types all take the same step on every print-count response: fetch
                // reward ids for the type and record them against the count.
                ArrayList<Integer> rewardIdList = new RewardUtils(this).getRewardIds(RewardUtils.typeOfAward);
                sqLiteHelper.updateAward(rewardIdList, printCount);
            } else if (RewardUtils.typeOfAward == 3) {
                ArrayList<Integer> rewardIdList = new RewardUtils(this).getRewardIds(RewardUtils.typeOfAward);
                sqLiteHelper.updateAward(rewardIdList, printCount);
            } else {
                ArrayList<Integer> rewardIdList = new RewardUtils(this).getRewardIds(RewardUtils.typeOfAward);
                sqLiteHelper.updateAward(rewardIdList, printCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getPrintCount(byte[] awardData) {
        int printCount = -1;
        try {

            if (awardData.length >= 34) {
                // print count is held in payload bytes 8..10
                printCount = BluetoothConnController.byteArrayToInt1(new byte[]{0, awardData[8], awardData[9], awardData[10]});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return printCount;
    }

    /**
     * Reads three versions from payload bytes 8 to 14. For example, bytes 8 to 10 of 2, 1, 5 give
     * 2 + 0.1 + 0.05 = "v2.15". Bytes 11 and 12 of 1, 3 give the hardware value 13.0, shown as
     * "v13.0".
     */
    private String[] getFirmwareTMDVersion(byte[] receivedByte) {
        float firmwareLibVersion = 0;
        float tmdVersion = 0;
        float hwVersion = 0;
        String[] fwVersion = new String[3];

        try {

            // Java bytes are signed, so values above 127 come through as negatives. A short
            // response returns an array of three nulls, which the caller then stores.
            if (receivedByte.length >= 34) {
                firmwareLibVersion = (receivedByte[8] + (receivedByte[9] / 10.0f) + (receivedByte[10] / 100.0f));
                hwVersion = ((receivedByte[11] * 10.0f) + receivedByte[12]);
                tmdVersion = (receivedByte[13] * 10.0f) + receivedByte[14];
                Log.d("TAG", "setFirmwareTMDVersion: TMD Version:" + tmdVersion);
                Log.d("TAG", "setFirmwareTMDVersion: Firmware Version:" + firmwareLibVersion);

                fwVersion[0] = "v" + String.format("%.2f", firmwareLibVersion);
                fwVersion[1] = "v" + tmdVersion;
                fwVersion[2] = "v" + hwVersion;
            } else {
                Log.d("TAG", "setFirmwareTMDVersion: bytes null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fwVersion;
    }

    /**
     * This is called when a single print is done successfully.
     */
    protected void printCompleted() {

        // Only the last print of a batch (finished equals total) resets the counter, marks the
        // batch complete and sends the usage analytics. Earlier prints skip straight to the 404
        // message.
        if (BluetoothConnController.finishedPrints == BluetoothConnController.totalCountOfPrints) {
            BluetoothConnController.resetCurrentPrintCount();
            BluetoothConnController.isPrintingCompleted = true;
            String stickerName = ConstraintActivity.getCommaSeparatedString(AppConstant.copilotStickerNameIds);

            //Send event to copilot
            Copilot.getInstance().Report.logEvent(new ConsumableUsageAnalyticsEvent("", "Paper", deviceAddress));

            // Each edit type gets an "is_used" flag. Its value key (frame id, filter, text,
            // sticker ids) is added only when that edit was used, so an unedited print sends four
            // "false" flags and nothing else.
            Map<String, String> map = new HashMap<>();
            if (!AppConstant.FRAME_USED.isEmpty()) {
                map.put("frame_id", AppConstant.FRAME_USED);
                map.put("frame_is_used", "true");
            } else
                map.put("frame_is_used", "false");


            if (!AppConstant.FILTER.isEmpty()) {
                map.put("filter", AppConstant.FILTER);
                map.put("filter_is_used", "true");
            } else {
                map.put("filter_is_used", "false");
            }

            if (!AppConstant.TEXT.isEmpty()) {
                map.put("has_text", AppConstant.TEXT);
                map.put("font_is_used", "true");
            } else {
                map.put("font_is_used", "false");
            }


            if (!AppConstant.copilotStickerNameIds.isEmpty()) {
                map.put("sticker_ids", stickerName);
                map.put("sticker_is_used", "true");
            } else {
                map.put("sticker_is_used", "false");
            }


            Copilot.getInstance().Report.logEvent(new EventAnalytics("event", new CustomAnalyticsEvent("consumable_usage", map)));

        }
        // Sent after every single print, not just the last, so screens can advance per-print
        // progress.
        if (postman != null) {
            Log.d("INDIVIDUAL_PRINT_FINISH", "");
            postman.onMessageReceived(404, null);
        }
    }

    public void getAccessaryInfo() {
        // Clears both check flags before asking, so the response's firmware path and the
        // print-finish error check start fresh.
        Global.deviceConnectedCheckFWUpgrade = false;
        BluetoothConnController.isPrintFinishErrorCheck = false;
        Log.e(TAG, "getAccessaryInfo: mainSocket = " + BluetoothConn.MainSocket);
        try {
            Log.e(TAG, "getAccessaryInfo: mainSocket.isconnected = " + BluetoothConn.MainSocket.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getAccessaryInfo: BluetoothConn.isConnectedToPrinter() = " + BluetoothConn.isConnectedToPrinter());
        // The request goes out as a broadcast to the service only while BluetoothConn reports a
        // printer link; otherwise it is logged and dropped.
        if (BluetoothConn.isConnectedToPrinter()) {
            sendBroadcast(new Intent("ACTION_GET_ACCESSORY_INFO"));
        } else {
            Log.d(TAG, "onCreate: BluetoothConn.MainSocket is not connected");
        }
    }

    public void setAccessoryInfo(int autoExposureOn, int autoPowerOff, int paperSize) {
        // Packs the three settings into one byte each through Bytes.toByte. The service receives
        // them in the extraByteArray extra, and nothing is sent without a printer link.
        byte[] byteArray = new byte[3];
        byteArray[0] = Bytes.toByte(autoExposureOn, 0);
        byteArray[1] = Bytes.toByte(autoPowerOff, 8);
        byteArray[2] = Bytes.toByte(paperSize, 1);
        Log.e(TAG, "setAccessoryInfo: mainSocket = " + BluetoothConn.MainSocket);
        if (BluetoothConn.isConnectedToPrinter()) {
            Intent intent = new Intent("ACTION_UPDATE_ACCESSORY_INFO");
            intent.putExtra("extraByteArray", byteArray);
            sendBroadcast(intent);
        } else {
            Log.d(TAG, "setAccessoryInfo: BluetoothConn.MainSocket is not connected");
        }
    }

    /**
     * Convenience form for the power-off setting only, passing 0 and 1 for the other two fields;
     * deviceConnectedProceed calls it with 0 right after a connection.
     */
    public void setAccessoryInfo(int autoPowerOff) {
        setAccessoryInfo(0, autoPowerOff, 1);
    }

    /**
     * Channel from this base class to the current screen. Codes seen here include 0 (disconnected
     * or connect failed), 1 (connected), 2 (print started), 401 (error shown), 404 (one print
     * done) and 411 (batch done).
     */
    public interface Messanger {
        void onMessageBTDisconnected();

        void onMessageReceived(int code, byte[] data);
    }

    @Override
    public void onNegativeButtonClicked() {
        // Only the first-print overlay case keeps the screen open and bumps PRINT_COUNT from the
        // cached count. Every other cancel closes the activity.
        if (SharePreference.getInt(getBaseContext(), "PRINT_COUNT") == 0 && ConstraintActivity.isOverlayShown) {
            SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", false);
            SharePreference.putBoolean(getBaseContext(), "IS_RATING_CANCEL", true);
            count += 1;
            SharePreference.putInt(getBaseContext(), "PRINT_COUNT", count);
        } else {
            finish();
        }

    }

    @Override
    public void onNeutralButtonClicked() {
        // Resetting both flags to false lets showRatingPopup show the dialog again later, since
        // neither flag now blocks it.
        SharePreference.putBoolean(getBaseContext(), "IS_RATING_CANCEL", false);
        SharePreference.putBoolean(BaseActivity.this, "ISRATINGSUBMITTED", false);
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int rate, String comment) {

        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Flags are saved only if the store app opened, so a missing store app leaves them as
            // they were. finish() runs in both cases.
            startActivity(myAppLinkToMarket);
            SharePreference.putBoolean(getBaseContext(), "IS_RATING_CANCEL", true);
            SharePreference.putBoolean(BaseActivity.this, "ISRATINGSUBMITTED", true);
            count += 1;
            SharePreference.putInt(getBaseContext(), "PRINT_COUNT", count);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Marks the printer connected (status 1) and chooses the device type from the connected name.
     * It also asks the printer for power-off setting 0 and tells the screen with code 1.
     */
    private void deviceConnectedProceed() {
        try {
            Log.d(TAG, "onReceive: " + "Device Connected :-" + BluetoothConn.DeviceName);
            isDeviceConnected = true;
            Global.printerStatus = 1;

            if (BluetoothConn.MainConnectedBluetoothDeviceName.contains(Constants.KODAK_SMILE_PLUS_PRINTER)) {
                Global.setConnectedDevice(Constants.KODAK_SMILE_PLUS);
            } else {
                Global.setConnectedDevice(Constants.KODAK_SMILE);
            }

            // This flag is cleared again by getAccessaryInfo, so it marks only the window between
            // a connection and the next accessory request.
            Global.deviceConnectedCheckFWUpgrade = true;
            setAccessoryInfo(0);
            if (postman != null) postman.onMessageReceived(1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButtonClick(int requestCode) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenretia&hl=en")));
        // The store page always opens; the activity is kept only for request code 1 and closed for
        // any other code.
        if (requestCode != 1) {
            finish();
        }
    }


    @Override
    public void onNegativeButtonClick() {
        try {
            // Saves today's date as dd/MM/yyyy; compareDateForAppVersionPopup then skips the
            // recommended-update prompt for the rest of that day.
            Date c = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(c);
            SharePreference.putdata(getBaseContext(), "APP_UPDATE_NO_DATE", formattedDate);
        } catch (Exception e) {
        }
    }

    private void downloadFirmware(String macAddress, Intent intent) {
        // Online checks download the version JSON. Offline checks compare the printer's version
        // with newFwVersion, which holds the last version parsed by this activity instance.
        if (NetworkUtils.isInternetAvailable(getApplicationContext())) {
            Log.i("FIRMWARE", "proceeding to hit url");
            downloadFirmwareJSONOnePointZero(Global.getFwUrl(), macAddress, intent);
        } else {
            fwVersion = AccessoryInfo.getFWVersionString().replace(".", "");
            Log.e(TAG, "executeUpgradeCheck: No internet available");
            Log.e(TAG, "executeUpgradeCheck: printersFwVersion " + fwVersion);
            // Versions are compared with dots stripped; a result of 1 means the available version
            // is newer. For example "1.2.3" becomes "123" against a printer's "122".
            if (new VersionUtils(newFwVersion).compareTo(new VersionUtils(fwVersion)) == 1) {
                Global.isFWAvailable = true;
                onFwUpdateAvailableHandleUi(Global.isForceFWAvailable, Global.isFWAvailable);
                // Code 101 is sent only if the printer still connected is the one whose info
                // started the check, so a check for a printer that disconnected meanwhile does not
                // reach the screen.
                if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(macAddress) && postman != null) {
                    SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", true);
                    postman.onMessageReceived(101, new byte[0]);
                }
                return;
            } else {
                // On every no-update path the checking flag is cleared, which lets the next
                // accessory-info response start another check.
                Log.e(TAG, "executeUpgradeCheck: update not available");
                Global.isFWAvailable = false;
                Global.FWUpdateStatus = 0;
                SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", false);
                SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);

                handleIfPrintCommandIssued(intent);
            }
        }
    }

    private void downloadFirmwareJSONOnePointZero(String jsonUrl, String macAddress, Intent intent) {
        Log.e(TAG, "downloadFile: url : " + jsonUrl);
        if (NetworkUtils.isInternetAvailable(this)) {
            // The callback runs once the download ends: status 1 means the JSON file was saved,
            // and any other value takes the error path at the bottom.
            downloadFileUrl = new DownloadFileFromURL(this, null, new InterfaceDownloadStatus() {
                @Override
                public void onDownloadFinish(int value, String reason) {
                    Log.e(TAG, "onDownloadFinish: status : " + value);
                    Log.i("FIRMWARE", "onDownloadFinish: status : " + value);

                    if (value == 1) {
                        try {
                            File folder = null;
                            // The downloaded JSON is read back from the app's external documents
                            // folder, under SMILE/FirmwareVersion.json.
                            folder = new ContextWrapper(getApplicationContext()).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                            File file = new File(folder, "SMILE" + File.separator + "FirmwareVersion.json");
                            FileInputStream fis = new FileInputStream(file);
                            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
                            String inputLine;
                            String jsonToParse = "";
                            // readLine drops line breaks, so the file is rebuilt as one line
                            // before parsing, which JSONObject accepts.
                            while ((inputLine = in.readLine()) != null) {
                                jsonToParse = jsonToParse + inputLine;
                            }
                            in.close();
                            Log.e(TAG, "onDownloadJSONFinish: " + jsonToParse);
                            JSONObject json = new JSONObject(jsonToParse);

                            // Expects data.firmware with version, url and filename keys. A missing
                            // key throws JSONException, which the catch below turns into the
                            // no-update path.
                            JSONObject finalJson = json.getJSONObject("data").getJSONObject("firmware");
                            SharePreference.putdata(BaseActivity.this, "NEW_FW_VERSION_PROPER_FORMAT", finalJson.getString("version"));
                            newFwVersion = finalJson.getString("version").replace(".", "");
                            firmware_url = finalJson.getString("url");
                            // A missing force_update key is treated as "yes", so the popup is
                            // shown as forced, with no close button.
                            if (finalJson.has("force_update")) {
                                firmware_type = finalJson.getString("force_update");
                            } else {
                                firmware_type = "yes";
                            }

                            fwVersion = AccessoryInfo.getFWVersionString().replace(".", "");
                            isFWAvailable = new VersionUtils(newFwVersion).compareTo(new VersionUtils(fwVersion)) == 1;

                            Global.fwDownloadUrl = firmware_url;
                            Global.fwFileName = finalJson.getString("filename");
                            type = getFirmwareUpdateType();
                            Log.d(TAG, "onDownloadFinish: isFWAvailable " + isFWAvailable);
                            // URL, availability and version are saved before branching, so the
                            // preferences reflect the latest check even when no update is found.
                            saveFirmwareData();
                            // The update path returns without handleIfPrintCommandIssued, while
                            // every no-update and failure path calls it.
                            if (type != -1) {
                                Global.isFWAvailable = true;
                                Global.isFWAvailableChecked = true;
                                if (firmware_type.equals("yes")) {
                                    Global.isForceFWAvailable = true;
                                } else {
                                    Global.isForceFWAvailable = false;
                                }
                                onFwUpdateAvailableHandleUi(Global.isForceFWAvailable, Global.isFWAvailable);
                                if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(macAddress) && postman != null) {
                                    SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", true);
                                    postman.onMessageReceived(101, new byte[0]);
                                }
                                return;
                            } else {
                                Global.isFWAvailable = false;
                                Global.FWUpdateStatus = 0;
                                SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", false);
                                SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);

                                handleIfPrintCommandIssued(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Global.isFWAvailable = false;
                            Global.FWUpdateStatus = 0;
                            SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", false);
                            SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);
                            handleIfPrintCommandIssued(intent);
                        }

                    } else {
                        Log.e(TAG, "onDownloadFinish with error: " + reason);
                        Global.isFWAvailable = false;
                        Global.FWUpdateStatus = 0;
                        SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", false);
                        SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);

                        handleIfPrintCommandIssued(intent);
                    }
                }
            }, 3);

            downloadFileUrl.executeUrlUsingRxJava(jsonUrl);

        } else {
            // Repeats the no-update reset when the network is missing at the moment of the call.
            Global.isFWAvailable = false;
            Global.FWUpdateStatus = 0;
            SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", false);
            SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);
            handleIfPrintCommandIssued(intent);
        }
    }
    /**
     * Holds the running download so it is referenced for the lifetime of this activity instance.
     */
    private DownloadFileFromURL downloadFileUrl;

    public void onFwUpdateAvailableHandleUi(Boolean type, boolean isFirmwareUpdateAvailable) {
        String FW_notification_title = "";
        String FW_notification_description = "";
        // The plus model gets camera-specific description text; every other device gets the
        // standard text.
        FW_notification_title = getString(R.string.str_firmware_update_available);
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
            FW_notification_description = getString(R.string.str_firmware_update_text_camera);
        } else {
            FW_notification_description = getString(R.string.str_firmware_update_text);
        }

        // Accessory info is requested again only when the popup method returns false, which
        // happens only on its exception path. A shown popup, or a skipped one, returns true and
        // does not trigger the request.
        if (DeviceManager.isNetworkAvailable() && firmwareUpgradeDialog == null && !showFirmwareAvailableMsgPopUP(this, isFirmwareUpdateAvailable, type, FW_notification_title, FW_notification_description)) {
            getAccessaryInfo();
        }
    }

    private int getFirmwareUpdateType() {
        return isFWAvailable ? 0 : -1;
    }

    private void saveFirmwareData() {
        SharePreference.putdata(BaseActivity.this, "FIRMWARE_URL", firmware_url);
        SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", isFWAvailable);
        SharePreference.putdata(BaseActivity.this, "NEW_FW_VERSION", newFwVersion);
    }

    public boolean showFirmwareAvailableMsgPopUP(Context context, final boolean isFWAvailable, final Boolean isForceFirmware,
                                                 String title, String desc) {
        try {
            // Checks whether the popup was already shown for this connection; ACL_CONNECTED and
            // the disconnect handlers reset this flag.
            boolean isPopupShown = SharePreference.getBoolean(BaseActivity.this, "ISFWPOPUPSHOWN");
            // Despite its name, this also requires a printer status other than 0, 12 and 4. The
            // default adapter is assumed present, and a null adapter throws into the catch below.
            boolean isBTEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled() &&
                    (Global.printerStatus != 0) &&
                    (Global.printerStatus != 12) &&
                    (Global.printerStatus != 4);


            if (isBTEnabled) {
                // An optional update already shown once is not shown again. The accessory-info
                // delay is lengthened to 120000 ms, and true is returned so the caller does not
                // re-request.
                if (!Global.isForceFWAvailable && isPopupShown) {
                    Global.accessoryInfoDelay = 120000;
                    return true;
                }
                firmwareUpgradeDialog = new Dialog(context);
                firmwareUpgradeDialog.setContentView(R.layout.error_popup_layout);
                firmwareUpgradeDialog.setCancelable(false);
                firmwareUpgradeDialog.setCanceledOnTouchOutside(false);

                ImageView imageViewClose = firmwareUpgradeDialog.findViewById(R.id.imageViewClose);
                ImageView imageViewErrorImage = firmwareUpgradeDialog.findViewById(R.id.imageViewErrorImage);
                TextView textViewErrorTitle = firmwareUpgradeDialog.findViewById(R.id.textViewErrorTitle);
                TextView textViewErrorDesc = firmwareUpgradeDialog.findViewById(R.id.textViewErrorDesc);
                Button buttonErrorOk = firmwareUpgradeDialog.findViewById(R.id.buttonErrorOk);

                Typeface typeface_montserrat_medium = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf");
                Typeface typeface_roboto_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

                textViewErrorTitle.setTypeface(typeface_montserrat_medium);
                textViewErrorDesc.setTypeface(typeface_roboto_regular);

                imageViewErrorImage.setImageResource(R.drawable.ic_firmware_new_firmware);
                textViewErrorTitle.setText(title);

                buttonErrorOk.setText(R.string.str_update_now);

                // Forced updates hide the close button, so the only way out is Update. Optional
                // updates keep the close button and take their text from the connected model.
                if (isForceFirmware) {
                    imageViewClose.setVisibility(View.GONE);
                    textViewErrorDesc.setText(desc);
                } else {
                    if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
                        textViewErrorDesc.setText(R.string.str_firmware_update_text_camera);
                    } else {
                        textViewErrorDesc.setText(R.string.str_firmware_update_text);
                    }
                }

                imageViewClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing clears the shown-error code. When the host is the print alert
                        // activity, that whole screen is closed rather than just the dialog.
                        Global.alertShowingErrorCode = -1;
                        if (context instanceof PrintAlerDialogActivity) {
                            ((Activity) context).finish();
                        } else {
                            hideFirmwareAvailableDialog();
                        }
                    }
                });

                buttonErrorOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is dismissed before the firmware screen starts, so it does not
                        // stay on the activity underneath.
                        hideFirmwareAvailableDialog();
                        Intent intent = new Intent(context, FirmwareNewUpdateActivity.class);
                        intent.putExtra("FIRMWARE_UPDATE_AVAIALBLE", isFWAvailable);
                        intent.putExtra("REDIRECT_FIRMWAREUPDATE_KEY", "UpdateSettings");
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        ((Activity) context).startActivity(intent);

                    }
                });

                firmwareUpgradeDialog.show();
                Window window = firmwareUpgradeDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // After showing, the delay becomes 120000 ms and the shown flag is saved, so later
                // checks in this connection take the early return above.
                Global.accessoryInfoDelay = 120000;
                SharePreference.putBoolean(BaseActivity.this, "ISFWPOPUPSHOWN", true);
            }
            // Also returned when the Bluetooth or status test fails and nothing is shown, which
            // keeps the caller from re-requesting accessory info.
            return true;
        } catch (Exception e) {
            // A failure resets the delay to 1000 ms and clears every firmware flag, then returns
            // false so the caller asks the printer again.
            e.printStackTrace();
            Global.accessoryInfoDelay = 1000;
            Global.isFWAvailable = false;
            Global.FWUpdateStatus = 0;
            SharePreference.putBoolean(BaseActivity.this, "ISFWAVAILABlE", false);
            SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);
            SharePreference.putBoolean(BaseActivity.this, "ISFWPOPUPSHOWN", false);
            return false;
        }
    }

    public void hideFirmwareAvailableDialog() {
        // Safe to call at any time: it does nothing before the first popup or when the popup is
        // already gone. The reference is kept, so the null check in onFwUpdateAvailableHandleUi
        // stays false afterwards.
        if (firmwareUpgradeDialog != null && firmwareUpgradeDialog.isShowing()) {
            firmwareUpgradeDialog.dismiss();
        }
    }

    private void getAccessoryInfoForCopilot(AccessoryInfo accessoryInfo) {
        Log.e(TAG, "updateUI: accessoryInfo[21] = " + AccessoryInfo.getFWVersionString());
        Log.e(TAG, "updateUI: accessoryInfo, hardware version(tmd) = " + AccessoryInfo.getHWVersionString());
        Log.e(TAG, "updateUI: accessoryInfo[19] = " + accessoryInfo.getMacAddressLastTwoByte());
        Log.e(TAG, "updateUI: accessoryInfo[19] Mac Address= " + accessoryInfo.getMacAddress());
        Log.d(TAG, "onReceive: " + Global.isFWCheckAfterDeviceConection);
        // The flag is set on ALERT_DEVICE_CONNECTED and cleared here, so the cloud is updated once
        // per connection and not on every accessory-info response.
        if (Global.isFWCheckAfterDeviceConection) {
            deviceAddress = accessoryInfo.getMacAddress();

            //Report Connected Device to the copilot cloud
            Copilot.getInstance().Report.logEvent(new ThingConnectedAnalyticsEvent(deviceAddress, "find_device"));

            //Report Setting Device on the copilot cloud
            setThingId(deviceAddress, AccessoryInfo.getFWVersionString(), accessoryInfo.getBatteryStatus());

            Global.isFWCheckAfterDeviceConection = false;
            Log.d(TAG, "" + BluetoothConn.MainConnectedBluetoothDeviceName);
        }
    }

    private void setThingId(final String physicalId, final String firmwareVersion, final int batteryStatus) {
        // The checks run in order, so a later match wins. "1.x" gives "1.0" and "2.x" gives "1.2",
        // and the plus model always ends up as "2.0" whatever its firmware string.
        if (firmwareVersion.startsWith("1.")) {
            fwCode = "1.0";
        }
        if (firmwareVersion.startsWith("2.")) {
            fwCode = "1.2";
        }
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
            fwCode = "2.0";
        }
        Log.d(TAG, "setThingId: physicalId: " + physicalId + "firmwareVersion: " + firmwareVersion + "fwCode: " + fwCode);
        Copilot.getInstance().Report.logEvent(new ThingInfoAnalyticsEvent(AccessoryInfo.getFWVersionString(), fwCode, deviceAddress));

        // The onboarding-ended event is sent once: the flag is cleared right after, so later
        // connections skip it.
        if (SharePreference.getBoolean(this, "isOnBoardingStarted")) {
            Copilot.getInstance().Report.logEvent(new OnBoardingEndedAnalyticsEvent("fromPush", "onboarding_ended"));
            SharePreference.putBoolean(this, "isOnBoardingStarted", false);
        }

        //logs the things in copilot
        Copilot.getInstance().Manage.CopilotConnect.Thing.fetchThings().build().execute(new RequestListener<List<ThingModel>, FetchThingsError>() {
            @Override
            public void success(List<ThingModel> response) {
                // Only the first thing returned is compared. If its physical id matches, that
                // thing is updated. Otherwise, or with an empty list, association is checked
                // first.
                if (!AppUtil.isCollectionEmpty(response)) {
                    if (response.get(0).getThingInfo().getPhysicalId().equals(physicalId)) {
                        updateThingId(response.get(0).getThingInfo().getPhysicalId(), firmwareVersion, fwCode, batteryStatus);
                    } else {
                        checkIfCanAssociate(physicalId, firmwareVersion, fwCode, batteryStatus);
                    }
                } else {
                    checkIfCanAssociate(physicalId, firmwareVersion, fwCode, batteryStatus);
                }
            }

            @Override
            public void error(FetchThingsError error) {
                switch (error) {
                    case LocationNotChosen:
                        break;
                    case ServerError:
                        break;
                    case UserNotAssociated:
                        break;
                }
            }
        });
    }

    /**
     * Second step after fetchThings: an approved association means the thing already belongs to
     * the user and only needs updating, otherwise it is associated with its firmware and code.
     */
    private void checkIfCanAssociate(final String physicalId, final String firmwareVersion, final String finalFwCode, final int batteryStatus) {
        Copilot.getInstance().Manage.CopilotConnect.Thing.checkIfCanAssociate(physicalId).build().execute(new RequestListener<CanAssociateModel, CanAssociateThingError>() {
            @Override
            public void success(CanAssociateModel response) {
                if (response.isAssociationApproved()) {
                    //if already associated with thing update values
                    updateThingId(physicalId, firmwareVersion, finalFwCode, batteryStatus);
                } else {
                    //if not associated with thing
                    setAssociateThing(physicalId, firmwareVersion, finalFwCode);
                }
            }

            @Override
            public void error(CanAssociateThingError error) {
                switch (error) {
                    case InvalidParameters:
                        break;
                    case LocationNotChosen:
                        break;
                    case ServerError:
                        break;                }
            }
        });
    }

    private void updateThingId(String physicalId, String firmwareVersion, String finalFwCode, int batteryStatus) {
        List<ThingReportedStatusModel> thingReportedStatusModels = new ArrayList<>();
        // The battery level from the accessory info is sent as a single timestamped reported
        // status named battery_status.
        ThingReportedStatusModel model = new ThingReportedStatusModel(new Date(System.currentTimeMillis()), "battery_status", String.valueOf(batteryStatus));
        thingReportedStatusModels.add(model);

        // fwCode is sent as the thing's name and the full firmware string as its firmware,
        // matching what setAssociateThing sends for new things.
        Copilot.getInstance().Manage.CopilotConnect.Thing.updateThing(physicalId).withName(finalFwCode)
                .withFirmware(firmwareVersion).withStatus(new ThingStatusModel(new Date(System.currentTimeMillis()), thingReportedStatusModels)).build().execute(new RequestListener<ThingModel, UpdateThingError>() {
            @Override
            public void success(ThingModel response) {
            }

            @Override
            public void error(UpdateThingError error) {
                switch (error) {
                    case InvalidParameters:
                        break;
                    case UserNotAssociated:
                        break;
                    case ServerError:
                        break;                }
            }
        });
    }

    private void setAssociateThing(String physicalId, String firmwareVersion, String finalFwCode) {
        // Associates the printer with physical id, firmware and code; both results are ignored, so
        // a failure simply leaves the thing unassociated until the next connection.
        Copilot.getInstance().Manage.CopilotConnect.Thing.associateThing(physicalId, firmwareVersion, finalFwCode).build().execute(new RequestListener<ThingModel, AssociateThingError>() {
            @Override
            public void success(ThingModel response) {
            }

            @Override
            public void error(AssociateThingError error) {
                switch (error) {
                    case AlreadyAssociated:
                        break;
                    case InvalidParameters:
                        break;
                    case LocationNotChosen:
                        break;
                    case ServerError:
                        break;
                    case UserNotAssociated:
                        break;                }
            }
        });
    }

    private void checkAppVersion() {
        if (DeviceManager.isNetworkAvailable()) {
            Copilot.getInstance().Manage.CopilotConnect.App.checkAppVersionStatus().build().execute(new RequestListener<AppVersionStatusModel, CheckAppVersionStatusError>() {
                @Override
                public void success(AppVersionStatusModel response) {

                    // A version that is no longer supported always shows the required-update
                    // dialog (calling button 0). A recommended update goes through the
                    // once-per-day date check with calling button 1.
                    switch (response.getVersionStatus()) {
                        case NotSupported:
                            // The request callback may not run on the main thread, so the dialogs
                            // are shown through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    versionAlertDialog(getString(R.string.str_version_available), getString(R.string.version_string), true, 0, getString(R.string.ok));

                                }
                            });
                            break;
                        case NewVersionRecommended:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    compareDateForAppVersionPopup();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void error(CheckAppVersionStatusError error) {
                    switch (error) {
                        case ServerError:
                            break;
                    }
                }
            });
        }
    }

    private void versionAlertDialog(String mainTitle, String title, boolean isNewVersion, int callingButton, String buttonName) {

        try {
            VersionAlertDialog dialogFragment = new VersionAlertDialog();
            // The fragment is shown on the platform FragmentManager. A show failure, for example
            // after state is saved, is swallowed and no dialog appears.
            dialogFragment = VersionAlertDialog.getInstance(this, isNewVersion, mainTitle, title, buttonName, getString(R.string.str_no), callingButton);
            dialogFragment.show(getFragmentManager(), "dialog");
        } catch (Exception e) {
        }
    }

    private void compareDateForAppVersionPopup() {
        try {
            // The prompt shows when no refusal date is stored, or when the stored date differs
            // from today's, for example a refusal on a previous day.
            if (SharePreference.getdata(getBaseContext(), "APP_UPDATE_NO_DATE") == null || SharePreference.getdata(getBaseContext(), "APP_UPDATE_NO_DATE").equals("")) {
                versionAlertDialog(getString(R.string.str_version_available), getString(R.string.version_string1), false, 1, getString(R.string.str_yes));
            } else {
                Date c = Calendar.getInstance().getTime();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c);
                String dateSharedPref = SharePreference.getdata(getBaseContext(), "APP_UPDATE_NO_DATE");
                if (!formattedDate.equals(dateSharedPref)) {
                    versionAlertDialog(getString(R.string.str_version_available), getString(R.string.version_string1), false, 1, getString(R.string.str_yes));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared GPS-popup flag whenever any subclass is destroyed.
        AppConstant.IS_GPS_POPUP_HANDLE = false;
    }

    /**
     * Runs the app version check on every connectivity broadcast while a network is up. It also
     * warns about lost internet while the social-media gallery is active.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        String TAG = "NetworkStateReceiver1";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (DeviceManager.isNetworkAvailable()) {
                    checkAppVersion();
                }
                // Uses the platform's active network state rather than DeviceManager, and only
                // warns when the gallery's static social-media flag is set.
                if (!isOnline(context) && NewPhotoGalleryActivity.isSocialMedia) {
                    AppUtil.showErrorMsgPopUP(context, R.drawable.no_network, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_fb), Global.errorCode);
                }
            } catch (Exception e) {
            }
        }

        private boolean isOnline(Context context) {
            boolean isConnected = false;
            try {
                // A missing ConnectivityManager or network info counts as offline; only a
                // connected active network returns true.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    isConnected = true;
                }
                return isConnected;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Dispatches the app's own actions from the printer service. Most branches update static
     * status, write to the local database, and forward a numeric code, plus the payload where
     * there is one, to the current screen.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "** ON RECEIVE **" + action);
            if (action.equals("INCOMING_MSG")) {
                intent.getExtras().getString("STR");
            } else if (action.equals("OUTGOING_MSG") || action.equals("ALERT_MSG")) {
            } else if (action.equals("ALERT_PRINT_START")) {
                try {
                    // Print start resets the success counter before the timer starts, so the
                    // timer's eighth tick falls about seven seconds after this broadcast.
                    Global.timeSinceLastPrintSuccess = 0;
                    startTimerToRefreshUI();
                    Global.isOutOfPaperError = false;
                    Log.e(TAG, "onReceive: ALERT_PRINT_START");
                    // Status 2 must be set before changePrinterStatus runs, since that method
                    // detects batch completion only in status 2.
                    Global.printerStatus = 2;
                    printFilePath = (String) intent.getSerializableExtra("SELECTED_IMAGE_LIST");
                    changePrinterStatus();

                    Intent i = new Intent("PRINTING_STARTED");
                    sendBroadcast(i);
                    if (postman != null) postman.onMessageReceived(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ALERT_PRINT_FINISH")) {
                try {
                    // A finish broadcast completes the batch only when the current count reaches
                    // the total. Otherwise the status stays 2 and the next print continues.
                    if (BluetoothConnController.currentPrintCount == BluetoothConnController.totalCountOfPrints) {
                        Global.printerStatus = 6;
                        Global.isOutOfPaperError = false;
                        Log.e(TAG, "onReceive: ALERT_PRINT_FINISH");
                        if (postman != null) {
                            Log.e(TAG, "onReceive: BluetoothConnController.isPrinting : false");
                            postman.onMessageReceived(411, null);
                        }
                        Log.e(TAG, "onReceive: BluetoothConnController.currentPrintCount = " + BluetoothConnController.currentPrintCount + " BluetoothConnController.totalCountOfPrints = " + BluetoothConnController.totalCountOfPrints);
                    } else {
                        Global.printerStatus = 2;
                    }

                    printingpercentage = 4;
                    changePrinterStatus();

                    // Runs after changePrinterStatus, which may already have reset the counters;
                    // printCompleted then compares finished and total to decide whether the batch
                    // ended.
                    printCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ALERT_DEVICE_CONNECTED")) {
                Log.e(TAG, "onReceive: BluetoothConn.ALERT_DEVICE_CONNECTED");
                // Connection handling runs first. The per-connection cloud flag is then set, so
                // the next accessory-info response reports this printer.
                deviceConnectedProceed();
                Global.isFWCheckAfterDeviceConection = true;
                Global.isOutOfPaperError = false;
                SharePreference.putBoolean(BaseActivity.this, Global.connectedPreviously, true);
                // deviceAddress is still the previous connection's MAC here; the address of this
                // connection arrives with the next accessory-info response.
                if (deviceAddress != null)
                    Copilot.getInstance().Report.logEvent(new ThingConnectedAnalyticsEvent(deviceAddress, "find_device"));
                Global.isFWCheckAfterDeviceConection = true;
            } else if (action.equals("ALERT_DEVICE_DISCONNECTED")) {
                try {
                    Log.d(TAG, "onReceive: " + "Device Disconnected");
                    SharePreference.putdata(BaseActivity.this, "always_on", "");
                    BluetoothSocketConfig bluetoothSocketConfig = BluetoothSocketConfig.getInstance();
                    Log.e(TAG, "onReceive: Connected size: " + bluetoothSocketConfig.getConnectedSocketList().size());

                    // When other sockets are still open, the app stays in connected status 1. Only
                    // when the last socket closes does the full reset below run.
                    if (bluetoothSocketConfig.getConnectedSocketList().size() > 0) {
                        Global.printerStatus = 1;
                    } else {
                        hideFirmwareAvailableDialog();
                        SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", false);
                        SharePreference.putBoolean(BaseActivity.this, getResources().getString(R.string.update_available), false);
                        SharePreference.putBoolean(BaseActivity.this, "ISFWPOPUPSHOWN", false);

                        isDeviceConnected = false;
                        Global.isOutOfPaperError = false;
                        // Status 0 is set before changePrinterStatus, so the counters are cleared
                        // through its non-printing branch before the connection fields are wiped.
                        Global.printerStatus = 0;
                        changePrinterStatus();
                        BluetoothConn.MainConnectedBluetoothDeviceAddress = "";
                        BluetoothConn.MainConnectedBluetoothDeviceName = "";
                        BluetoothConn.MainSocket = null;
                        BluetoothConn.DeviceName = "";
                        AppConstant.DEVICE_NAME = "";
                        // Drops the in-flight operation and the queue so nothing queued for the
                        // old printer is sent to the next one.
                        BluetoothConnController.OperationInProcess = null;
                        BluetoothConnController.OperationQueue.clear();
                        if (postman != null) {
                            Log.e(TAG, "onReceive: postman.onMessageReceived(Constants.PRINTER_NOT_CONNECTED");
                            postman.onMessageReceived(0, null);

                            if (!(postman instanceof FindDeviceActivity)) {
                                BtAutoConnect.startDeviceScanning(context);
                            }
                        }
                    }
                    // Both paths restore the short accessory-info delay, so the next connection
                    // asks for info quickly.
                    Global.accessoryInfoDelay = 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("FIRMWARE_UPGRADE_CANCEL")) {
                // Forwarded only when the controller marks the upgrade as cancelled, so other
                // senders of this action are ignored.
                if (BluetoothConnController.isUpgradeCancel && postman != null) {
                    postman.onMessageReceived(1010, null);
                }
            } else if (action.equals("ERROR_MESSAGE_ACKNOWLEDGEMENT")) {
                try {
                    Log.d(TAG, "onReceive: ERROR_MESSAGE_ACKNOWLEDGEMENT");
                    // Errors from a printer other than the connected one are ignored, because
                    // every step below uses the connected MAC.
                    if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(intent.getStringExtra("device_address"))) {
                        Log.e(TAG, "onReceive: getExtraBy: errorcode = " + intent.getByteExtra("error", (byte) -1));
                        Global.errorCode = intent.getByteExtra("error", (byte) -1);

                        Log.e(TAG, "onReceive: ERROR_MESSAGE_ACKNOWLEDGEMENT errorCode = " + Global.errorCode);
                        // Status 3 makes changePrinterStatus count only the finished prints and
                        // clear the batch. Clearing isPrintingCompleted stops a refresh broadcast
                        // for the failed batch.
                        Global.printerStatus = 3;
                        BluetoothConnController.isPrintingCompleted = false;

                        if (Global.errorCode == BluetoothConn.ErrorPaperEmpty) {
                            Global.isOutOfPaperError = true;
                            Log.d(TAG, "outofpapercalled1");

                        }
                        changePrinterStatus();

                        // Once a recurrent error has been shown, further errors update status and
                        // counters but skip analytics, the popup and code 401.
                        if (!isDestroyed() && !Global.isRecurrentError) {

                            // The error message is looked up before the switch; each known code
                            // logs a generic print-failed event plus a specific event, and unknown
                            // codes log nothing.
                            final ErrorMessage errorMsg = BluetoothConn.getErrorMsg(getApplicationContext(), Global.errorCode);
                            switch (Global.errorCode) {
                                case BluetoothConn.ErrorBusy:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Printer is Busy", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new PrinterIsBusyAnalyticsEvent("Printer_is_Busy"));
                                    break;
                                case BluetoothConn.ErrorPaperJam:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper Jam", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new PaperJamAnalyticsEvent("Paper_Jam"));
                                    break;
                                case BluetoothConn.ErrorPaperEmpty:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper Empty", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new NoPaperAnalyticsEvent("Paper_Empty"));
                                    break;
                                case BluetoothConn.ErrorPaperMismatch:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper Mismatch", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new PaperMismatchAnalyticsEvent("Paper_Mismatch"));
                                    break;
                                case BluetoothConn.ErrorDataError:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Data Error", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new DataErrorAnalyticsEvent("Data_Error_Please_Resend_again"));
                                    break;
                                case BluetoothConn.ErrorCoverOpen:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Cover Open", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new CoverOpenAnalyticsEvent("Cover_open"));
                                    break;
                                case BluetoothConn.ErrorSystemError:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("System_Error_Please_reboot", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new SystemErrorAnalyticsEvent("System_Error_Please_reboot"));
                                    break;
                                case BluetoothConn.ErrorBatteryLow:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Battery Low", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new BatteryLowAnalyticsEvent("Battery_Low"));
                                    break;
                                case BluetoothConn.ErrorBatteryFault:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Battery Fault", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new BatteryFaultAnalyticsEvent("Battery_Fault"));
                                    break;
                                case BluetoothConn.ErrorHighTemperature:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("High Temperature", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new HighTempAnalyticsEvent("High_Temperature"));
                                    break;
                                case BluetoothConn.ErrorLowTemperature:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Low Temperature", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new LowTempAnalyticsEvent("Low_Temperature"));
                                    break;
                                case BluetoothConn.ErrorCooling:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Cooling Mode", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new CoolingModeAnalyticsEvent("Cooling_Mode"));
                                    break;
                                case BluetoothConn.ErrorCancel:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Transfer Cancel", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new TransferCancelAnalyticsEvent("Transfer_Cancel"));
                                    break;
                                case BluetoothConn.ErrorWrongCustomer:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Wrong Customer", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new WrongCustomerAnalyticsEvent("Wrong_Customer"));
                                    break;
                                case BluetoothConn.ErrorPaperMisfeeding:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Misfeed", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new MisfeedAnalyticsEvent("Paper_Feeding_failure"));
                                    break;
                                case BluetoothConn.ErrorComputerPrinting:
                                    Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Printing Error Computer", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                    Copilot.getInstance().Report.logEvent(new MisfeedAnalyticsEvent("Printing_Error_Computer"));
                                    break;
                                default:
                                    break;
                            }

                            // The popup receives the raw error code along with the looked-up
                            // image, title and description.
                            AppUtil.showErrorMsgPopUP(BaseActivity.this, errorMsg.getImageResId(), errorMsg.getErrorTitle(), errorMsg.getErrorDesc(), Global.errorCode);
                            // paper jam, misfeed, paper mismatch and paper empty are treated as recurrent
                            if (Global.errorCode == BluetoothConn.ErrorPaperJam || Global.errorCode == BluetoothConn.ErrorPaperMisfeeding
                                    || Global.errorCode == BluetoothConn.ErrorPaperMismatch || Global.errorCode == BluetoothConn.ErrorPaperEmpty) {
                                // These four paper errors are marked recurrent, which suppresses
                                // further popups through the isRecurrentError check above.
                                Global.isRecurrentError = true;
                            }
                            if (postman != null) {
                                postman.onMessageReceived(401, null);
                            }
                        }

                        // The success timer is stopped for any acknowledged error from the
                        // connected printer, even when the popup was suppressed.
                        stopRefreshTimer();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (action.equals("GET_ACCESSARY_INFO_RESPONSE")) {
                byte[] receivedByte = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                // Byte 5 of the raw response sets the connected model before the payload is
                // parsed, so getConnectedDevice is up to date for setThingId and the popup text.
                Global.setConnectedDevice(receivedByte[5]);
                Log.e(TAG, "onReceive: GET_ACCESSARY_INFO_RESPONSE: intent.getByteArrayExtra(BluetoothConn.RECIEVED_BYTEDATA) = " + intent.getByteArrayExtra("RECIEVED_BYTEDATA"));
                AccessoryInfo accessoryInfo = new AccessoryInfo(Bytes.getPayloadBytes(receivedByte));

                Log.e("devLog", "onReceive: GET_ACCESSARY_INFO_RESPONSE BAtteryStatus  2017 :-   " + accessoryInfo.getBatteryStatus());
                AppConstant.BATTERY_PERCENTAGE = accessoryInfo.getBatteryStatus();
                Log.e("devLog", "onReceive: GET_ACCESSARY_INFO_RESPONSE BAtteryStatus  2019 :-   " + AppConstant.BATTERY_PERCENTAGE);

                Log.e(TAG, "onReceive: GET_ACCESSARY_INFO_RESPONSE = " + accessoryInfo.getBatteryStatus());

                getAccessoryInfoForCopilot(accessoryInfo);

                Log.e(TAG, "onReceive: GET_ACCESSARY_INFO_RESPONSE: intent.getByteArrayExtra(BluetoothConn.RECIEVED_BYTEDATA) = " + intent.getByteArrayExtra("RECIEVED_BYTEDATA"));
                Log.e(TAG, "onReceive: Before checkin fw Global.deviceConnectedCheckFWUpgrade = " + Global.deviceConnectedCheckFWUpgrade);
                // The firmware check is skipped on onboarding, tips, device-search and firmware
                // screens, after a print button press, and while a check is already running.
                if (!Global.forgroundActivity.equals("OnBoardingActivity") && !Global.forgroundActivity.equals("QuickTipsActivity")
                        && !Global.forgroundActivity.equals("FindDeviceActivity") && !Global.forgroundActivity.equals("FirmwareNewUpdateActivity") &&
                        !Global.forgroundActivity.equals("FirmwareUpdateHeadsUpActivity") && !Global.forgroundActivity.equals("FirmwareProgressUpdateActivity") &&
                        !SharePreference.getBoolean(getBaseContext(), "IS_PRINT_BUTTON_CLICKED") &&
                        !SharePreference.getBoolean(BaseActivity.this, "CHECKING_FW_UPDATE")) {

                    // Set before the download starts, so a second response arriving meanwhile does
                    // not start a parallel check; every end path clears it again.
                    SharePreference.putBoolean(BaseActivity.this, "CHECKING_FW_UPDATE", true);

                    String macAddress = accessoryInfo.getMacAddress();

                    downloadFirmware(macAddress, intent);

                }
            } else if (action.equals("FIRMWARE_TMD_VERSION_RESPONSE")) {
                try {

                    Log.d(TAG, "onReceive: " + "Firmware TMD version response");
                    // The parsed versions are stored for the connected MAC, while the raw bytes go
                    // to the screen only when the response came from that same printer.
                    String[] fwversion = getFirmwareTMDVersion(intent.getByteArrayExtra("RECIEVED_BYTEDATA"));

                    sqLiteHelper.updateFirmwareAndTMD(BluetoothConn.MainConnectedBluetoothDeviceAddress, fwversion[0], fwversion[1]);

                    if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(intent.getStringExtra("device_address"))) {
                        if (postman != null) {
                            postman.onMessageReceived(402, intent.getByteArrayExtra("RECIEVED_BYTEDATA"));
                        }
                    }
                    intent.getStringExtra("device_address");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ENTER_FIRMWARE_UPDATE_PAGE")) {
                try {
                    Log.d(TAG, "onReceive: " + "Firmware Update Page");

                    if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(intent.getStringExtra("device_address"))) {
                        if (postman != null) {
                            postman.onMessageReceived(403, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("GET_PAGE_TYPE_RESPONSE")) {
                try {
                    Log.e(TAG, "onReceive: GET_PAGE_TYPE_RESPONSE");
                    if (postman != null) {
                        postman.onMessageReceived(408, intent.getByteArrayExtra("RECIEVED_BYTEDATA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("GET_BATTERY_LEVEL_RESPONSE")) {
                try {
                    byte[] receivedByte = intent.getByteArrayExtra("RECIEVED_BYTEDATA");


                    // Payload byte 8 is a level index from 0 to 3, stored as a percentage label;
                    // other values store nothing but are still forwarded with code 405.
                    switch (receivedByte[8]) {
                        case 0:
                            sqLiteHelper.updateBatteryLevel(BluetoothConn.MainConnectedBluetoothDeviceAddress, "5%");
                            break;
                        case 1:
                            sqLiteHelper.updateBatteryLevel(BluetoothConn.MainConnectedBluetoothDeviceAddress, "20%");
                            break;
                        case 2:
                            sqLiteHelper.updateBatteryLevel(BluetoothConn.MainConnectedBluetoothDeviceAddress, "60%");
                            break;
                        case 3:
                            sqLiteHelper.updateBatteryLevel(BluetoothConn.MainConnectedBluetoothDeviceAddress, "100%");
                            break;
                    }

                    if (postman != null) {
                        postman.onMessageReceived(405, intent.getByteArrayExtra("RECIEVED_BYTEDATA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("GET_IMAGE_FROM_SNAP_RESPONSE")) {
                try {
                    Log.e(TAG, "onReceive: GET_IMAGE_FROM_SNAP_RESPONSE");
                    if (postman != null) {
                        postman.onMessageReceived(409, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("GET_AUTO_POWER_OFF_RESPONSE")) {
                try {
                    byte[] receivedByte = intent.getByteArrayExtra("RECIEVED_BYTEDATA");

                    // Payload byte 8 selects the stored power-off label for values 0 to 2; any
                    // other value skips the database and only forwards code 407.
                    switch (receivedByte[8]) {
                        case 0:
                            sqLiteHelper.updateAutoPowerOffTime(BluetoothConn.MainConnectedBluetoothDeviceAddress, "3 min");
                            break;
                        case 1:
                            sqLiteHelper.updateAutoPowerOffTime(BluetoothConn.MainConnectedBluetoothDeviceAddress, "5 min");
                            break;
                        case 2:
                            sqLiteHelper.updateAutoPowerOffTime(BluetoothConn.MainConnectedBluetoothDeviceAddress, "10 min");
                            break;
                    }

                    if (postman != null) {
                        postman.onMessageReceived(407, intent.getByteArrayExtra("RECIEVED_BYTEDATA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("GET_PRINT_COUNT_RESPONSE")) {
                try {
                    Log.e(TAG, "onReceive: GET_PRINT_COUNT_RESPONSE");

                    byte[] receivedByte = intent.getByteArrayExtra("RECIEVED_BYTEDATA");

                    // The award update and the upload below each parse the count from the same
                    // bytes; a short payload records -1 in both places.
                    addAward(receivedByte);

                    if (postman != null) {
                        postman.onMessageReceived(406, receivedByte);
                    }
                    UpdatePrintCountAPI.updatePrintCountViaExecutors(BluetoothConn.MainConnectedBluetoothDeviceAddress, "" + getPrintCount(receivedByte));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ALERT_STICKER_UPLOAD_COMPLETE")) {
                try {
                    sqLiteHelper.updateSwapExtraAward();
                    if (postman != null) {
                        postman.onMessageReceived(412, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ALERT_BORDER_UPLOAD_COMPLETE")) {
                try {
                    sqLiteHelper.updateSwapExtraAward();
                    if (postman != null) {
                        postman.onMessageReceived(413, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("START_PROGRESS_DIALOG")) {

                try {
                    // The message text arrives in the RECIEVED_BYTEDATA extra as a string; showing
                    // is skipped when the dialog is already visible.
                    progressDialog.setMessage(intent.getStringExtra("RECIEVED_BYTEDATA"));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("STOP_PROGRESS_DIALOG")) {
                try {
                    // cancel is called only while showing, so repeated stop broadcasts do nothing.
                    if (progressDialog.isShowing()) progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("DEVICE_CONNECT")) {
                Log.e(TAG, "onReceive: NotificationReceiver: Action: DEVICE_CONNECT");
                try {
                    if (postman != null) {
                        postman.onMessageReceived(11, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("DEVICE_CONNECT_FAILED")) {
                Log.e(TAG, "onReceive: Action: DEVICE_CONNECT_FAILED");
                if (postman != null) {

                    // A missing toast, or one containing the "was disconnected" text, is forwarded
                    // as code 0 (disconnected). Any other toast becomes code 12, and every case
                    // logs the same failure event.
                    if (intent.getStringExtra("toast") == null) {
                        postman.onMessageReceived(0, null);
                        Copilot.getInstance().Report.logEvent(new ThingConnectionFailedAnalyticsEvent("printer disconnected"));
                    } else if (intent.getStringExtra("toast").contains(getString(R.string.was_disconnected))) {
                        postman.onMessageReceived(0, null);
                        Copilot.getInstance().Report.logEvent(new ThingConnectionFailedAnalyticsEvent("printer disconnected"));
                    } else {
                        postman.onMessageReceived(12, null);
                        Copilot.getInstance().Report.logEvent(new ThingConnectionFailedAnalyticsEvent("printer disconnected"));
                    }
                }
            } else if (action.equals("FIRMWARE_UPDATE_PROGRESS")) {
                try {
                    // The status arrives as an int (default 10) and is narrowed to one byte, so
                    // values above 127 wrap negative in the array passed with code 500.
                    byte[] firmwareStatus = new byte[]{(byte) intent.getIntExtra("FIRMWARE_UPDATE_STATUS", 10)};
                    if (postman != null) {
                        postman.onMessageReceived(500, firmwareStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "another action: " + action);
            }
        }
    }

    void enableImmersive() {
    }

    private void handleIfPrintCommandIssued(Intent intent) {
    }

}
