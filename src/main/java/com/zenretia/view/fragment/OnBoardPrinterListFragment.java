/*
 * Runs the onboarding step that finds a nearby printer or camera over Bluetooth, lists it, and
 * starts connecting to the one the user taps. A broadcast receiver feeds discovery results into
 * bluetoothDeviceList, which backs the RecyclerView adapter. Devices that already hold a bonded
 * socket in BluetoothSocketConfig are put at index 0. Discovery runs only after the location
 * permission, and on Android 12+ the Bluetooth permission, pass. A tap pairs the device and waits
 * for the bond on a single-thread executor, then asks a background service to connect by
 * broadcast. The host activity's onMessageReceived codes move the layout between searching, list,
 * connecting and done.
 */
package com.zenretia.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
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
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.ContactSupportAnalyticsEvent;
import com.copilot.core.Copilot;
import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.Model.BluetoothDeviceInfo;
import com.zenretia.Model.PrinterList;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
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
import com.zenretia.customevents.TutorialSkipEvent;
import com.zenretia.view.activity.BaseActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.OnBoardingActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OnBoardPrinterListFragment extends Fragment implements View.OnClickListener, OnBoardPrinterFoundAdapter.FindDeviceItemClickListener, BaseActivity.Messanger, RequestPermissionUtil.OnPermissionListener {

    /**
     * Request code for the ActivityCompat.requestPermissions calls made by permission() and its
     * API-level helpers. onRequestPermissionsResult here acts on REQUEST_ID_MULTIPLE_PERMISSIONS
     * and on the utility's Bluetooth code only.
     */
    private static final int PERMISSION_ALL = 1;

    /**
     * Request code used by requestReadPhoneStatePermission. onRequestPermissionsResult checks for
     * it before it reads grantResults and the location state.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    public static final int REQ_CONN = 3548;
    /**
     * Permission set for devices below Android 12, where discovery needs only fine location. Code
     * reads it as PERMISSIONS[0], so the single entry must stay first.
     */
    private final static String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The check methods read this set by index 0, 1 and 2 rather than by looping. Reordering or
     * adding entries changes which permission each check and rationale test sees.
     */
    private static final String[] ANDROID_13_BLE_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    /**
     * This set holds the same three permissions in the same order as the Android 13 set.
     * checkPermissionAboveAndroid12 and checkRequestPermissionAboveAndroid12 also read it by fixed
     * index.
     */
    private static final String[] ANDROID_12_BLE_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };


    private final String TAG = "OnBoardPrinterList";
    /**
     * Static: newInstance sets it and every instance shares it, so the key from the latest
     * newInstance decides hadleSkip. It is also kept in the arguments and restored in onCreate.
     */
    public static String mKey = "";
    /**
     * All view fields are bound in initializeView during onCreateView. The receiver, the message
     * callbacks and the layout helpers use them without null checks, so they must not run before
     * the view exists.
     */
    private LinearLayout linearLayoutBack, printListLinearlayout, printerListFirstLinearlayout, noPrinterListLinearlayout, instructionViewLinearlayout, findPrinterLinearlayout, backLinearLayout;
    private RelativeLayout progressRelativeLayout;
    private TextView textViewTitle,
            textViewMainTitle, skipTextView, textViewContactSupport, contactSupportTextView, skipTextView1, firstTitleeTextView, secondTitleTextview, thirdTitleTextView, couldntfindPrinterTextView, couldntfindTextView, textViewhookUpTitle;
    private AppBarLayout appBarLayout;
    private Button searchAgainButton, findPrintersearchAgainButton;
    private GifImageView loadergifImageView;
    private GifDrawable gifDrawable;
    private OnBoardingActivity homeActivity;
    private View toolbarMain;
    private ImageView backImageView, imageViewConnectPrinter, loaderImageview;
    RequestPermissionUtil requestPermissionUtil;
    private RecyclerView printerRecyclerView;
    private OnItemSelectedListener listener;
    private android.os.Handler handler;
    private Runnable handlerTask;
    private ImageView printerMobileDeviceIcon, printerOnIcon, plugIcon;
    private BluetoothConnector.BluetoothSocketWrapper socketWrapper;
    private BluetoothDb bluetoothDb;
    public Intent startIntent = null;
    /**
     * Only resetConnectedVariables writes these two flags. It clears both whenever findDevice
     * wipes a list that held connected entries.
     */
    boolean isLastConnectedActive = false;
    boolean isConnectedActive = false;
    private int pos;
    /**
     * bluetoothDeviceList is the list handed to the adapter in setAdapter, and each change to it
     * is followed by notifyAdapter. mAvailableBTDeviceList mirrors it with the raw devices and is
     * what ACTION_FOUND checks to skip duplicates. Both get connected devices at index 0 and both
     * are cleared together in syncDevices.
     */
    private ArrayList<PrinterList> printerLists = new ArrayList<>();
    private ArrayList<FoundBluetooth> localDbList = new ArrayList<>();
    private ArrayList<BluetoothDeviceInfo> bluetoothDeviceList = new ArrayList<>();
    private ArrayList<BluetoothDevice> mAvailableBTDeviceList = new ArrayList<>();
    private ProgressBar progress_bar;
    /**
     * Gates showAlertDialog so the progress bar is shown once per search. Discovery end, an empty
     * adapter or a failure sets it back to false so the next search can show the spinner again.
     */
    private boolean isAlertDialogShowing = false;
    private ProgressDialog applicationAlertDialog;
    private GpsUtils gpsUtils;
    private boolean isSearchAgain = true;
    /**
     * False means the list currently holds entries taken from live connected sockets.
     * startDeviceSearch sets it to false when it finds a bonded socket, and findDevice then clears
     * the list before a new scan. Most reset paths set it back to true.
     */
    private boolean isConnectedListEmpty = true;
    private BluetoothDevice BTDevice;
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private String deviceAddress = "";
    private int deviceCount = 0;
    private OnBoardPrinterFoundAdapter adapter;
    private int animImagesCount = 0;
    private ArrayList<ConnectingAnim> animImagesArrayList = new ArrayList<>();
    /**
     * Set when code 1 reports a connection. A later code 11 (auto-connect) then leaves the view
     * alone, because the connected state has already been applied.
     */
    private boolean isDeviceAlreadyConnected = false;
    private boolean isPermissionDenied = false;
    private boolean isSecondClick = false;
    private SharedPreferences permissionStatus;
    private RequestPermissionUtil requestUtil;
    /**
     * Set in onDestroy and checked by the UI-thread runnable in connectDevice. That keeps a
     * connect started before destruction from writing the globals and sending the connect
     * broadcast afterwards.
     */
    private boolean isActivityFinished = false;
    /**
     * One-shot gate for the permission and GPS prompts. onStart prompts only while it is true.
     * checkAndRequestPermissions and onRequestPermissionsResult flip it each time a denial is
     * handled, so the custom dialogs appear on alternate attempts rather than on every one.
     */
    private boolean isFirstTime=true;
    private boolean isPermissionApplied;
    /**
     * Holds the executor of the latest connect attempt. DeviceConnectionExecutors replaces it, the
     * retry in connectDevice posts to whatever it holds then, and onDestroy shuts it down.
     */
    private ExecutorService executorsBack;
    /**
     * Guards registerBroadcastEvent, because onStart and syncDevices both call it. Only onDestroy
     * clears it, after unregistering.
     */
    private boolean isReceiverRegistered = false;

    public OnBoardPrinterListFragment() {

    }


    /**
     * The key goes both into the arguments, so onCreate can restore it after recreation, and into
     * the static mKey, so it takes effect at once. For example, newInstance("quick_tips") makes
     * the skip button finish the host without opening MainActivity.
     */
    public static OnBoardPrinterListFragment newInstance(String key) {
        OnBoardPrinterListFragment fragment = new OnBoardPrinterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        mKey = key;
        return fragment;
    }

    /**
     * A single receiver handles Bluetooth state, discovery, found-device, accessory-info,
     * disconnect and location-provider broadcasts. Any exception inside a branch is caught and
     * printed, so one malformed intent does not stop later broadcasts from being handled.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        String TAG = "mReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            try {
                action = intent.getAction();
                // Both ON and OFF restart the search. startDeviceSearch goes through findDevice
                // and syncDevices, which asks the adapter to enable Bluetooth again if it is off.
                // The transitional TURNING states fall through to the return and do nothing.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON) {
                        Log.d(TAG, "onReceive: State: ON");
                        startDeviceSearch();
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        Log.e(TAG, "onReceive: State: OFF");
                        startDeviceSearch();
                    }
                    return;
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    Log.d(TAG, "eeive: ACTION_DISCOVERY_STARTED");
                    // Reloads the stored devices from the local database at the start of each
                    // discovery run, so the snapshot matches what the last successful connect
                    // saved.
                    localDbList = bluetoothDb.getAllBluetoothData();
                } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    Log.d(TAG, "onReceive: ACTION_CONNECTION_STATE_CHANGED");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // When the scan ends, the spinner hides and the flags reset. notifyAdapter
                    // then calls notifyCount, which switches to the not-found instructions if
                    // nothing was added during the scan.
                    progress_bar.setVisibility(View.GONE);
                    isAlertDialogShowing = false;
                    isConnectedListEmpty = true;
                    Log.d(TAG, "onReceive: ACTION_DISCOVERY_FINISHED");
                    notifyAdapter();
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    Log.d(TAG, "onReceive: ACTION_ACL_CONNECTED");
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    String deviceState, deviceBondState;
                    try {
                        // Discovery also reports devices before their names are known, so both the
                        // class filter and the name checks below run on each report.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                        Log.d(TAG, "onReceive: ACTION_FOUND: " + device.getName());
                        // only imaging devices are listed
                        if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING)
                            return;
                        Log.d(TAG, "onReceive: Imaging Device: " + deviceAddress);
                        Log.d(TAG, "onReceive: Imaging Device: " + device.getName());
                        try {
                            // A null or blank name cannot pass the name filter below, so such
                            // devices are dropped here and may be listed on a later report once
                            // the name has resolved.
                            if (device.getName() == null || device.getName().trim().isEmpty()) {
                                Log.d(TAG, "onReceive: " + device.getAddress() + " has not name");
                                return;
                            }
                            // A device is added only if it is not listed yet (BluetoothDevice
                            // equality is by address) and its name contains the fixed model
                            // string. Any other imaging device is ignored.
                            if (!mAvailableBTDeviceList.contains(device) && (device.getName()).contains("Kodak Smile")) {
                                // The state label depends only on the bond state. A bonded device
                                // reads "Connected" even when no socket to it is open.
                                deviceBondState = device.getBondState() == BluetoothDevice.BOND_BONDED ? "Connected" : "Disconnected";
                                deviceState = deviceBondState;
                                Log.e(TAG, "onReceive: Device state = " + device.getBondState() + " status = " + deviceState);

                                DeviceItem deviceItem = new DeviceItem(device.getName(), device.getAddress(), deviceState, device);

                                //show last connected device on the top of received list
                                isAlreadyConnectedDeviceActive(deviceItem);
                                // isAlreadyConnectedDeviceActive may just have put this device at
                                // index 0 as connected. The address check here keeps it from being
                                // added a second time at the end as not connected.
                                if (!isContainDevice(bluetoothDeviceList, deviceItem)) {
                                    Log.d(TAG, "onReceive: add " + deviceItem);
                                    BluetoothDeviceInfo bluetoothDeviceInfo1 = new BluetoothDeviceInfo();
                                    bluetoothDeviceInfo1.setBluetoothDevice(device);
                                    bluetoothDeviceInfo1.setSelected(false);
                                    bluetoothDeviceInfo1.setConnected(false);
                                    bluetoothDeviceList.add(bluetoothDeviceInfo1);
                                    mAvailableBTDeviceList.add(device);
                                    notifyAdapter();
                                    Log.d(TAG, "onReceive: after notifyAdapter " + deviceItem);
                                    isAlertDialogShowing = false;
                                    isConnectedListEmpty = true;
                                    // The first accepted device switches the screen from the
                                    // searching layout to the list layout and hides the spinner
                                    // and the instruction panels.
                                    textViewMainTitle.setText(R.string.str_device_found_text);
                                    textViewhookUpTitle.setText(R.string.str_lets_hookup_text);
                                    progress_bar.setVisibility(View.GONE);
                                    printerListFirstLinearlayout.setVisibility(View.VISIBLE);
                                    printListLinearlayout.setVisibility(View.VISIBLE);
                                    linearLayoutBack.setVisibility(View.VISIBLE);
                                    noPrinterListLinearlayout.setVisibility(View.GONE);
                                    instructionViewLinearlayout.setVisibility(View.GONE);
                                    progressRelativeLayout.setVisibility(View.GONE);
                                }
                                isConnectedListEmpty = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (intent.getAction().equals("GET_ACCESSARY_INFO_RESPONSE")) {
                    Log.e(TAG, "onReceive: GET_ACCESSOY_INFO_RESPONSE");
                    byte[] bytes = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                    Global.setConnectedDevice(bytes[5]);
                    Log.e(TAG, "onReceive: bytes = " + bytes);
                    Log.e(TAG, "onReceive: accessoryInfo = " + new AccessoryInfo(Bytes.getPayloadBytes(bytes)).toString());
                } else if (action.equals("ALERT_DEVICE_DISCONNECTED")) {
                    Log.e(TAG, "onReceive: Device disconnected! remove the device from list");
                    Log.e(TAG, "onReceive: remvove device = " + intent.getStringExtra("device_address"));
                    Global.setConnectedDevice(Constants.KODAK_SMILE);

                } else if (action.matches("android.location.PROVIDERS_CHANGED")) {
                    DefalutBleutoothAdapter.getInstance().cancelBluetoothDiscovery();
                    checkGpsSetting(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Walks the open sockets. For the first one whose remote address equals the found device's
     * address, while that device is bonded and not listed yet, it inserts an entry marked selected
     * and connected at index 0 of both lists and returns it. Otherwise it returns null. The
     * receiver ignores the return value and uses only the insertion.
     */
    private BluetoothDeviceInfo isAlreadyConnectedDeviceActive(DeviceItem activeBluetoothDevice) {
        ArrayList<BluetoothDevice> alreadyConnectedDeviceList = new ArrayList<>();
        Set<BluetoothSocket> bluetoothSocketSet = BluetoothSocketConfig.getInstance().getConnectedSocketList();
        Log.e(TAG, "isAlreadyConnectedDeviceActive: size = " + bluetoothSocketSet.size());
        for (BluetoothSocket alreadyConnectedDevice : bluetoothSocketSet) {
            alreadyConnectedDeviceList.add(alreadyConnectedDevice.getRemoteDevice());
            Log.e(TAG, "isAlreadyConnectedDeviceActive: activeBluetoothDevice = " + activeBluetoothDevice.getAddress() + " alreadyConnectedDevice = " + alreadyConnectedDevice.getRemoteDevice().getAddress());
            if (activeBluetoothDevice.getDevice().getAddress().equals(alreadyConnectedDevice.getRemoteDevice().getAddress()) && activeBluetoothDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                if (!isContainDevice(bluetoothDeviceList, activeBluetoothDevice)) {
                    activeBluetoothDevice.setDeviceName(alreadyConnectedDevice.getRemoteDevice().getName());
                    BluetoothDeviceInfo listedBluetoothDeviceInfo = new BluetoothDeviceInfo();
                    listedBluetoothDeviceInfo.setBluetoothDevice(activeBluetoothDevice.getDevice());
                    listedBluetoothDeviceInfo.setSelected(true);
                    listedBluetoothDeviceInfo.setConnected(true);
                    bluetoothDeviceList.add(0, listedBluetoothDeviceInfo);
                    mAvailableBTDeviceList.add(0, activeBluetoothDevice.getDevice());
                    notifyAdapter();
                    Log.e(TAG, "isLastConnectedDeviceActive: LastConnectedDevice is active");
                    return listedBluetoothDeviceInfo;
                }
            }
        }
        return null;
    }


    /**
     * Restores mKey from the arguments after the system recreates the fragment, because the static
     * value alone may no longer hold the key for this instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("key")) {
            mKey = getArguments().getString("key");
        }
    }

    /**
     * The order matters here. initializeView binds the views and sets homeActivity and the
     * adapter, which setTypeface, registerEvent and setPostman need. requestPermissionUtil must
     * exist before onStart and findDevice use it. If any step throws, the inflated view is still
     * returned, with the steps after it skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = inflator.inflate(R.layout.on_board_printer_list_fragment, container, false);
        try {
            initializeView(view);
            setTypeface();
            registerEvent();
            gpsUtils = new GpsUtils(getActivity());
            homeActivity.setPostman(this);
            requestPermissionUtil = new RequestPermissionUtil();
            requestPermissionUtil.requestPermission(getActivity(), this);
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * When the selected device is the camera variant, the texts and the three instruction icons
     * switch to their camera versions. getDimension returns pixels as a float, and it is truncated
     * to an int for the padding.
     */
    private void setData() {
        couldntfindPrinterTextView.setText(getString(R.string.str_searching));
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            couldntfindTextView.setText(getString(R.string.str_your_camera___));
            firstTitleeTextView.setText(R.string.str_camera_printer_turn_on);
            secondTitleTextview.setText(R.string.str_try_to_plug_camera);
            thirdTitleTextView.setText(R.string.str_locate_camera);
            int padding = (int) getResources().getDimension(R.dimen._10sdp);
            printerOnIcon.setPadding(padding, padding, padding, padding);
            printerOnIcon.setImageResource(R.drawable.ic_camera_on);
            plugIcon.setImageResource(R.drawable.ic_camera_to_power);
            printerMobileDeviceIcon.setImageResource(R.drawable.ic_device_camera_mobile);
        } else {
            couldntfindTextView.setText(getString(R.string.str_connecting_to_yourprinter));
        }
    }

    /**
     * Marks the entry at that index as neither selected nor connected. The index must be within
     * bluetoothDeviceList, or get throws IndexOutOfBoundsException to the caller.
     */
    public void updateLastSelectedPosition(int currentSelectedPosition) {
        bluetoothDeviceList.get(currentSelectedPosition).setSelected(false);
        bluetoothDeviceList.get(currentSelectedPosition).setConnected(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each bonded socket becomes a selected, connected entry at index 0 before findDevice runs. If
     * findDevice's permission checks pass, syncDevices empties both lists before scanning.
     * Connected devices then come back at the top through isAlreadyConnectedDeviceActive when
     * discovery reports them.
     */
    private void startDeviceSearch() {
        Set<BluetoothSocket> bluetoothSocketSet = BluetoothSocketConfig.getInstance().getConnectedSocketList();
        //find last device
        Log.e(TAG, "handleOverlay: bluetoothSocketSet = " + bluetoothSocketSet);
        Log.e(TAG, "handleOverlay: bluetoothSocketSet size = " + bluetoothSocketSet.size());
        // Reads the socket set again rather than using the local bluetoothSocketSet. An empty set
        // skips straight to findDevice.
        if (BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0) {
            for (BluetoothSocket connectedSocket : bluetoothSocketSet) {
                try {
                    Log.e(TAG, "handleOverlay: connectedDevice state = " + connectedSocket.getRemoteDevice().getBondState());
                    if (connectedSocket.getRemoteDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                        isAlertDialogShowing = true;
                        isConnectedListEmpty = false;
                        isSearchAgain = false;
                        BluetoothDeviceInfo listedBluetoothDeviceInfo = new BluetoothDeviceInfo();
                        listedBluetoothDeviceInfo.setBluetoothDevice(connectedSocket.getRemoteDevice());
                        listedBluetoothDeviceInfo.setSelected(true);
                        listedBluetoothDeviceInfo.setConnected(true);
                        bluetoothDeviceList.add(0, listedBluetoothDeviceInfo);
                        mAvailableBTDeviceList.add(0, connectedSocket.getRemoteDevice());
                        notifyAdapter();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        findDevice();
    }

    /**
     * The adapter may still be null if onCreateView failed before setAdapter. notifyCount still
     * runs, so the empty-list view can be shown.
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifyCount();
    }

    /**
     * The list layout is switched on only on the transition into it. For example, the first device
     * found finds printerListFirstLinearlayout GONE and changes the views, while the second finds
     * it VISIBLE and leaves them alone. An empty list always shows the printer-off instructions.
     */
    private void notifyCount() {
        if (bluetoothDeviceList.size() > 0) {
            if (printerListFirstLinearlayout.getVisibility() != View.VISIBLE) {
                textViewMainTitle.setVisibility(View.VISIBLE);
                textViewMainTitle.setText(R.string.str_printer_found_text);
                textViewhookUpTitle.setText(R.string.str_lets_hookup_text);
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
     * A linear scan comparing address strings, which returns at the first match. An empty list
     * gives false.
     */
    public boolean isContainDevice(ArrayList<BluetoothDeviceInfo> deviceList, DeviceItem device) {
        boolean isContain = false;
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getBluetoothDevice().getAddress().equals(device.getDevice().getAddress())) {
                isContain = true;
                break;
            }
        }

        return isContain;
    }

    /**
     * On Android 12 and later both location and the Bluetooth runtime permission must pass, while
     * earlier versions need location only. If checkAndRequestPermissions returns false, the method
     * may start a request but does not scan. A later grant must call startDeviceSearch or
     * findDevice again.
     */
    private void findDevice() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (checkAndRequestPermissions() && requestPermissionUtil.checkBluetoothPermission(getActivity())) {
                // Entries taken from live sockets (isConnectedListEmpty false) are dropped before
                // the scan, together with the two connected flags.
                if (!isConnectedListEmpty) {
                    bluetoothDeviceList.clear();
                    resetConnectedVariables();
                    notifyAdapter();
                }
                syncDevices();
            }

        } else {
            if (checkAndRequestPermissions()) {
                if (!isConnectedListEmpty) {
                    bluetoothDeviceList.clear();
                    resetConnectedVariables();
                    notifyAdapter();
                }
                syncDevices();
            }

        }


    }

    private void resetConnectedVariables() {
        isLastConnectedActive = false;
        isConnectedActive = false;
    }

    /**
     * Puts the screen into the searching state, creates the adapter wrapper and, if Bluetooth
     * exists, enables it when off. It then makes sure the receiver is registered, so ACTION_FOUND
     * and DISCOVERY_FINISHED arrive for the scan it starts. With no Bluetooth adapter only the
     * spinner hides, and the searching texts stay on screen.
     */
    private void syncDevices() {
        mAvailableBTDeviceList.clear();
        bluetoothDeviceList.clear();
        showAlertDialog();
        linearLayoutBack.setVisibility(View.INVISIBLE);
        loaderImageview.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        noPrinterListLinearlayout.setVisibility(View.VISIBLE);
        instructionViewLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);
        couldntfindPrinterTextView.setText(getString(R.string.str_searching));
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            couldntfindTextView.setText(getString(R.string.str_your_camera___));
        } else {
            couldntfindTextView.setText(getString(R.string.str_connecting_to_yourprinter));
        }

        // createBluetoothAdapter must run before the null check below, because
        // getDefaultBluetoothAdapter reads what it set up.
        DefalutBleutoothAdapter.getInstance().createBluetoothAdapter(getActivity());

        if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() == null) {
            progress_bar.setVisibility(View.GONE);
            isAlertDialogShowing = false;
            isConnectedListEmpty = true;
        } else {
            if (!DefalutBleutoothAdapter.getInstance().isBluetoothAdapterEnable()) {
                DefalutBleutoothAdapter.getInstance().enableBluetoothAdapter();
            }

            try {
                registerBroadcastEvent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scan starts one second later, from a Handler bound to the calling thread's
            // looper, so syncDevices has to be called on a thread that has a looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DefalutBleutoothAdapter.getInstance().startBluetoothDiscovery();
                }
            }, 1000);
        }
    }

    /**
     * No dialog is built despite the name. It only shows the progress bar, and the flag keeps
     * repeated calls from acting again until a reset path clears it.
     */
    void showAlertDialog() {
        if (!isAlertDialogShowing) {
            progress_bar.setVisibility(View.VISIBLE);
            isAlertDialogShowing = true;
        }
    }

    /**
     * Hides every section including the toolbar. Code 11 uses it when a printer connects by itself
     * before any manual connect finished.
     */
    private void printerFoundView() {
        loaderImageview.setVisibility(View.GONE);
        noPrinterListLinearlayout.setVisibility(View.GONE);
        toolbarMain.setVisibility(View.GONE);
        instructionViewLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list and connecting sections after a connection succeeds, and marks the list as no
     * longer holding live-socket entries.
     */
    public void hideConnectingLoader() {
        isConnectedListEmpty = true;
        printListLinearlayout.setVisibility(View.GONE);
        findPrinterLinearlayout.setVisibility(View.GONE);
        loadergifImageView.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the integer codes the host activity passes on. 1 is handled as a connect
     * success, 12 as a connect failure, 0 as a disconnect and 11 as an automatic connection. Other
     * codes are ignored.
     */
    @Override
    public void onMessageReceived(int code, byte[] bytes) {
        Log.d(TAG, "[ConnectToCameraActivity ] onMessageReceived: " + code);
        if (code == 1) {
            // MainConnectedBluetoothDeviceName must be non-null here. connectDevice sets it from
            // the device name before it sends the connect broadcast. A name containing the
            // plus-printer constant selects the camera variant type.
            if (BluetoothConn.MainConnectedBluetoothDeviceName.contains(Constants.KODAK_SMILE_PLUS_PRINTER)) {
                Global.setConnectedDevice(Constants.KODAK_SMILE_PLUS);
            } else {
                Global.setConnectedDevice(Constants.KODAK_SMILE);
            }
            hideConnectingLoader();
            listener.onCOnnectionSelected();
            isDeviceAlreadyConnected = true;
            loaderImageview.setVisibility(View.GONE);
            noPrinterListLinearlayout.setVisibility(View.GONE);
            toolbarMain.setVisibility(View.GONE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
        } else if (code == 12) {
            Log.e(TAG, "onMessageReceived: Device Connection is failed!");
            Toast.makeText(homeActivity, "Unable to connect, please try again", Toast.LENGTH_SHORT).show();
            notifyAdapter();
            findDevice();
        } else if (code == 0) {
            Log.e(TAG, "onMessageReceived: printer disconnected = bytes = " + bytes);
            isAlertDialogShowing = false;
            isConnectedListEmpty = true;
            findDevice();
        } else if (code == 11) {
            Log.e(TAG, "onMessageReceived: code = Constants.PRINTER_AUTO_CONNECTED  = " + code + " isDeviceAlreadyConnected = " + isDeviceAlreadyConnected);

            Global.printerStatus = 1;
            if (!isDeviceAlreadyConnected) {
                hideConnectingLoader();
                printerFoundView();
            }
        }
    }

    /**
     * The host must implement OnItemSelectedListener. Otherwise attaching throws
     * ClassCastException, which stops the fragment before onCreateView runs.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        if (mActivity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) mActivity;
        } else {
            throw new ClassCastException(mActivity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
    }


    /**
     * Runs on each start. It registers the receiver, logs the permission analytics once per grant,
     * and on the first start prompts for Bluetooth or location permission and for GPS. It then
     * scans if location and Bluetooth permission are both held, and any exception is only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            registerBroadcastEvent();
            // The IS_BT_ACCESS preference makes the access event fire once.
            // onRequestPermissionsResult sets it back to false when location is denied, so a later
            // grant logs the event again.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && !SharePreference.getBoolean(getActivity(), "IS_BT_ACCESS")) {
                Copilot.getInstance().Report.logEvent(new BtPermissionAccessEvent("bt_permission_access"));
                SharePreference.putBoolean(getActivity(), "IS_BT_ACCESS", true);
            }
            if (isFirstTime) {
                // Android 12+ asks for the Bluetooth runtime permission through the utility, while
                // older versions go through the utility's location flow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!requestPermissionUtil.checkBluetoothPermission(getActivity())) {
                        requestPermissionUtil.requestBluetoothPermission(getActivity());
                    }
                } else {
                    if (!requestPermissionUtil.checkLocationPermissionEnable(getActivity())) {
                        requestPermissionUtil.findDevice(getActivity());
                    }
                }
                // When location services are off, checkGpsSetting asks for them to be turned on
                // and the utility's custom dialog is shown as well.
                if (!GpsUtils.checkGpsState(getActivity())) {
                    checkGpsSetting(true);
                    gpsUtils.showCustomDialog();
                }
            }
            DefalutBleutoothAdapter.getInstance().createBluetoothAdapter(getActivity());
            // The same helper is created again here so the search below has an adapter even when
            // the first-start branch was skipped.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && requestPermissionUtil.checkBluetoothPermission(getActivity())) {
                startDeviceSearch();
            }
        } catch (Exception e) {
            Log.d("OnBoardPrintListFrag", "" + e);
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The callback ignores isGPSEnable and restarts the search whenever fine location is granted,
     * so scanning starts again whether or not GPS was turned on.
     */
    private void checkGpsSetting(boolean isEnabled) {
        gpsUtils.turnGPSOn(isEnabled, new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startDeviceSearch();
                }
            }
        });
    }


    /**
     * The same receiver is registered four times, once with the Bluetooth filter and once for each
     * custom action. The single unregisterReceiver in onDestroy removes all four. getActivity()
     * must be non-null, so this must only run while the fragment is attached.
     */
    private void registerBroadcastEvent() {
        if (isReceiverRegistered) {
            return;
        }
        // Register for broadcasts on BluetoothAdapter state change
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(mReceiver, filter);
        getActivity().registerReceiver(mReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"));
        getActivity().registerReceiver(mReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"));
        getActivity().registerReceiver(mReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        isReceiverRegistered = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onStop: ");
    }

    /**
     * Check the permission is enabled or not
     */
    private boolean checkAndRequestPermissions() {
        // Before Android 6 permissions are granted at install time, so the method returns true.
        // From then on it returns false while fine location is not granted. In that case it starts
        // the utility's request and dialog only when isFirstTime is true, and then flips the flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (isFirstTime) {
                    requestPermissionUtil.requestPermission(getActivity(), this);
                    requestPermissionUtil.showCustomDialog();
                }
                // For example, isFirstTime true gives a request and dialog and turns the flag
                // false. The next denied call shows nothing and turns it true again, so the
                // prompts come back on the call after that.
                isFirstTime = !isFirstTime;
                return false;
            }
        }
        return true;
    }

    public void requestReadPhoneStatePermission() {
        try {

            // Requests fine location under REQUEST_ID_MULTIPLE_PERMISSIONS through the activity,
            // so the result goes to the activity's callback first.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ID_MULTIPLE_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For the utility's Bluetooth code it only re-checks location. For code 121 it starts a search
     * when location and Bluetooth are both granted, or on a first denial asks for Bluetooth
     * permission. It then logs the denied or granted analytics event and updates IS_BT_ACCESS.
     * Exceptions are swallowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == RequestPermissionUtil.REQUEST_ID_BLUETOOTH_PERMISSIONS) {
                checkAndRequestPermissions();
            }
            if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
                // grantResults[0] assumes a non-empty result. A cancelled request with an empty
                // array throws here, and the outer catch skips the rest of the handling.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestPermissionUtil.checkBluetoothPermission(getActivity())) {
                        isPermissionDenied = false;
                        startDeviceSearch();
                    }
                } else {
                    isPermissionDenied = true;
                    if (isFirstTime) {
                        if (!requestPermissionUtil.checkBluetoothPermission(getActivity())) {
                            requestPermissionUtil.requestBluetoothPermission(getActivity());
                        }
                        isFirstTime = !isFirstTime;
                    }
                }
                // Bluetooth granted but location denied counts as a denial. On the first pass the
                // location dialog opens. When no rationale should be shown (a permanent denial or
                // a never-ask state), isSetting is true and the dialog's OK button opens app
                // settings instead of asking again.
                if (requestPermissionUtil.checkBluetoothPermission(getActivity()) && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_DENIED) {
                    Copilot.getInstance().Report.logEvent(new BtPermissionDeniedEvent("bt_permission_denied"));
                    SharePreference.putBoolean(getActivity(), "IS_BT_ACCESS", false);
                    isPermissionDenied = true;
                    if (isFirstTime) {
                        showPermissionAlertDialog(!(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)));
                        isFirstTime = !isFirstTime;
                    }
                } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED && !SharePreference.getBoolean(getActivity(), "IS_BT_ACCESS")) {
                    Copilot.getInstance().Report.logEvent(new BtPermissionAccessEvent("bt_permission_access"));
                    SharePreference.putBoolean(getActivity(), "IS_BT_ACCESS", true);
                    isPermissionDenied = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the dialog mode from the rationale state. A rationale means OK asks again, and no
     * rationale means OK opens app settings.
     */
    private void showPermissionDialog() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            //If the user has denied the permission previously your code will come to this block
            showPermissionAlertDialog(false);

        } else {
            showPermissionAlertDialog(true);
        }
    }


    /**
     * The message text depends on the IS_LOCATION_MSG_NEED_CHANGE preference. OK either repeats
     * checkAndRequestPermissions or opens settings with request code 101, and Cancel only
     * dismisses.
     */
    private void showPermissionAlertDialog(boolean isSetting) {
        showDialogOK(SharePreference.getBoolean(getActivity(), "IS_LOCATION_MSG_NEED_CHANGE") ? getString(R.string.location_permissionTwo) : getString(R.string.location_permission_desc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (!isSetting) {
                            checkAndRequestPermissions();
                        } else {
                            dialog.dismiss();
                            DeviceManager.openSettings(getActivity(), 101);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Builds the dialog with the same listener on both buttons, so the listener tells them apart
     * by the which argument. The second setOnShowListener replaces the first, so on show the
     * positive button is yellow and the negative one red.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", okListener).create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.YELLOW);
            }
        });

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.YELLOW);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
            }
        });

        alertDialog.show();
    }

    /**
     * Hands the adapter the live bluetoothDeviceList and this fragment as its click listener. The
     * flag is passed to the adapter constructor.
     */
    private void setAdapter(boolean isConnectedListEmpty) {
        adapter = new OnBoardPrinterFoundAdapter(getActivity(), bluetoothDeviceList, this, isConnectedListEmpty);
        printerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        printerRecyclerView.setAdapter(adapter);
    }

    /**
     * Casting the host to OnBoardingActivity throws ClassCastException for any other host.
     * onCreateView catches it, and the views are then left unbound. The BluetoothDb created here
     * is replaced again in setMenuVisibility.
     */
    private void initializeView(View item) {
        homeActivity = (OnBoardingActivity) getActivity();

        toolbarMain = item.findViewById(R.id.toolbarMain);

        linearLayoutBack = item.findViewById(R.id.linearLayoutBack);
        printListLinearlayout = item.findViewById(R.id.printListLinearlayout);
        printerListFirstLinearlayout = item.findViewById(R.id.printerListFirstLinearlayout);
        noPrinterListLinearlayout = item.findViewById(R.id.noPrinterListLinearlayout);
        instructionViewLinearlayout = item.findViewById(R.id.instructionViewLinearlayout);
        findPrinterLinearlayout = item.findViewById(R.id.findPrinterLinearlayout);
        backLinearLayout = item.findViewById(R.id.backLinearLayout);
        progressRelativeLayout = item.findViewById(R.id.progressRelativeLayout);

        textViewTitle = item.findViewById(R.id.textViewTitle);
        textViewMainTitle = item.findViewById(R.id.textViewMainTitle);
        skipTextView = item.findViewById(R.id.skipTextView);
        textViewContactSupport = item.findViewById(R.id.textViewContactSupport);
        contactSupportTextView = item.findViewById(R.id.contactSupportTextView);
        skipTextView1 = item.findViewById(R.id.skipTextView1);
        firstTitleeTextView = item.findViewById(R.id.firstTitleeTextView);
        secondTitleTextview = item.findViewById(R.id.secondTitleTextview);
        thirdTitleTextView = item.findViewById(R.id.thirdTitleTextView);
        couldntfindPrinterTextView = item.findViewById(R.id.couldntfindPrinterTextView);
        couldntfindTextView = item.findViewById(R.id.couldntfindTextView);
        textViewhookUpTitle = item.findViewById(R.id.textViewhookUpTitle);

        appBarLayout = item.findViewById(R.id.appBar);
        printerRecyclerView = item.findViewById(R.id.printerRecyclerView);

        loadergifImageView = item.findViewById(R.id.loadergifImageView);

        backImageView = (ImageView) item.findViewById(R.id.backImageView);
        imageViewConnectPrinter = (ImageView) item.findViewById(R.id.imageViewConnectPrinter);

        loaderImageview = (ImageView) item.findViewById(R.id.loaderImageview);


        textViewTitle.setVisibility(View.VISIBLE);

        searchAgainButton = item.findViewById(R.id.searchAgainButton);
        findPrintersearchAgainButton = item.findViewById(R.id.findPrintersearchAgainButton);
        progress_bar = item.findViewById(R.id.progress_bar);

        findPrinterLinearlayout.setVisibility(View.GONE);
        skipTextView1.setVisibility(View.VISIBLE);
        toolbarMain.setVisibility(View.VISIBLE);
        backLinearLayout.setVisibility(View.INVISIBLE);
        couldntfindTextView.setVisibility(View.VISIBLE);

        printerMobileDeviceIcon = item.findViewById(R.id.printerMobileDeviceIcon);
        printerOnIcon = item.findViewById(R.id.printerOnIcon);
        plugIcon = item.findViewById(R.id.plugIcon);

        bluetoothDb = new BluetoothDb(getActivity());
        linearLayoutBack.setVisibility(View.INVISIBLE);
        // The adapter is created with false here, before any search, so it exists when the first
        // results arrive.
        setAdapter(false);
    }

    /**
     * Routes the clickable views to onClick. Views not registered here never reach their case in
     * onClick from this fragment.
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
     * Swaps the two titles when the app bar is fully collapsed. The scroll range is read once on
     * the first callback. For example, with a range of 300 an offset of -300 sums to 0 and shows
     * the small title, while the next offset of -200 shows the large title again.
     */
    private void collapseToolbarActionBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewMainTitle.setVisibility(View.INVISIBLE);
                    textViewTitle.setVisibility(View.VISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewMainTitle.setVisibility(View.VISIBLE);
                    textViewTitle.setVisibility(View.INVISIBLE);
                } else {
                    textViewMainTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the typefaces from the app assets each time the view is created and applies them to
     * the labels and buttons. The fourth loaded typeface is not assigned to any view.
     */
    private void setTypeface() {
        Typeface primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
        Typeface secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface tertiaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Text-Bold.otf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface quinaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface senaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        textViewMainTitle.setTypeface(primaryTypeface);
        textViewhookUpTitle.setTypeface(secondaryTypeface);
        couldntfindPrinterTextView.setTypeface(primaryTypeface);
        couldntfindTextView.setTypeface(secondaryTypeface);
        skipTextView.setTypeface(quinaryTypeface);
        skipTextView1.setTypeface(quinaryTypeface);
        searchAgainButton.setTypeface(tertiaryTypeface);
        findPrintersearchAgainButton.setTypeface(tertiaryTypeface);
        contactSupportTextView.setTypeface(senaryTypeface);
        firstTitleeTextView.setTypeface(primaryTypeface);
        thirdTitleTextView.setTypeface(primaryTypeface);
        secondTitleTextview.setTypeface(primaryTypeface);
    }

    /**
     * Dispatches clicks by view id. Search again sets isSearchAgain and goes through permission(),
     * so a new scan only starts after the permission checks for the running Android version pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactSupportTextView:
            case R.id.textViewContactSupport:
                handleSupport();
                break;
            case R.id.linearLayoutBack:
            case R.id.backImageView:
            case R.id.backImageView2:
            case R.id.backLinearLayout:
                onBackImageClick();
                break;
            case R.id.searchAgainButton:
            case R.id.findPrintersearchAgainButton:
                isSearchAgain = true;
                permission();
                break;
            case R.id.skipTextView:
            case R.id.skipTextView1:
                hadleSkip();
                break;
            case R.id.okButton:
                handleOkClick();
                break;

            default:
                break;
        }
    }

    public void onBackImageClick() {
        listener.onBackImageSelected();
    }

    /**
     * finishAffinity also closes the activities below this one in the same task, so back from
     * MainActivity does not return to onboarding.
     */
    private void handleOkClick() {
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finishAffinity();
    }


    /**
     * For any key other than quick_tips, skipping logs the tutorial-skip event, marks onboarding
     * as done in preferences and opens MainActivity. Either way the host activity is finished.
     */
    private void hadleSkip() {
        if (!mKey.equals("quick_tips")) {
            Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("3"));
            SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
            SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        getActivity().finish();
    }

    /**
     * Logs the support event and opens a chooser for a mailto intent built from string resources.
     * With no app that handles mailto, ActivityNotFoundException is caught and a toast is shown
     * instead.
     */
    private void handleSupport() {
        Copilot.getInstance().Report.logEvent(new ContactSupportAnalyticsEvent("support(find_device)", "", "find_device"));
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.send_email)));
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text));
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), R.string.there_are_no_email_clients_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the searching layout and then sets the gate to false, so the showAlertDialog call
     * inside findDevice's syncDevices turns the spinner on again.
     */
    private void handlePrinterListSearchAgain() {
        try {
            showAlertDialog();
            loaderImageview.setVisibility(View.GONE);
            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.VISIBLE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            couldntfindPrinterTextView.setText(getString(R.string.str_searching));
            isAlertDialogShowing = false;
            findDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment pagers use menu visibility to mark the current page. When it becomes visible,
     * Bluetooth is enabled if it is off (on Android 12+ only with the connect permission) and a
     * search starts when location is granted. Otherwise a one-time permission prompt is shown.
     */
    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (isVisible) {
            bluetoothDb = new BluetoothDb(getActivity());
            if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() != null) {
                if (!DefalutBleutoothAdapter.getInstance().isBluetoothAdapterEnable()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            DefalutBleutoothAdapter.getInstance().enableBluetoothAdapter();
                        }
                    } else {
                        DefalutBleutoothAdapter.getInstance().enableBluetoothAdapter();
                    }
                }
            }
            // isPermissionDenied is set to true on the granted path and to false on the other path
            // here.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isPermissionDenied = true;
                startDeviceSearch();
            } else {
                isPermissionDenied = false;
                if (isFirstTime) {
                    checkAndRequestPermissions();
                }
            }
        }
    }

    /**
     * The receiver is unregistered and the flags are reset. shutdown lets a connect already
     * running finish, but any retry it posts is then rejected. The animation callbacks are removed
     * so the handler no longer changes the image view.
     */
    @Override
    public void onDestroy() {
        try {
            if (mReceiver != null) {
                getActivity().unregisterReceiver(mReceiver);
                isReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isActivityFinished = true;
        isConnectedListEmpty = true;
        isFirstTime=false;
        if(executorsBack!=null && !executorsBack.isShutdown()){
            executorsBack.shutdown();
        }
        if (handler != null) {
            handler.removeCallbacks(handlerTask);
        }
        super.onDestroy();
    }

    /**
     * When the host reports an existing connection, the host listener moves on and every section
     * of this screen is hidden. False leaves the view unchanged.
     */
    @Override
    public void notifyAlreadyConnected(Boolean isAlreadyConnected) {
        if (isAlreadyConnected) {

            listener.onCOnnectionSelected();
            noPrinterListLinearlayout.setVisibility(View.GONE);
            loaderImageview.setVisibility(View.GONE);
            toolbarMain.setVisibility(View.GONE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);

        }
    }

    /**
     * Handles a tap on a list item. It shows the connecting layout and animation, stops the
     * running discovery, marks the row selected and hands pairing and connecting to the executor.
     * bluetoothDevice.getName() must be non-null. Any exception, including that one, restores the
     * searching layout and clears the spinner gate.
     */
    @Override
    public void ConnectivityDeviceInfo(BluetoothDevice bluetoothDevice, int mPosition) {
        try {
            linearLayoutBack.setVisibility(View.INVISIBLE);
            loaderImageview.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            printListLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.VISIBLE);
            textViewMainTitle.setVisibility(View.VISIBLE);
            textViewMainTitle.setText(R.string.str_connecting_to);
            if (bluetoothDevice.getName().contains(Constants.KODAK_SMILE_PLUS_PRINTER)) {
                textViewhookUpTitle.setText(getString(R.string.str_your_camera___));
                loaderImageview.setImageResource(R.drawable.camera_image);
            } else {
                textViewhookUpTitle.setText(getString(R.string.str_connecting_to_yourprinter));
                loaderImageview.setImageResource(R.drawable.onboard_printer_image);
            }
            showConnectingLoader();
            if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapter() != null) {
                DefalutBleutoothAdapter.getInstance().cancelBluetoothDiscovery();
            }
            adapter.setSelected(mPosition);
            DeviceConnectionExecutors(mPosition, bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
            loadergifImageView.setVisibility(View.GONE);
            Log.d(TAG, "ConnectivityDeviceInfo: onCatch ");
            showAlertDialog();
            loaderImageview.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            couldntfindPrinterTextView.setText(getString(R.string.str_searching));
            if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
                couldntfindTextView.setText(getString(R.string.str_your_camera___));
            } else {
                couldntfindTextView.setText(getString(R.string.str_connecting_to_yourprinter));
            }
            isAlertDialogShowing = false;
        }
    }

    /**
     * Runs pairing and the connection on a new single-thread executor kept in executorsBack, which
     * the next call and onDestroy shut down. Pairing starts only for BOND_NONE, and connectDevice
     * then waits for the bond on this worker.
     */
    private void DeviceConnectionExecutors(int mPosition, BluetoothDevice bluetoothDevice) {
        // Shutting down the previous executor lets its running task finish but accepts no new
        // task. A retry that old task posts through executorsBack therefore goes to the new
        // executor assigned below.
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
                e.printStackTrace();
            }
            // deviceAddress is written on the worker thread before connectDevice runs there.
            deviceAddress = bluetoothDevice.getAddress();
            connectDevice(bluetoothDevice.getAddress(), mPosition);
        });
    }

    /**
     * Draws the next frame every 175 ms. The counter stays across calls. With 4 frames the ticks
     * draw frames 0, 1, 2 and 3, and the fifth tick only resets the counter, so one cycle takes 5
     * × 175 = 875 ms.
     */
    private void showConnectingLoader() {
        if (handler != null) {
            handler.removeCallbacks(handlerTask);
        }
        animImagesArrayList = AppUtil.getDrawableForAnimation(getActivity());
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
                handler.postDelayed(handlerTask, 175);
            }
        };
        // Running the task once draws the first frame at once. Each run schedules the next, so the
        // loop continues until removeCallbacks runs in the next showConnectingLoader or in
        // onDestroy.
        handlerTask.run();
    }

    /**
     * Runs on the executor's worker thread, where it spins until bonded or until the timeout
     * passes. On the UI thread, a bonded device while the fragment is alive stores the connection
     * globals, and 100 ms later it saves the device, starts the service if needed and broadcasts
     * the connect request. An empty address or any setup exception finishes the host activity.
     */
    public void connectDevice(String devAddr, final int position) {
        homeActivity.setPostman(this);
        this.pos = position;
        if (devAddr == null || devAddr.equals("")) {
            isConnectedListEmpty = true;
            getActivity().finish();
        } else {

            try {
                // getRemoteDevice throws IllegalArgumentException for an address that is not a
                // valid Bluetooth address. The outer catch handles it by finishing the host.
                final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devAddr);
                Log.e("ConnectDevice", "connectDevice: deviceState = " + device.getBondState());
                // The wait ends 10000 ms after this point on the system clock. After it, the bond
                // state is checked again on the UI thread.
                long timeout = System.currentTimeMillis() + 10000;

                // wait up to 10 seconds for the device to become bonded
                while (System.currentTimeMillis() < timeout && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                }
                Log.e("ConnectDevice", "connectDevice: end = " + timeout + " deviceBondState after timer = " + device.getBondState());
                getActivity().runOnUiThread(new Runnable() {
                    String deviceAddr = devAddr;

                    @Override
                    public void run() {
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED && !isActivityFinished) {
                            BluetoothConn.MainConnectedBluetoothDeviceAddress = deviceAddr;
                            BluetoothConn.MainConnectedBluetoothDeviceName = device.getName();
                            AppConstant.DEVICE_NAME = device.getName();
                            if (!AppUtil.isStringEmpty(deviceAddr))
                                Global.macAddressToMap = deviceAddr;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (null != bluetoothDb) {
                                            // deleteAll runs before insert, so the database holds
                                            // only the most recently connected device.
                                            bluetoothDb.deleteAll();
                                            bluetoothDb.insertBluetoothDevice(device.getAddress(), device.getName());
                                        }
                                        Log.e(TAG, "run: make a connect request");

                                        // The service is started only if it is not running, and
                                        // then the CONNECT_REQUEST_ACTION broadcast carries the
                                        // address. The service is expected to report back through
                                        // the host activity as onMessageReceived codes.
                                        if (!isMyServiceRunning(BluetoothConnController.class)) {
                                            Intent serviceIntent = new Intent(getActivity(), BluetoothConnController.class);
                                            getActivity().startService(serviceIntent);
                                        }
                                        Intent intent = new Intent("CONNECT_REQUEST_ACTION");
                                        intent.putExtra("device_address", devAddr);
                                        getActivity().sendBroadcast(intent);
                                    } catch (Exception e) {
                                        findDevice();
                                        isConnectedListEmpty = true;
                                        adapter.setDisconnected(position);
                                        Toast.makeText(getActivity(), "Unable to connect", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 100);

                        } else {
                            try {
                                // Any state other than BOND_NONE, such as still bonding, queues
                                // another connectDevice with a new wait. After onDestroy the
                                // executor is shut down, so execute throws
                                // RejectedExecutionException and the catch below logs it.
                                // BOND_NONE means pairing failed, and the not-found instructions
                                // are shown.
                                if (device.getBondState() != BluetoothDevice.BOND_NONE) {
                                    Log.e("ConnectDevice", "run: Device not paired.");
                                    executorsBack.execute(() -> connectDevice(devAddr, position));
                                } else {
                                    handlePrinterOffMode();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, Log.getStackTraceString(ex));
                            }
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
                isConnectedListEmpty = true;
                getActivity().finish();
            }
            Log.d("ConnectDevice", "onCreate: got deviceAddress" + devAddr);
        }
    }

    /**
     * Shows the not-found layout with the instruction panel, and picks the camera or printer
     * wording from the selected device type.
     */
    private void handlePrinterOffMode() {
        progress_bar.setVisibility(View.GONE);
        loaderImageview.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);

        noPrinterListLinearlayout.setVisibility(View.VISIBLE);
        toolbarMain.setVisibility(View.VISIBLE);
        instructionViewLinearlayout.setVisibility(View.VISIBLE);
        couldntfindPrinterTextView.setText(getString(R.string.str_couldnt_find));
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            couldntfindTextView.setText(getString(R.string.str_your_camera));
        } else {
            couldntfindTextView.setText(getString(R.string.str_your_printer));
        }
    }


    public void updateUi() {
        startDeviceSearch();
    }


    /**
     * startDeviceSearch may already call syncDevices through findDevice when permissions pass. The
     * direct syncDevices call then clears the lists again and starts another delayed scan whatever
     * the permission state.
     */
    @Override
    public void onSyncDevices() {
        startDeviceSearch();
        syncDevices();
    }

    /**
     * Matches running services by fully qualified class name. On newer Android versions
     * getRunningServices lists only the caller's own services, which is enough for a service that
     * belongs to this app.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the GPS request on to checkGpsSetting, whose callback restarts the search when
     * location permission is held.
     */
    @Override
    public void onGpsSettingCalled(boolean isGpsEnable) {
        checkGpsSetting(isGpsEnable);
    }

    @Override
    public void onPermissionEnable(boolean enableLocationPermission) {

    }

    @Override
    public void onMessageBTDisconnected() {
    }

    /**
     * The host implements this interface. onCOnnectionSelected is called once a connection is made
     * or reported as existing, and onBackImageSelected is called from each back control.
     */
    public interface OnItemSelectedListener {
        void onCOnnectionSelected();

        void onBackImageSelected();
    }

    /**
     * Does the same pairing-then-connect work as the executor lambda in DeviceConnectionExecutors,
     * through AsyncTask and the position given to the constructor.
     */
    public class DeviceConnectionAsyncTask extends AsyncTask<BluetoothDevice, Void, Void> {

        int mposition;

        public DeviceConnectionAsyncTask(int mPosition) {
            mposition = mPosition;
        }

        @Override
        protected Void doInBackground(BluetoothDevice... params) {

            try {

                // Pairing is started only for an unbonded device. connectDevice then waits on this
                // background thread for the bond to complete.
                if (params[0].getBondState() == BluetoothDevice.BOND_NONE) {
                    Log.d(TAG, "onItemClick: PAiring Device");
                    BluetoothConn.pairDevice(params[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceAddress = params[0].getAddress();
            connectDevice(params[0].getAddress(), mposition);
            return null;
        }
    }

    /**
     * Chooses the permission flow by API level. The permissionStatus preferences are passed to
     * DeviceManager so it can tell whether the permission was asked before.
     */
    private void permission() {
        permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        requestUtil = new RequestPermissionUtil();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermissionAboveAndroid13();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            checkPermissionAboveAndroid12();

        } else {
            checkPermissionBelowAndroid12();
        }

    }


    /**
     * When none of the three permissions warrants a rationale (never asked, or denied for good),
     * the request is sent, and app settings also open once it was asked before.
     */
    private void checkPermissionAboveAndroid13() {
        // Only when all three permissions are granted does it scan and set isPermissionApplied.
        // findDevice still runs its own checks before it calls syncDevices.
        if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            findDevice();
            isPermissionApplied = true;
        } else {

            // Both branches send the same request. The first, taken when no rationale applies, may
            // also open app settings through DeviceManager.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[2])) {
                DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, ANDROID_13_BLE_PERMISSIONS[0]);
                ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);

            } else {
                ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);

            }

        }

    }

    private void checkPermissionAboveAndroid12() {
        // Same flow as the Android 13 check with the Android 12 set. Granted means scanning;
        // otherwise it requests the set, with a possible trip to settings first.
        if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            findDevice();
            isPermissionApplied = true;
        } else {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[2])) {
                DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, ANDROID_12_BLE_PERMISSIONS[0]);
                ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
            } else {
                ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
            }

        }

    }

    /**
     * The branches run the other way round from the newer checks. A rationale means requesting
     * directly; no rationale also opens settings once it was asked before.
     */
    private void checkPermissionBelowAndroid12() {
        // Only fine location is checked here. When it is granted, the scan starts and
        // isPermissionApplied is set.
        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0])) {

                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            } else {

                DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, PERMISSIONS[0]);
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);

            }

        } else {
            findDevice();
            isPermissionApplied = true;
        }

    }

    private void checkRequestPermissionBelowAndroid12() {

        // Scans if location is granted. Otherwise permission() picks its flow from the running API
        // level, not necessarily the below-12 one.
        if (ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            findDevice();
        } else {
            permission();
        }

    }

    private void checkRequestPermissionAboveAndroid12() {

        // All three Android 12 permissions must be granted to scan. Otherwise the request flow for
        // the running API level starts through permission().
        if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            findDevice();
        } else {
            permission();
        }

    }

    private void checkRequestPermissionAboveAndroid13() {


        // Same as the Android 12 re-check but with the Android 13 set. A missing permission sends
        // the flow back through permission().
        if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            findDevice();
        } else {
            permission();
        }

    }
}
