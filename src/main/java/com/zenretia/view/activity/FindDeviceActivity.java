/*
 * Searches for nearby Bluetooth imaging devices whose name holds a fixed substring, lists them
 * under any devices that already have connected sockets, and connects to the one the user taps.
 * The search runs through permission and GPS checks into syncDevices and enableBluetoothAdapter,
 * which starts discovery; mReceiver then fills bluetoothDeviceList, the list the adapter shows,
 * and switches the layout between searching, found and not-found panels. A tap runs
 * ConnectivityDeviceInfo, which pairs on a worker thread and then calls connectDevice; that method
 * polls the bond state every 100 ms and then broadcasts a connect request. Outcomes arrive as
 * numeric codes in onMessageReceived, which on success returns the device address through
 * setResult, records the device remotely and finishes. The flags isConnectedListEmpty,
 * isAlertDialogShowing and checkBonding, and the position and deviceAddress pair used for retries,
 * are shared by these paths.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.ErrorAnalyticsEvent;
import com.copilot.analytics.predifined.TapConnectDeviceAnalyticsEvent;
import com.copilot.analytics.predifined.ThingConnectedAnalyticsEvent;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.copilot.thing.model.CanAssociateModel;
import com.copilot.thing.model.ThingModel;
import com.copilot.thing.model.ThingReportedStatusModel;
import com.copilot.thing.model.ThingStatusModel;
import com.copilot.thing.model.enums.AssociateThingError;
import com.copilot.thing.model.enums.CanAssociateThingError;
import com.copilot.thing.model.enums.UpdateThingError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.zenretia.Model.BluetoothDeviceInfo;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.bluetooth.receivers.BtAutoConnect;
import com.zenretia.controller.adapter.OnBoardPrinterFoundAdapter;
import com.zenretia.controller.helper.BluetoothConnector;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.minthelper.BluetoothDb;
import com.zenretia.controller.minthelper.DeviceItem;
import com.zenretia.controller.minthelper.FoundBluetooth;
import com.zenretia.controller.model.ConnectingAnim;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.GpsUtils;
import com.zenretia.controller.util.RequestPermissionUtil;
import com.zenretia.customevents.BtPermissionAccessEvent;
import com.zenretia.customevents.BtPermissionDeniedEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The overridden methods below are callback entry points, so besides this class's own calls they
 * can be reached from the adapter, from BaseActivity or from RequestPermissionUtil, with the same
 * shared fields in play.
 */
public class FindDeviceActivity extends BaseActivity implements OnBoardPrinterFoundAdapter.FindDeviceItemClickListener, View.OnClickListener,
        BaseActivity.Messanger, RequestPermissionUtil.OnPermissionListener {

    private static final String TAG = "FindDeviceActivity";

    AlertDialog alertDialog;
    Intent enableBluetoothIntent;
    /**
     * Request code for the system enable-Bluetooth screen launched by enableBluetoothAdapter;
     * onActivityResult matches on it.
     */
    public static final int ENABLE_BT_REQUEST_CODE = 131;
    /**
     * Request code for the fine-location request; when it is granted, onRequestPermissionsResult
     * starts the services and the device search.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    /**
     * Single-thread executor that is replaced on each tap by DeviceConnectionAsyncTask and shut
     * down in onDestroy.
     */
    private ExecutorService executorsBack;
    private View toolbarMain;
    private Button searchAgainButton, findPrintersearchAgainButton;
    private OnBoardPrinterFoundAdapter adapter;
    private TextView textViewContactSupport, firstTitleeTextView, secondTitleTextview, thirdTitleTextView;
    private TextView contactSupportTextView;
    private BluetoothDevice BTDevice;
    private LinearLayout printListLinearlayout, linearLayoutBack;
    private TextView textViewTitle, textViewMainTitle, textViewhookUpTitle, couldntfindPrinterTextView, couldntfindTextView;
    private TextView textViewDeviceIdCount, textViewDeviceName, textViewFindYourDevice, textViewSearch;
    private BluetoothConnector.BluetoothSocketWrapper socketWrapper;
    private RecyclerView printerRecyclerView;
    private TextView skipTextView, skipTextView1;
    private ProgressBar progress_bar;
    private ProgressDialog applicationAlertDialog;
    private LinearLayout noPrinterListLinearlayout, instructionViewLinearlayout, printerListFirstLinearlayout, backLinearLayout, findPrinterLinearlayout;
    private RelativeLayout progressRelativeLayout;
    private RelativeLayout layoutFindDevice;
    /**
     * Backing list for the adapter, which holds it by reference, so it must only be changed in
     * place and then followed by notifyAdapter. Connected entries go in at index 0 and discovered
     * ones are appended.
     */
    private ArrayList<BluetoothDeviceInfo> bluetoothDeviceList = new ArrayList<>();
    private GifImageView loadergifImageView;
    private GifDrawable gifDrawable;
    private ImageView backImageView, loaderImageview, imageViewConnectPrinter;
    private AppBarLayout appBarLayout;
    private RelativeLayout relative_find_device_overlay;
    /**
     * Set true by the search-again buttons and false when a connected socket is listed in
     * startDeviceSearch.
     */
    private boolean isSearchAgain = true;
    /**
     * When true, the next syncDevices or findDevice clears the lists. It goes false once a
     * connected device is listed, so that entry survives a new scan, and true again when a scan
     * finishes, a device is found, the loader hides or the link drops.
     */
    private boolean isConnectedListEmpty = true;
    private int REQ_CONN_CAMERA = 7365;
    private Object obj = new Object();
    private Dialog dialog;
    /**
     * Created in onCreate, before onStart, findDevices, startBluetoothServices or syncDevices
     * dereference it.
     */
    private RequestPermissionUtil requestPermission;
    /**
     * Allows one automatic reconnect per activity instance when code 0 arrives in
     * onMessageReceived; later drops show the retry dialog instead.
     */
    private boolean isFristTime = true;
    private ImageView printerOnIcon,plugIcon,printerMobileDeviceIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built first so that enableBluetoothAdapter can launch it later without rebuilding it.
        enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Background scanning and the Bluetooth service are stopped before this screen runs its
        // own discovery; startBluetoothServices starts the service again once no session is
        // running.
        BtAutoConnect.cancelDeviceScanning();
        stopBluetoothService();
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.on_board_printer_list_fragment);
            MainActivity.resumeStatus = false;
            // Receivers are registered here, and enableBluetoothAdapter unregisters and
            // re-registers them with one extra action.
            registerBroadcastEvent();
            // initializeView must come before fontStyle, registerEvent, collapseToolbarActionBar
            // and setData, which all dereference the view fields it assigns.
            initializeView();
            fontStyle();
            requestPermission = new RequestPermissionUtil();
            // Starts the permission flow; its outcome comes back through the listener callbacks
            // and onRequestPermissionsResult, not through a return value.
            requestPermission.requestPermission(this, this);
            registerEvent();
            collapseToolbarActionBar();
            super.setPostman(this);
            // Marks this screen as the foreground one; onDestroy clears the marker.
            Global.forgroundActivity = "FindDeviceActivity";
            if (AppConstant.btAutoConnectIntent != null) {
                stopService(AppConstant.btAutoConnectIntent);
            }
            setData();

        } catch (Exception e) {
            // Any setup failure is reported and swallowed, so the activity stays open with
            // whatever state was built before the throw.
            Copilot.getInstance().Report
                    .logEvent(new ErrorAnalyticsEvent(e.getMessage(),"find_device"));
            e.printStackTrace();
        }
    }

    /**
     * Runs once location permission is granted. It lists every socket from BluetoothSocketConfig
     * whose remote device is bonded as a selected, connected row, then starts a normal search.
     */
    private void startDeviceSearch() {
        Set<BluetoothSocket> bluetoothSocketSet = BluetoothSocketConfig.getInstance().getConnectedSocketList();
        Log.e(TAG, "handleOverlay: bluetoothSocketSet = " + bluetoothSocketSet);
        Log.e(TAG, "handleOverlay: bluetoothSocketSet size = " + bluetoothSocketSet.size());
        if (BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0) {
            for (BluetoothSocket bluetoothSocket : bluetoothSocketSet) {
                try {
                    // Sockets whose device is not bonded are skipped. A throw from one socket is
                    // reported and the loop goes on with the next.
                    if (bluetoothSocket.getRemoteDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                        isAlertDialogShowing = true;
                        isConnectedListEmpty = false;
                        isSearchAgain = false;
                        BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo();
                        bluetoothDeviceInfo.setBluetoothDevice(bluetoothSocket.getRemoteDevice());
                        bluetoothDeviceInfo.setSelected(true);
                        bluetoothDeviceInfo.setConnected(true);
                        // Inserting at the front keeps connected rows above discovered ones. The
                        // cleared isConnectedListEmpty flag stops syncDevices from wiping them
                        // when findDevices starts the scan.
                        bluetoothDeviceList.add(0, bluetoothDeviceInfo);
                        mAvailableBTDeviceList.add(0, bluetoothSocket.getRemoteDevice());
                        notifyAdapter();
                    }
                } catch (Exception e) {
                    Copilot.getInstance().Report
                            .logEvent(new ErrorAnalyticsEvent(e.getMessage(), "find_device"));
                    e.printStackTrace();
                }
            }
        }
        findDevices();
    }

    /**
     * Every list change ends here, so the adapter refresh and the panel switch in notifyCount stay
     * in step.
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifyCount();
    }

    /**
     * The found panel is set up only on the change from hidden to visible. For example, the first
     * entry makes the size 1 and switches panels, while later entries leave the layout alone. An
     * empty list falls to the not-found layout.
     */
    private void notifyCount() {
        if (bluetoothDeviceList.size() > 0) {
            if (printerListFirstLinearlayout.getVisibility() != View.VISIBLE) {
                textViewMainTitle.setText(R.string.str_device_found_text);
                textViewhookUpTitle.setText(R.string.str_lets_hookup_text);
                textViewMainTitle.setVisibility(View.VISIBLE);
                textViewhookUpTitle.setVisibility(View.VISIBLE);
                collapseToolbarActionBar();
                loaderImageview.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                printerListFirstLinearlayout.setVisibility(View.VISIBLE);
                printListLinearlayout.setVisibility(View.VISIBLE);
                linearLayoutBack.setVisibility(View.VISIBLE);
                noPrinterListLinearlayout.setVisibility(View.GONE);
                instructionViewLinearlayout.setVisibility(View.GONE);
                progressRelativeLayout.setVisibility(View.GONE);
                isAlertDialogShowing = false;
                isConnectedListEmpty = false;
            }
        } else {
            handlePrinterOffMode();
        }
    }

    /**
     * With location permission, clears the list when isConnectedListEmpty is set and starts
     * syncDevices only while GPS is on. Without permission, checkAndRequestPermissions raises a
     * request and nothing else happens.
     */
    private void findDevice() {
        if (checkAndRequestPermissions()) {
            if (isConnectedListEmpty) {
                bluetoothDeviceList.clear();
                resetConnectedVariables();
                notifyAdapter();
            }
            if (GpsUtils.checkGpsState(this)) {
                syncDevices();
            }
        }
    }

    private ArrayList<ConnectingAnim> animImagesArrayList = new ArrayList<>();
    /**
     * Raw devices that parallel bluetoothDeviceList, used by ACTION_FOUND to skip devices already
     * seen; BluetoothDevice equality compares hardware addresses.
     */
    private ArrayList<BluetoothDevice> mAvailableBTDeviceList = new ArrayList<>();
    private int deviceCount = 0;
    /**
     * Reloaded from bluetoothDb each time a discovery starts.
     */
    private ArrayList<FoundBluetooth> localDbList = new ArrayList<>();
    /**
     * Guards showAlertDialog so the progress bar is turned on once per search. It is reset when a
     * scan finishes, a list appears, a connection fails or the adapter is missing.
     */
    private boolean isAlertDialogShowing = false;
    private BluetoothDb bluetoothDb;


    /**
     * Handles adapter state, discovery and location-provider broadcasts on the main thread. Each
     * branch checks the action string, and an outer catch reports any exception so that one bad
     * broadcast cannot crash the screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public static final String TAG = "mReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                    // Turning Bluetooth on restarts the search; turning it off only logs.
                    if (state == BluetoothAdapter.STATE_ON) {
                        Log.d(TAG, "onReceive: State: ON");
                        findDevices();
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        Log.e(TAG, "onReceive: State: OFF");
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    Log.d(TAG, "eeive: ACTION_DISCOVERY_STARTED");
                    // Without location permission, this raises a request and leaves the layout as
                    // it was.
                    if (checkAndRequestPermissions()) {
                        localDbList = bluetoothDb.getAllBluetoothData();
                        progress_bar.setVisibility(View.VISIBLE);
                        noPrinterListLinearlayout.setVisibility(View.VISIBLE);
                        toolbarMain.setVisibility(View.VISIBLE);
                        instructionViewLinearlayout.setVisibility(View.GONE);
                        progressRelativeLayout.setVisibility(View.GONE);
                        printerListFirstLinearlayout.setVisibility(View.GONE);
                        couldntfindPrinterTextView.setText(getString(R.string.str_searching));
                        couldntfindTextView.setText(getString(R.string.str_your_device___));
                    }
                } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    Log.d(TAG, "onReceive: ACTION_CONNECTION_STATE_CHANGED");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    if (checkAndRequestPermissions()) {
                        // The label still reads the searching text unless handlePrinterOffMode
                        // replaced it. A finished scan is therefore processed only once, and
                        // notifyAdapter then picks the found or the not-found layout from the list
                        // size.
                        if (couldntfindPrinterTextView.getText().equals(getString(R.string.str_searching))) {
                            progress_bar.setVisibility(View.GONE);
                            isAlertDialogShowing = false;
                            isConnectedListEmpty = true;
                            Log.d(TAG, "onReceive: ACTION_DISCOVERY_FINISHED");
                            notifyAdapter();
                        }
                    }
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    // Closes the screen as soon as a Bluetooth link is reported.
                    finish();
                    Log.d(TAG, "onReceive: ACTION_ACL_CONNECTED");
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    try {
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        Log.d(TAG, "onReceive: ACTION_FOUND: " + bluetoothDevice.getName());
                        // Only imaging devices are taken. A null Bluetooth class throws here and is
                        // caught by the outer catch.
                        if (bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                            Log.d(TAG, "onReceive: Imaging Device: ");
                            try {
                                // Filters out unnamed and blank-named devices and any whose name
                                // lacks the fixed substring; the skipped devices are only logged.
                                if (bluetoothDevice.getName() != null && !bluetoothDevice.getName().trim().isEmpty()
                                        && bluetoothDevice.getName().contains("Kodak Smile")) {
                                    // Stored before the duplicate check, so the last matching name
                                    // seen wins, even for a device already in the list.
                                    AppConstant.DEVICE_NAME = bluetoothDevice.getName();
                                    // A device already in mAvailableBTDeviceList is ignored, so
                                    // repeated ACTION_FOUND broadcasts for the same address add
                                    // nothing.
                                    if (!mAvailableBTDeviceList.contains(bluetoothDevice)) {
                                        if (bluetoothDevice.getName().contains("Kodak Smile")) {
                                            int deviceState = bluetoothDevice.getBondState();
                                            String status = (deviceState == BluetoothDevice.BOND_BONDED) ? "Connected" : "Disconnected";
                                            Log.e(TAG, "onReceive: Device state = "+deviceState+" status = " + status);
                                            DeviceItem deviceItem = new DeviceItem(bluetoothDevice.getName(), bluetoothDevice.getAddress(), status, bluetoothDevice);
                                            // If this device already has a connected socket, that
                                            // call inserts it at the front and returns it, and the
                                            // append below is skipped.
                                            BluetoothDeviceInfo bluetoothDeviceInfo = isAlreadyConnectedDeviceActive(deviceItem);
                                            if (bluetoothDeviceInfo == null) {
                                                // Checked by address against the adapter list as a
                                                // second guard, since rows can also come from
                                                // startDeviceSearch.
                                                if (!isContainDevice(bluetoothDeviceList, deviceItem)) {
                                                    Log.d(TAG, "onReceive: add " + deviceItem);
                                                    bluetoothDeviceInfo = new BluetoothDeviceInfo();
                                                    bluetoothDeviceInfo.setBluetoothDevice(bluetoothDevice);
                                                    bluetoothDeviceInfo.setSelected(false);
                                                    bluetoothDeviceInfo.setConnected(false);
                                                    bluetoothDeviceList.add(bluetoothDeviceInfo);
                                                    mAvailableBTDeviceList.add(bluetoothDevice);
                                                    notifyAdapter();
                                                    Log.d(TAG, "onReceive: after notifyAdapter " + deviceItem);
                                                    // Shows the found layout directly, even when
                                                    // notifyCount returned early because the list panel
                                                    // was already visible.
                                                    textViewMainTitle.setText(R.string.str_device_found_text);
                                                    textViewhookUpTitle.setText(R.string.str_lets_hookup_text);
                                                    textViewMainTitle.setVisibility(View.VISIBLE);
                                                    textViewhookUpTitle.setVisibility(View.VISIBLE);
                                                    collapseToolbarActionBar();
                                                    printerListFirstLinearlayout.setVisibility(View.VISIBLE);
                                                    printListLinearlayout.setVisibility(View.VISIBLE);
                                                    linearLayoutBack.setVisibility(View.VISIBLE);
                                                    noPrinterListLinearlayout.setVisibility(View.GONE);
                                                    instructionViewLinearlayout.setVisibility(View.GONE);
                                                    progressRelativeLayout.setVisibility(View.GONE);
                                                    progress_bar.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // Set after any newly seen matching device, so the next
                                        // syncDevices starts from an empty list.
                                        isConnectedListEmpty = true;
                                    }
                                } else {
                                    Log.d(TAG, "onReceive: " + bluetoothDevice.getAddress() + " has not name");
                                }
                            } catch (Exception e) {
                                Copilot.getInstance().Report
                                        .logEvent(new ErrorAnalyticsEvent(e.getMessage(),"find_device"));
                                e
                                        .printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        Copilot.getInstance().Report
                                .logEvent(new ErrorAnalyticsEvent(e.getMessage(),"find_device"));
                        e.printStackTrace();
                    }
                } else if (action.equals("ALERT_DEVICE_DISCONNECTED")) {
                    Log.e(TAG, "onReceive: Device disconnected! remove the device from list");
                    Log.e(TAG, "onReceive: remvove device = " + intent.getStringExtra("device_address"));
                } else if (action.matches("android.location.PROVIDERS_CHANGED")) {
                    // A location-provider change stops any running discovery first. Then GPS on
                    // leads to the GPS check and a new search, while GPS off shows the not-found
                    // layout.
                    if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() != null) {
                        DefalutBleutoothAdapter.getInstance().cancelBluetoothDiscovery();
                    }
                    if (GpsUtils.checkGpsState(context)) {
                        checkGpsSetting(false);
                    } else {
                        handlePrinterOffMode();
                    }
                }
            } catch (Exception ex) {
                Copilot.getInstance().Report
                        .logEvent(new ErrorAnalyticsEvent(ex.getMessage(),
                                "find_device"));
                ex.printStackTrace();
            }
        }
    };

    private boolean isFirstTime = true;

    /**
     * Starts the Bluetooth service only when an adapter exists, is enabled and no controller
     * session has started. From API 31 the Bluetooth runtime permission must also be held, or
     * nothing happens.
     */
    private void startBluetoothServices() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(!requestPermission.checkBluetoothPermission(this)){
                return;
            }
            if(DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() != null &&
                    DefalutBleutoothAdapter.getInstance().isBluetoothAdapterEnable() && !BluetoothConnController.isSessionStarted){
                startBluetoothService();
            }
        }else{
            if(DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() != null &&
                    DefalutBleutoothAdapter.getInstance().isBluetoothAdapterEnable() && !BluetoothConnController.isSessionStarted){
                startBluetoothService();
            }
        }
    }

    /**
     * Set once a bond-state poll sees BOND_BONDING. It is cleared when a device is tapped.
     */
    boolean checkBonding = false;

    /**
     * A true value from the caller ends the screen with RESULT_OK; false is ignored.
     */
    @Override
    public void notifyAlreadyConnected(Boolean isDeviceAlreadyConnected) {
        if (isDeviceAlreadyConnected) {
            setResult(Activity.RESULT_OK);
            Log.e("finish","finish1");
            finish();
        }
    }

    /**
     * Starts connecting to the device tapped at the given list position.
     */
    @Override
    public void ConnectivityDeviceInfo(BluetoothDevice BTDevice, int position) {
        try {
            // Saved for retries in onMessageReceived and showCustomDialog, which reconnect to
            // deviceAddress at this position.
            this.position = position;
            // Clears the memory of earlier bond polls, so a first BOND_NONE in connectDevice is
            // polled again rather than taken as a refused pairing.
            checkBonding = false;
            Copilot.getInstance().Report
                    .logEvent(new TapConnectDeviceAnalyticsEvent());
            loaderImageview.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            printListLinearlayout.setVisibility(View.GONE);
            linearLayoutBack.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.VISIBLE);
            textViewMainTitle.setText(R.string.str_connecting_to);
            // A device with a null name throws here, and the catch below returns the screen to the
            // searching layout without starting a new search.
            if (BTDevice.getName().contains(Constants.KODAK_SMILE_PLUS_PRINTER)) {
                textViewhookUpTitle.setText(getString(R.string.str_your_camera___));
                loaderImageview.setImageResource(R.drawable.camera_image);
            } else {
                textViewhookUpTitle.setText(getString(R.string.str_connecting_to_yourprinter));
                loaderImageview.setImageResource(R.drawable.onboard_printer_image);
            }
            showConnectingLoader();
            // Discovery is cancelled so that it is not running during pairing and connecting.
            if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() != null) {
                DefalutBleutoothAdapter.getInstance().cancelBluetoothDiscovery();
            }
            adapter.setSelected(position);
            Log.d(TAG, "BluetoothDevices" + new Gson().toJson(BTDevice));
            // Pairing and bond polling are handed to a worker thread so the main thread stays free
            // for the animation.
            new DeviceConnectionAsyncTask(position).executorDeviceConnectionAsync(BTDevice);
        } catch (Exception e) {
            Copilot.getInstance().Report
                    .logEvent(new ErrorAnalyticsEvent(e.getMessage(),"find_device"));
            // Failure fallback: the searching layout is shown and isAlertDialogShowing is cleared
            // so the next search can show its progress bar.
            loadergifImageView.setVisibility(View.GONE);
            Log.d(TAG, "ConnectivityDeviceInfo: onCatch ");
            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            couldntfindPrinterTextView.setText(getString(R.string.str_searching));
            couldntfindTextView.setText(getString(R.string.str_your_device___));
            isAlertDialogShowing = false;
        }
    }

    /**
     * Animation loop pair owned by showConnectingLoader. onMessageReceived and onDestroy remove
     * handlerTask to stop the loop.
     */
    private Handler handler;
    private Runnable handlerTask;
    /**
     * The frame index is not reset by showConnectingLoader, so a new loop resumes from the last
     * frame drawn.
     */
    private int animImagesCount = 0;

    /**
     * Draws one frame every 75 ms. When the index reaches the size, that tick resets it without
     * drawing. For example, 10 frames give a cycle of 11 ticks, or 825 ms. Each call cancels the
     * previous pair before replacing handler and handlerTask.
     */
    private void showConnectingLoader() {
        if (handler != null) {
            handler.removeCallbacks(handlerTask);
        }
        animImagesArrayList = AppUtil.getDrawableForAnimation(this);
        handler = new Handler();
        handlerTask = new Runnable() {
            @Override
            public void run() {
                if (animImagesCount == animImagesArrayList.size()) {
                    animImagesCount = 0;
                } else if (animImagesCount < animImagesArrayList.size()) {
                    imageViewConnectPrinter.setImageBitmap(animImagesArrayList.get(animImagesCount).getConnectingAnimImage());
                    animImagesCount++;
                }
                // The task reposts itself unconditionally, so it runs until its callbacks are
                // removed.
                handler.postDelayed(handlerTask, 75L);
            }
        };
        // The first frame is drawn at once on the calling thread, and later frames come from the
        // Handler.
        handlerTask.run();
    }

    /**
     * Written here and not read anywhere in this class; retries use position instead.
     */
    private int pos;
    /**
     * Polls the bond state every 100 ms until it is bonded, then asks the connection service to
     * connect. It is first called from the executor thread, so each delay is posted through
     * runOnUiThread to get a main-thread Handler. Example: the states none, bonding, bonded cause
     * two 100 ms retries plus a final 100 ms delay, so the broadcast goes out about 300 ms after
     * the first call.
     */
    public void connectDevice(final String deviceAddress, final int position) {
        setPostman(this);
        this.pos = position;
        // A null or empty address ends the screen without trying to connect.
        if (deviceAddress == null || deviceAddress.equals("") || TextUtils.isEmpty(deviceAddress)) {
            finish();

        } else {
            try {
                final BluetoothDevice device = DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter().getRemoteDevice(deviceAddress);
                Log.d("ConnectDevice", "connectDevice: deviceState = "+device.getBondState());
                // Polling stops once onDestroy has set isActivityFinished; a later state falls
                // through to the other branches.
                if (device.getBondState() == BluetoothDevice.BOND_NONE && !isActivityFinished) {
                    Log.d("ConnectDevice", " BOND_NONE "+device.getBondState());
                    // BOND_NONE after BOND_BONDING was seen means the pairing ended without a
                    // bond, so the row is marked disconnected and the screen closes.
                    if (checkBonding) {
                        adapter.setDisconnected(position);
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectDevice(deviceAddress, position);
                                    }
                                }, 100);
                            }
                        });
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    Log.e("ConnectDevice", " BOND_BONDING "+device.getBondState());
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectDevice(deviceAddress, position);
                                        // Set after the nested call has only scheduled the next
                                        // poll, so it is in place before that poll runs.
                                        checkBonding = true;
                                    }
                                }, 100);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    runOnUiThread(new Runnable() {
                        String deviceAddr = deviceAddress;

                        @Override
                        public void run() {
                            // Records the chosen device in static fields of BluetoothConn before
                            // the connect request goes out.
                            BluetoothConn.MainConnectedBluetoothDeviceAddress = deviceAddress;
                            BluetoothConn.MainConnectedBluetoothDeviceName = device.getName();
                            if (!AppUtil.isStringEmpty(deviceAddr)) {
                                deviceAddr = deviceAddr.replace(":", "");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.e(TAG, "run: make a connect request");
                                        // The services are started again unless both are running,
                                        // so the connect request below has a receiver; each start
                                        // intent is used only when it is non-null.
                                        if (isMyServiceRunning(BluetoothConnController.class) && isMyServiceRunning(BtAutoConnect.class)) {
                                            Log.d(TAG, "run: service Running ");
                                        } else {
                                            Log.d(TAG, "run: service disconnected");
                                            if (AppConstant.btAutoConnectIntent != null) {
                                                startService(AppConstant.btAutoConnectIntent);
                                            }
                                            if (startIntent != null) {
                                                startService(startIntent);
                                            }
                                        }
                                        // The connection itself is requested by this broadcast
                                        // carrying the address. Its result returns later as a code
                                        // in onMessageReceived.
                                        Intent connectRequest = new Intent("CONNECT_REQUEST_ACTION");
                                        connectRequest.putExtra("device_address", deviceAddress);
                                        sendBroadcast(connectRequest);
                                        adapter.setConnected(position);
                                    } catch (Exception e) {
                                        // A failure here restarts the search, marks the row
                                        // disconnected and tells the user.
                                        findDevices();
                                        adapter.setDisconnected(position);
                                        Toast.makeText(FindDeviceActivity.this, "Unable to connect", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 100);
                        }
                    });
                }
            } catch (Exception e) {
                // getRemoteDevice throws IllegalArgumentException for a malformed address, and a
                // missing adapter makes the chained call throw NullPointerException; either ends
                // the screen.
                e.printStackTrace();
                finish();
            }
            Log.d("ConnectDevice", "onCreate: got deviceAddress" + deviceAddress);
        }
    }

    /**
     * Matches by the fully qualified class name against getRunningServices and returns true at the
     * first match; an empty list gives false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 31 the search starts only with the Bluetooth permission held. Otherwise a
        // request is raised, and the grant restarts the flow in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (requestPermission.checkBluetoothPermission(this)) {
                startBluetoothServices();
                findDevices();
            } else {
                requestPermission.requestBluetoothPermission(this);
            }
        }else{
            startBluetoothServices();
            findDevices();
        }
    }

    /**
     * Not-found layout: the progress and list panels are hidden, and the instructions appear with
     * the couldn't-find wording.
     */
    private void handlePrinterOffMode() {
        collapseToolbarActionBar();
        progress_bar.setVisibility(View.GONE);
        loaderImageview.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
        noPrinterListLinearlayout.setVisibility(View.VISIBLE);
        toolbarMain.setVisibility(View.VISIBLE);
        instructionViewLinearlayout.setVisibility(View.VISIBLE);
        couldntfindPrinterTextView.setText(getString(R.string.str_couldnt_find));
        couldntfindTextView.setText(getString(R.string.str_your_device));
    }



    @Override
    protected void onDestroy() {
        dismissDialogue();
        // Setting this stops a BOND_NONE poll in connectDevice from rescheduling itself.
        isActivityFinished = true;
        isConnectedListEmpty = true;
        isFirstTime = false;
        // shutdown refuses new tasks but lets a running connect task finish, so connectDevice can
        // still run once after this.
        if (executorsBack != null && !executorsBack.isShutdown()) {
            executorsBack.shutdown();
        }
        // Stops the connecting animation so the Handler no longer reposts into a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacks(handlerTask);
        }
        Global.forgroundActivity = "";
        try {
            if (mReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that is caught and reported.
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            Copilot.getInstance().Report
                    .logEvent(new ErrorAnalyticsEvent(e.getMessage(),"find_device"));
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        // adapter is assigned in initializeView, so this needs onCreate to have got that far; the
        // adapter's dialog is dismissed so it does not outlive the visible screen.
        if (adapter.alertDialog != null) {
            adapter.alertDialog.dismiss();
        }
    }

    /**
     * The whole search path goes through requestPermission, which gets this activity for
     * permission, GPS and listener callbacks.
     */
    private void findDevices() {
        requestPermission.findDevice(this);
    }


    /**
     * The adapter gets bluetoothDeviceList itself, not a copy made here, so edits in place plus
     * notifyDataSetChanged show up. someItemConnected is passed to the adapter unchanged.
     */
    private void setAdapter(boolean someItemConnected) {
        adapter = new OnBoardPrinterFoundAdapter(this, bluetoothDeviceList, this, someItemConnected);
        printerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        printerRecyclerView.setAdapter(adapter);
        findPrinterLinearlayout.setVisibility(View.GONE);
    }

    /**
     * Loads typefaces from app assets; a missing file throws, and the catch in onCreate then
     * swallows it.
     */
    private void fontStyle() {
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        Typeface semiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Text-Bold.otf");
        Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface deviceMonoCellRegularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        textViewMainTitle.setTypeface(regularTypeface);
        textViewhookUpTitle.setTypeface(boldTypeface);
        couldntfindPrinterTextView.setTypeface(regularTypeface);
        couldntfindTextView.setTypeface(boldTypeface);
        skipTextView.setTypeface(regularFont);
        skipTextView1.setTypeface(regularFont);
        searchAgainButton.setTypeface(semiboldTypeface);
        findPrintersearchAgainButton.setTypeface(semiboldTypeface);
        contactSupportTextView.setTypeface(deviceMonoCellRegularFont);
        firstTitleeTextView.setTypeface(regularTypeface);
        thirdTitleTextView.setTypeface(regularTypeface);
        secondTitleTextview.setTypeface(regularTypeface);
    }

    /**
     * Binds every view field, sets the searching text as the first state, and creates bluetoothDb,
     * which the DISCOVERY_STARTED branch reads.
     */
    private void initializeView() {
        printerOnIcon = findViewById(R.id.printerOnIcon);
        plugIcon = findViewById(R.id.plugIcon);
        printerMobileDeviceIcon = findViewById(R.id.printerMobileDeviceIcon);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        printListLinearlayout = findViewById(R.id.printListLinearlayout);
        printerListFirstLinearlayout = findViewById(R.id.printerListFirstLinearlayout);
        noPrinterListLinearlayout = findViewById(R.id.noPrinterListLinearlayout);
        instructionViewLinearlayout = findViewById(R.id.instructionViewLinearlayout);
        findPrinterLinearlayout = findViewById(R.id.findPrinterLinearlayout);
        backLinearLayout = findViewById(R.id.backLinearLayout);
        progressRelativeLayout = findViewById(R.id.progressRelativeLayout);
        toolbarMain = findViewById(R.id.toolbarMain);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewMainTitle = findViewById(R.id.textViewMainTitle);
        textViewhookUpTitle = findViewById(R.id.textViewhookUpTitle);
        skipTextView = findViewById(R.id.skipTextView);
        textViewContactSupport = (TextView) findViewById(R.id.textViewContactSupport);
        contactSupportTextView = (TextView) findViewById(R.id.contactSupportTextView);
        skipTextView1 = findViewById(R.id.skipTextView1);
        firstTitleeTextView = findViewById(R.id.firstTitleeTextView);
        secondTitleTextview = findViewById(R.id.secondTitleTextview);
        thirdTitleTextView = findViewById(R.id.thirdTitleTextView);
        couldntfindPrinterTextView = findViewById(R.id.couldntfindPrinterTextView);
        couldntfindTextView = findViewById(R.id.couldntfindTextView);
        appBarLayout = findViewById(R.id.appBar);
        printerRecyclerView = findViewById(R.id.printerRecyclerView);
        loadergifImageView = findViewById(R.id.loadergifImageView);
        backImageView = findViewById(R.id.backImageView);
        loaderImageview = findViewById(R.id.loaderImageview);
        imageViewConnectPrinter = findViewById(R.id.imageViewConnectPrinter);
        textViewTitle.setVisibility(View.VISIBLE);
        skipTextView.setVisibility(View.GONE);
        skipTextView1.setVisibility(View.GONE);
        searchAgainButton = findViewById(R.id.searchAgainButton);
        findPrintersearchAgainButton = findViewById(R.id.findPrintersearchAgainButton);
        couldntfindPrinterTextView.setText(getString(R.string.str_searching));
        couldntfindTextView.setText(getString(R.string.str_your_device___));
        progress_bar = findViewById(R.id.progress_bar);
        bluetoothDb = new BluetoothDb(this);
        // Built once here with no connected item. Later changes reuse this adapter through
        // notifyAdapter rather than creating a new one.
        setAdapter(false);
        backLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Every click goes through onClick; views without a case there, such as the skip labels, reach
     * the default branch and do nothing.
     */
    private void registerEvent() {
        linearLayoutBack.setOnClickListener(this);
        searchAgainButton.setOnClickListener(this);
        textViewContactSupport.setOnClickListener(this);
        contactSupportTextView.setOnClickListener(this);
        findPrintersearchAgainButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        skipTextView1.setOnClickListener(this);
    }

    /**
     * Adds an offset listener to the app bar. The first event stores the total scroll range, and
     * at full collapse the range plus the offset is zero, for example 200 and -200. Every other
     * offset makes both titles visible. Each call adds one more listener.
     */
    private void collapseToolbarActionBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                    textViewMainTitle.setVisibility(View.VISIBLE);
                    textViewhookUpTitle.setVisibility(View.VISIBLE);
                } else {
                    textViewMainTitle.setVisibility(View.VISIBLE);
                    textViewhookUpTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private boolean isPermissionDenied = false;
    @Override
    protected void onResume() {
        super.onResume();
        Global.mGlobalContext = this;
        // Logs the access event once while the preference flag is unset.
        // onRequestPermissionsResult clears the flag on denial, so a later grant is logged again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!SharePreference.getBoolean(this, "IS_BT_ACCESS")) {
                Copilot.getInstance().Report
                        .logEvent(new BtPermissionAccessEvent("bt_permission_access"));
                SharePreference.putBoolean(this, "IS_BT_ACCESS", true);
            }
        }
    }

    /**
     * Asks GpsUtils to check or turn on GPS. When GPS is enabled and location is granted, the
     * search starts; when it is enabled but not granted, the rationale dialog appears only while
     * isFirstTime holds. When GPS is off, the not-found layout is shown.
     */
    private void checkGpsSetting(final boolean isGpsCancelled) {

        gpsUtils.turnGPSOn(isGpsCancelled,new GpsUtils.onGpsListener() {

            @Override
            public void gpsStatus(boolean isGPSEnable) {
                if (isGPSEnable) {
                    if (ContextCompat.checkSelfPermission(FindDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                        syncDevices();
                    }else{
                        if(isFirstTime) {
                            showPermissionAlertDialog();
                        }
                    }
                } else {
                    handlePrinterOffMode();
                }
            }
        });
    }

    private GpsUtils gpsUtils;
    private void registerBroadcastEvent() {
        // gpsUtils must exist before checkGpsSetting runs, which can happen on the first
        // location-provider broadcast.
        gpsUtils = new GpsUtils(this);
        IntentFilter bluetoothIntentFilter = new IntentFilter();
        bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // From API 26 the flags overload of registerReceiver is used, marking the receiver as
        // exported.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            registerReceiver(mReceiver, bluetoothIntentFilter, Context.RECEIVER_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"),Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(mReceiver, bluetoothIntentFilter);
            registerReceiver(mReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactSupportTextView:
            case R.id.textViewContactSupport:
                handleSupport();
                break;
            case R.id.findPrintersearchAgainButton:
            case R.id.searchAgainButton:
                // Search again goes through the same delegated path as onStart.
                isSearchAgain = true;
                findDevices();
                break;
            case R.id.linearLayoutBack:
            case R.id.backImageView:
                // Back clears the print-command flag and plays the slide-back transition, which is
                // applied after finish.
                finish();
                SharePreference.putBoolean(FindDeviceActivity.this, "PRINT_CMD_ISSUED", false);
                overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a chooser for a prefilled email. If no activity can take it, a toast is shown and the
     * error is reported.
     */
    private void handleSupport() {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.send_email)));
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text));
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getBaseContext(), R.string.there_are_no_email_clients_installed, Toast.LENGTH_SHORT).show();
            Copilot.getInstance().Report
                    .logEvent(new ErrorAnalyticsEvent(ex.getMessage(),
                            "find_device"));
        }
    }

    /**
     * Also called by onBackPressed after it clears the print-command flag.
     */
    private void handleBackEvent() {
        finish();
    }

    /**
     * Returns to the searching layout, clears isAlertDialogShowing so the progress bar can show
     * again, and starts a new search.
     */
    private void handlePrinterListSearchAgain() {
        try {
            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            couldntfindPrinterTextView.setText(getString(R.string.str_searching));
            isAlertDialogShowing = false;
            findDevices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDeviceAlreadyConnected = false;
    /**
     * Set by DeviceConnectionAsyncTask before connectDevice runs, and read for the success result,
     * the remote record and every retry.
     */
    private String deviceAddress = "";

    @Override
    public void onMessageReceived(int messageFrom, byte[] readBuf) {
        Log.d(TAG, "[ConnectToCameraActivity ] onMessageReceived: " + messageFrom);
        if (messageFrom == 1) {
            Copilot.getInstance().Report.logEvent(new ThingConnectedAnalyticsEvent(deviceAddress,"find_device"));
            // Remembered so that a later code 11 does not act on a screen that has already
            // succeeded.
            isDeviceAlreadyConnected = true;
            hideConnectingLoader();
            // Colons are stripped for the remote id, so a 17-character colon-separated address
            // becomes 12 characters.
            String address = deviceAddress.replace(":", "");
            setThingId(address, AccessoryInfo.getFWVersionString());
            if (handler != null) {
                handler.removeCallbacks(handlerTask);
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("device_address", deviceAddress);
            // The caller receives RESULT_OK and the address under the device_address extra.
            setResult(Activity.RESULT_OK, returnIntent);
            BtAutoConnect.cancelDeviceScanning();
            finish();
            super.finish();
        } else if (messageFrom == 12) {
            Log.e(TAG, "onMessageReceived: Device Connection is failed!");
            // The list is refreshed before the dialog, and the OK button then finishes the screen.
            notifyAdapter();
            showCustomDialog("Please check your bluetooth settings. Also check if printer is not connected to any other phone.","Unable to connect", "OK", true);
        } else if (messageFrom == 0) {
            Log.e(TAG, "onMessageReceived: printer disconnected = bytes = "+readBuf);
            isAlertDialogShowing = false;
            // The lists will be rebuilt and a new search starts while the reconnect runs.
            isConnectedListEmpty = true;
            findDevices();
            // The first drop reconnects at once to the same address and position; each later drop
            // shows the retry dialog instead.
            if(isFristTime){
                connectDevice(deviceAddress, position);
                isFristTime = false;
            }else {
                showCustomDialog("Unable to connect due to communication error, Please try again","Alert Message","Try again",false);
            }
        } else if (messageFrom == 11) {
            Log.e(TAG, "onMessageReceived: code = Constants.PRINTER_AUTO_CONNECTED  = " + messageFrom + " isDeviceAlreadyConnected = " +
                    isDeviceAlreadyConnected);
            // Global printer status is set here whether or not the screen finishes.
            Global.printerStatus = 1;
            if (!isDeviceAlreadyConnected) {
                hideConnectingLoader();
                finish();
                Log.e("finish","finish6");
            }
        }
    }

    /**
     * Builds the error popup from its layout with the given texts and hides the close and error
     * images. isToFinishActivity picks what the button does: false reconnects to deviceAddress at
     * position, true closes the screen. Each call replaces the dialog field, so dismissDialogue
     * only reaches the latest one.
     */
    private void showCustomDialog(String alert_message, String title, String buttonText, Boolean isToFinishActivity) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.error_popup_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.imageViewClose);
        LinearLayout ll_holdOnView = (LinearLayout) dialog.findViewById(R.id.ll_holdOnView);
        ImageView imageViewErrorImage = (ImageView) dialog.findViewById(R.id.imageViewErrorImage);
        TextView textViewErrorTitle = (TextView) dialog.findViewById(R.id.textViewErrorTitle);
        TextView textViewErrorDesc = (TextView) dialog.findViewById(R.id.textViewErrorDesc);
        Button buttonErrorOk = (Button) dialog.findViewById(R.id.buttonErrorOk);
        Typeface boldFontType = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Medium.otf");
        Typeface descFontType = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        Typeface radlabFontType = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        textViewErrorTitle.setTypeface(boldFontType);
        textViewErrorDesc.setTypeface(radlabFontType);
        buttonErrorOk.setTypeface(descFontType);
        imageViewClose.setVisibility(View.GONE);
        imageViewErrorImage.setVisibility(View.GONE);
        textViewErrorTitle.setText(title);
        textViewErrorDesc.setText(alert_message);
        buttonErrorOk.setText(buttonText);
        buttonErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isToFinishActivity) {
                    dialog.dismiss();
                    connectDevice(deviceAddress, position);
                }else{
                    dialog.dismiss();
                    finish();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Widens the window to full width after show.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void dismissDialogue() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Set only by onDestroy and read by connectDevice to stop bond polling.
     */
    private boolean isActivityFinished = false;

    /**
     * Maps the firmware string to a code before the association check. For example, "2.3.1" gives
     * "1.2", "1.0.5" gives "1.0", and "3.0" gives an empty code.
     */
    private void setThingId(String physicalId, String firmware) {
        String fwCode = "";
        if (firmware.startsWith("1.")) {
            fwCode = "1.0";
        }
        if (firmware.startsWith("2.")) {
            fwCode = "1.2";
        }
        checkIfCanAssociate(physicalId, firmware, fwCode);
    }


    /**
     * Asks the remote service whether the id can be associated. Approval updates the existing
     * record with the battery status, and a refusal tries to associate the device. The firmware
     * string travels in the parameter called name.
     */
    private void checkIfCanAssociate(String physicalId, String name, String finalFwCode) {
        Copilot.getInstance().Manage.CopilotConnect.Thing.checkIfCanAssociate(
                        physicalId)
                .build().execute(new RequestListener<CanAssociateModel, CanAssociateThingError>() {
                    @Override
                    public void success(CanAssociateModel canAssociateModel) {
                        if (canAssociateModel.isAssociationApproved()) {
                            // Thing can be associated
                            updateThingId(physicalId, name, finalFwCode,AccessoryInfo.batteryStatus);
                        } else {
                            handleAssociateThing(physicalId, name, finalFwCode);
                        }
                    }

                    @Override
                    public void error(CanAssociateThingError canAssociateThingError) {
                        // Every error case falls through to break, so a failed check ends the flow
                        // with no retry or message.
                        switch (canAssociateThingError) {
                            case InvalidParameters:
                            case RequiresRelogin:
                            case ConnectivityError:
                            case GeneralError:
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * Sends one reported status, battery_status, stamped with the current time. finalFwCode goes
     * through withName and name through withFirmware. Success and every error are left without
     * action.
     */
    public void updateThingId(String physicalId, String name, String finalFwCode,int batteryStatus) {
        List<ThingReportedStatusModel> thingReportedStatusModels = new ArrayList<>();
        thingReportedStatusModels.add(new ThingReportedStatusModel(new Date(System.currentTimeMillis()), "battery_status", String.valueOf(batteryStatus)));
        Copilot.getInstance().Manage.CopilotConnect.Thing
                .updateThing(physicalId)
                .withName(finalFwCode)
                .withFirmware(name).withStatus(new ThingStatusModel(new Date(System.currentTimeMillis()), thingReportedStatusModels))
                .build().execute(new RequestListener<ThingModel, UpdateThingError>() {
                    @Override
                    public void success(ThingModel thingModel) {
                    }

                    @Override
                    public void error(UpdateThingError updateThingError) {
                        switch (updateThingError) {
                            case ThingNotFound:
                            case ThingIsNotAssociated:
                            case InvalidParameters:
                            case RequiresRelogin:
                            case ConnectivityError:
                            case GeneralError:
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * Associates the id with name and finalFwCode. As in the other requests here, every result is
     * left without action.
     */
    private void handleAssociateThing(String physicalId, String name, String finalFwCode) {
        Copilot.getInstance().Manage.CopilotConnect.Thing
                .associateThing(physicalId, name, finalFwCode)
                .build().execute(new RequestListener<ThingModel, AssociateThingError>() {
                    @Override
                    public void success(ThingModel thingModel) {
                    }
                    @Override
                    public void error(AssociateThingError associateThingError) {
                        switch (associateThingError) {
                            case ThingAlreadyAssociated:
                            case ThingNotAllowed:
                            case InvalidParameters:
                            case RequiresRelogin:
                            case ConnectivityError:
                            case GeneralError:
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Setting isConnectedListEmpty means the next search starts from an empty list.
     */
    public void hideConnectingLoader() {
        isConnectedListEmpty = true;
        printListLinearlayout.setVisibility(View.GONE);
        findPrinterLinearlayout.setVisibility(View.GONE);
        loadergifImageView.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * position must be a valid index into bluetoothDeviceList, or get throws
     * IndexOutOfBoundsException.
     */
    public void updateLastSelectedPosition(int position) {
        bluetoothDeviceList.get(position).setSelected(false);
        bluetoothDeviceList.get(position).setConnected(false);
        adapter.notifyDataSetChanged();
    }

    private void resetConnectedVariables() {
    }

    @Override
    public void onBackPressed() {
        // Same flag reset as the back button in onClick, but without the slide transition.
        SharePreference.putBoolean(FindDeviceActivity.this, "PRINT_CMD_ISSUED", false);
        handleBackEvent();
    }

    @Override
    public void onMessageBTDisconnected() {
    }

    @Override
    public void onSyncDevices() {
        // Starts the service before searching.
        startBluetoothService();
        syncDevices();
    }

    @Override
    public void onGpsSettingCalled(boolean isGpsCancelled) {
        // Forwards to checkGpsSetting with the cancellation flag unchanged.
        checkGpsSetting(isGpsCancelled);
    }

    /**
     * Fills the three instruction rows. The heading uses the camera wording when the globally
     * recorded device equals the constant compared below, and the printer wording otherwise.
     */
    private void setData() {
        int padding = (int) getResources().getDimension(R.dimen._10sdp);
        printerOnIcon.setPadding(padding, padding, padding, padding);
        printerOnIcon.setImageResource(R.drawable.ic_device_turned_on);
        plugIcon.setImageResource(R.drawable.ic_device_plug);
        printerMobileDeviceIcon.setImageResource(R.drawable.ic_device_bluetooth);
        firstTitleeTextView.setText(R.string.str_make_sure_your_device_is_turned_on);
        secondTitleTextview.setText(R.string.str_plug_your_device_into_a_power_source);
        thirdTitleTextView.setText(R.string.str_place_your_device_close_to_your_mobile_device);
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
            couldntfindTextView.setText(getString(R.string.str_your_camera___));
        } else {
            couldntfindTextView.setText(getString(R.string.str_connect_your_printer));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth request is handled. Acceptance calls the wrapper's enable, and
        // a cancel shows a toast without starting a search.
        if (requestCode == ENABLE_BT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                DefalutBleutoothAdapter.getInstance().enableBluetoothAdapter();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "Bluetooth is not enabled.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Not an AsyncTask. Each call shuts down the previous single-thread executor and stores a new
     * one in executorsBack, which onDestroy shuts down.
     */
    public class DeviceConnectionAsyncTask {
        int mposition;

        public DeviceConnectionAsyncTask(int position) {
            this.mposition = position;
        }

        /**
         * Shuts down the previous executor so only the latest tap's task is queued, then pairs on
         * a new thread when the device has no bond. A pairing failure is reported, and the
         * connection attempt goes ahead either way.
         */
        public void executorDeviceConnectionAsync(BluetoothDevice bluetoothDevice) {
            if (executorsBack != null && !executorsBack.isShutdown()) {
                executorsBack.shutdown();
            }
            executorsBack = Executors.newSingleThreadExecutor();
            executorsBack.execute(() -> {
                try {
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        Log.d(TAG, "onItemClick: PAiring Device");
                        BluetoothConn.pairDevice(bluetoothDevice);
                    }
                } catch (Exception e) {
                    Copilot.getInstance().Report
                            .logEvent(new ErrorAnalyticsEvent(e.getMessage(),
                                    "find_device"));
                    e
                            .printStackTrace();
                }
                // Written on the worker thread before connectDevice, so onMessageReceived and the
                // retry dialog later use this address.
                deviceAddress = bluetoothDevice.getAddress();
                connectDevice(bluetoothDevice.getAddress(), mposition);
            });
        }
    }

    @Override
    public void onPermissionEnable(boolean isPermissionEnable) {

    }

    /**
     * Below API 23 permissions are granted at install, so true comes back at once. Otherwise a
     * missing fine-location grant raises a request and returns false, and each such call raises
     * another request.
     */
    private boolean checkAndRequestPermissions() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Requests only ACCESS_FINE_LOCATION, under REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    public void requestReadPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ID_MULTIPLE_PERMISSIONS);
    }

    /**
     * When isConnectedListEmpty is set, both device lists are cleared in place because the adapter
     * holds bluetoothDeviceList by reference. The screen then shows the searching state before
     * Bluetooth is enabled.
     */
    private void syncDevices() {
        if (isConnectedListEmpty) {
            mAvailableBTDeviceList.clear();
            bluetoothDeviceList.clear();
        }
        // Turns on the progress bar once per search cycle.
        showAlertDialog();

        loaderImageview.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        noPrinterListLinearlayout.setVisibility(View.VISIBLE);
        instructionViewLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);
        couldntfindPrinterTextView.setText(getString(R.string.str_searching));
        couldntfindTextView.setText(getString(R.string.str_your_device___));

        // From API 31 the adapter work waits for the Bluetooth permission; without it the layout
        // stays on searching until a grant restarts the flow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(requestPermission.checkBluetoothPermission(this)) {
                enableBluetoothAdapter();
            }else{
                requestPermission.requestBluetoothPermission(this);
            }
        }else{
            enableBluetoothAdapter();
        }
    }

    /**
     * Gets the adapter through the wrapper. With no adapter, the flags are reset so a later search
     * starts clean. Otherwise it enables Bluetooth if needed, re-registers the receiver with the
     * disconnect action added, and starts discovery one second later.
     */
    private void enableBluetoothAdapter(){
        DefalutBleutoothAdapter.getInstance().createBluetoothAdapter(this);
        if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() == null) {
            // Device does not support Bluetooth
            progress_bar.setVisibility(View.GONE);
            isAlertDialogShowing = false;
            isConnectedListEmpty = true;
        } else {
            if(!DefalutBleutoothAdapter.getInstance().isBluetoothAdapterEnable()){
               // Above API 32 the user is asked through the system screen, with the answer in
               // onActivityResult; on older versions the wrapper enables the adapter directly.
               if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
                   startActivityForResult(enableBluetoothIntent, ENABLE_BT_REQUEST_CODE);
               }else{
                   DefalutBleutoothAdapter.getInstance().enableBluetoothAdapter();
               }
            }
            try {
                // Unregistering first means the registrations below replace the earlier set. The
                // throw when nothing is registered is caught and reported.
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Copilot.getInstance().Report
                        .logEvent(new ErrorAnalyticsEvent(e.getMessage(),
                                "find_device"));
                e.printStackTrace();
            }
            try {
                IntentFilter bluetoothIntentFilter = new IntentFilter();
                bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                bluetoothIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
                bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    registerReceiver(mReceiver, bluetoothIntentFilter,Context.RECEIVER_EXPORTED);
                    registerReceiver(mReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"),Context.RECEIVER_EXPORTED);
                    registerReceiver(mReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"),Context.RECEIVER_EXPORTED);
                }else{
                    registerReceiver(mReceiver, bluetoothIntentFilter);
                    registerReceiver(mReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"));
                    registerReceiver(mReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                }
            } catch (Exception e) {
                Copilot.getInstance().Report
                        .logEvent(new ErrorAnalyticsEvent(e.getMessage(),
                                "find_device"));
                e.printStackTrace();
            }
            // Discovery starts after a 1000 ms delay on the main thread, whether or not the user
            // has yet answered the enable request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DefalutBleutoothAdapter.getInstance().startBluetoothDiscovery();
                }
            }, 1000);
        }
    }


    /**
     * Despite the name, this only shows the progress bar, and only when isAlertDialogShowing is
     * clear.
     */
    void showAlertDialog() {
        if (!isAlertDialogShowing) {
            progress_bar.setVisibility(View.VISIBLE);
            isAlertDialogShowing = true;
        }
    }

    /**
     * Looks for a connected socket whose device matches the found device by address, is bonded and
     * is not yet listed. A match is inserted at the front as selected and connected and returned;
     * otherwise the result is null. The found item's name is replaced with the socket device's
     * name.
     */
    private BluetoothDeviceInfo isAlreadyConnectedDeviceActive(DeviceItem activeBluetoothDevice) {
        List<BluetoothDevice> alreadyConnectedDevice = new ArrayList<>();
        Set<BluetoothSocket> bluetoothSocketSet = BluetoothSocketConfig.getInstance().getConnectedSocketList();
        Log.e(TAG, "isAlreadyConnectedDeviceActive: size = " + bluetoothSocketSet.size());
        for (BluetoothSocket bluetoothSocket : bluetoothSocketSet) {
            alreadyConnectedDevice.add(bluetoothSocket.getRemoteDevice());
            Log.e(TAG, "isAlreadyConnectedDeviceActive: activeBluetoothDevice = " + activeBluetoothDevice.getAddress() + " alreadyConnectedDevice = " + bluetoothSocket.getRemoteDevice().getAddress());
            if (activeBluetoothDevice.getDevice().getAddress().equals(bluetoothSocket.getRemoteDevice().getAddress()) && activeBluetoothDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED && !isContainDevice(bluetoothDeviceList, activeBluetoothDevice)) {
                activeBluetoothDevice.setDeviceName(bluetoothSocket.getRemoteDevice().getName());
                BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo();
                bluetoothDeviceInfo.setBluetoothDevice(activeBluetoothDevice.getDevice());
                bluetoothDeviceInfo.setSelected(true);
                bluetoothDeviceInfo.setConnected(true);
                bluetoothDeviceList.add(0, bluetoothDeviceInfo);
                mAvailableBTDeviceList.add(0, activeBluetoothDevice.getDevice());
                notifyAdapter();
                Log.e(TAG, "isLastConnectedDeviceActive: LastConnectedDevice is active");
                return bluetoothDeviceInfo;
            }
        }
        return null;
    }

    private int position;
    /**
     * Linear scan by hardware address that stops at the first match. For example, a list of three
     * with the match at index 1 makes two comparisons and returns true.
     */
    public boolean isContainDevice(ArrayList<BluetoothDeviceInfo> list, DeviceItem deviceItem) {
        boolean isContain = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBluetoothDevice().getAddress().equals(deviceItem.getDevice().getAddress())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }


    private boolean isSecondClick = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bluetooth permission result: a grant restarts the permission flow. Denials are counted
        // in a static field, so the first re-requests and the second opens the settings dialog;
        // the count carries over to later instances in the same process.
        if(requestCode == RequestPermissionUtil.REQUEST_ID_BLUETOOTH_PERMISSIONS){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPermission.requestPermission(this, this);
            } else {
                if(++isBluetoothPermissionDenied >= 2){
                    showPermissionDialog();
                }else {
                    requestPermission.requestBluetoothPermission(this);
                }
            }
        }
        // Location result: a grant starts the services and the search through startDeviceSearch.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermissionDenied = false;
                startBluetoothServices();
                startDeviceSearch();
            } else {
                isPermissionDenied = true;
            }

            // The current grant state is then checked again. While denied, the first time shows
            // the rationale dialog and later times open the app settings screen.
            if (ContextCompat.checkSelfPermission(FindDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                Copilot.getInstance().Report
                        .logEvent(new BtPermissionDeniedEvent("bt_permission_denied"));
                SharePreference.putBoolean(FindDeviceActivity.this, "IS_BT_ACCESS", false);
                isPermissionDenied = true;
                // isFirstTime is also read by checkGpsSetting, so after the first denial neither
                // path shows the rationale dialog again.
                if(isFirstTime) {
                    showPermissionAlertDialog();
                    isFirstTime = false;
                }else{
                    DeviceManager.openSettings(FindDeviceActivity.this, 101);
                }
            } else if (ContextCompat.checkSelfPermission(FindDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (!SharePreference.getBoolean(FindDeviceActivity.this, "IS_BT_ACCESS")) {
                    Copilot.getInstance().Report.logEvent(new BtPermissionAccessEvent("bt_permission_access"));
                    SharePreference.putBoolean(FindDeviceActivity.this, "IS_BT_ACCESS", true);
                    isPermissionDenied = false;
                }
            }
        }
    }

    /**
     * Picks the second title when the preference flag is set. OK requests location again, and
     * Cancel dismisses the dialog and hides the progress bar.
     */
    private void showPermissionAlertDialog(){
        String title = getString(R.string.location_permissionOne);
        if(SharePreference.getBoolean(this,"IS_LOCATION_MSG_NEED_CHANGE")){
            title = getString(R.string.location_permissionTwo);
        }
        showDialogOK(title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                checkAndRequestPermissions();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                progress_bar.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
    }

    /**
     * Builds a platform AlertDialog in a local variable that hides the alertDialog field, so
     * showPermissionDialog's dialog is left alone.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener listener) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create();
        // Button colours are set in onShow because getButton returns null until the dialog has
        // been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Color.YELLOW);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Color.RED);
            }
        });
        alertDialog.show();
    }

    /**
     * Non-cancelable dialog whose only button opens the app settings screen. It is kept in the
     * alertDialog field.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission required").setMessage(getSTringbyVersion())
                .setPositiveButton("Ok", (di, i) -> {
                    DeviceManager.openSettings( this,
                    101);
                });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        if(!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Above API 30 the text also names Nearby Devices, in line with the Bluetooth runtime
     * permissions requested from API 31.
     */
    private String getSTringbyVersion(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "Location and Nearby Devices permissions are needed to be allowed to use this app without any problems." :
                "Location permissions are needed to be allowed to use this app without any problems.";
    }
    /**
     * Static, so the denial count survives activity recreation within the process.
     */
    private static int isBluetoothPermissionDenied = 0;
}
