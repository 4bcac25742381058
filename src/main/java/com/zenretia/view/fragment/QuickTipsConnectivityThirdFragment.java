/*
 * Scans for nearby Bluetooth imaging devices, lists the ones whose names match a fixed substring,
 * and pairs with and connects to the one the user taps. onResume registers mReceiver and, once
 * location and Bluetooth permissions are present, checkGpsSetting leads to startDeviceSearch,
 * findDevice and syncDevices, which starts discovery a second later. ACTION_FOUND broadcasts
 * append entries to bluetoothDeviceList and mAvailableBTDeviceList at the same index, and the
 * adapter draws bluetoothDeviceList. A tap reaches ConnectivityDeviceInfo, which pairs on a
 * background executor, polls the bond state in connectDevice and then broadcasts a connect
 * request; onMessageReceived switches the layout when the host activity reports back. Flags shared
 * by all these paths, such as isConnectedListEmpty and isAlertDialogShowing, decide whether a new
 * search clears the lists and whether the spinner shows.
 */
package com.zenretia.view.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.Model.BluetoothDeviceInfo;
import com.zenretia.Model.PrinterList;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.bluetooth.receivers.BtAutoConnect;
import com.zenretia.controller.adapter.OnBoardPrinterFoundAdapter;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.minthelper.BluetoothDb;
import com.zenretia.controller.minthelper.DeviceItem;
import com.zenretia.controller.minthelper.FoundBluetooth;
import com.zenretia.controller.model.ConnectingAnim;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.GpsUtils;
import com.zenretia.view.activity.BaseActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.QuickTipsConnectivityActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Receives clicks from its own views through onClick, device picks from
 * OnBoardPrinterFoundAdapter, and messages from the host activity, with which it registers itself
 * through setPostman. The host must be a QuickTipsConnectivityActivity that also implements
 * OnItemSelectedListener; initializeView and onAttach cast it and throw otherwise.
 */
public class QuickTipsConnectivityThirdFragment extends Fragment implements View.OnClickListener, OnBoardPrinterFoundAdapter.FindDeviceItemClickListener, BaseActivity.Messanger {
    private final String TAG = "OnBoardPrinterList";
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult uses them to tell the
     * location request (121) from the scan and connect request (122), so the two must stay
     * distinct.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    public static final int REQUEST_ID_BT_PERMISSIONS = 122;
    private QuickTipsConnectivityActivity quickTipsActivity;
    private View toolbarMain;
    private LinearLayout findPrinterLinearlayout, backLinearLayout, printerListFirstLinearlayout, noPrinterListLinearlayout, instructionViewLinearlayout, linearLayoutBack,
            connectedLinearlayout, printListLinearlayout;
    private RelativeLayout progressRelativeLayout;
    boolean isLastConnectedActive = false, isConnectedActive = false;
    private OnItemSelectedListener listener;
    private ImageView backImageView, backImageView2, loaderImageview, imageViewConnectPrinter;
    private GifImageView loadergifImageView;
    private GifDrawable gifDrawable;
    private ProgressDialog applicationAlertDialog;
    private Button searchAgainButton, findPrintersearchAgainButton, okButton;
    private ProgressBar progress_bar;
    private ImageView printerOnIcon, plugIcon, printerMobileDeviceIcon;
    private RecyclerView printerRecyclerView;
    private TextView couldntfindTextView, printerConnectedTextView, skipTextView, skipTextView1, textViewMainTitle, textViewTitle,
            textViewDevice, firstTitleeTextView, secondTitleTextview, thirdTitleTextView, couldntfindPrinterTextView,
            textViewContactSupport, contactSupportTextView, textViewhookUpTitle;
    private ArrayList<PrinterList> printerLists = new ArrayList<>();
    private AppBarLayout appBarLayout;
    /**
     * Guards showAlertDialog: while true, a new search does not turn the progress bar on again.
     * Discovery finishing, a found device, a missing adapter and notifyCount's switch to the list
     * all reset it to false.
     */
    private boolean isAlertDialogShowing = false;
    private boolean isSearchAgain = true;
    /**
     * When true, findDevice and syncDevices clear both device lists before a search.
     * startDeviceSearch sets it false after inserting bonded devices with open sockets, so those
     * rows survive the next syncDevices; discovery finishing, a found device, message code 0 and
     * hideConnectingLoader set it back to true.
     */
    private boolean isConnectedListEmpty = true;
    /**
     * Reloaded from bluetoothDb each time discovery starts.
     */
    private ArrayList<FoundBluetooth> localDbList = new ArrayList<>();
    /**
     * Rows the adapter draws, each with selected and connected flags. Devices with an open socket
     * go in at index 0 and discovered ones are appended; mAvailableBTDeviceList receives the same
     * device at the same index.
     */
    private ArrayList<BluetoothDeviceInfo> bluetoothDeviceList = new ArrayList<>();
    private BluetoothDb bluetoothDb;
    private OnBoardPrinterFoundAdapter adapter;
    /**
     * Plain device list kept index-aligned with bluetoothDeviceList; the ACTION_FOUND handler
     * tests it with contains before building a row.
     */
    private ArrayList<BluetoothDevice> mAvailableBTDeviceList = new ArrayList<>();
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set on the executor thread just before connectDevice runs.
     */
    private String deviceAddress = "";
    /**
     * Set true when message code 1 arrives; code 11 then skips redrawing the connected view.
     */
    private boolean isDeviceAlreadyConnected = false;

    /**
     * Set after a denied request; from then on onResume stops re-requesting permissions on every
     * resume, though the dialog's positive button or a new search can still ask again.
     */
    private boolean isPermissionDenied = false;
    private boolean isSecondClick = false;
    private ExecutorService executorsBack;
    /**
     * Tracks whether mReceiver is registered; onPause clears it after unregistering so the next
     * onResume registers again.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Attaches an empty arguments bundle; this class never reads arguments back.
     */
    public static QuickTipsConnectivityThirdFragment newInstance() {

        QuickTipsConnectivityThirdFragment fragment = new QuickTipsConnectivityThirdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks the sockets held by BluetoothSocketConfig looking for one whose remote address equals
     * the given device's. On a match with a bonded device that is not yet listed, it inserts the
     * device at index 0 of both lists, marked selected and connected, and returns that row;
     * otherwise it returns null. The ACTION_FOUND handler calls it before its own add, so a
     * matching device is already listed and isContainDevice then skips a second, unselected entry.
     */
    private BluetoothDeviceInfo isAlreadyConnectedDeviceActive(DeviceItem activeBluetoothDevice) {

        ArrayList<BluetoothDevice> alreadyConnectedDevices = new ArrayList<>();
        Set<BluetoothSocket> bluetoothSocketSets = BluetoothSocketConfig.getInstance().getConnectedSocketList();
        Log.e(TAG, "isAlreadyConnectedDeviceActive: size = " + bluetoothSocketSets.size());
        for (BluetoothSocket mBluetoothSocket : bluetoothSocketSets) {
            BluetoothDevice alreadyConnectedDevice = mBluetoothSocket.getRemoteDevice();
            alreadyConnectedDevices.add(alreadyConnectedDevice);
            Log.e(TAG, "isAlreadyConnectedDeviceActive: activeBluetoothDevice = " + activeBluetoothDevice.getAddress() + " alreadyConnectedDevice = " + alreadyConnectedDevice.getAddress());

            // Addresses are compared as strings with equals, which is case-sensitive; both sides
            // come from BluetoothDevice.getAddress.
            if (activeBluetoothDevice.getDevice().getAddress().equals(alreadyConnectedDevice.getAddress())) {
                if (activeBluetoothDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (!isContainDevice(bluetoothDeviceList, activeBluetoothDevice)) {
                        // The listed item takes the name reported by the socket's remote device.
                        activeBluetoothDevice.setDeviceName(alreadyConnectedDevice.getName());
                        int selectedPos = 0;
                        BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo();
                        bluetoothDeviceInfo.setBluetoothDevice(activeBluetoothDevice.getDevice());
                        bluetoothDeviceInfo.setSelected(true);
                        bluetoothDeviceInfo.setConnected(true);
                        bluetoothDeviceList.add(selectedPos, bluetoothDeviceInfo);
                        mAvailableBTDeviceList.add(selectedPos, activeBluetoothDevice.getDevice());
                        notifyAdapter();
                        Log.e(TAG, "isLastConnectedDeviceActive: LastConnectedDevice is active");
                        // Returns on the first match, so one call adds at most one row.
                        return bluetoothDeviceInfo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.on_board_printer_list_fragment, container, false);
        // Built before the try so that syncDevices can launch it later with ENABLE_BT_REQUEST_CODE
        // even when setup below throws.
        enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Any exception from setup is dropped here, and setData below still runs.
        try {

            initializeView(view);
            setTypeface();
            registerEvent();
            collapseToolbarActionBar();
            // Must follow initializeView, which assigns quickTipsActivity.
            quickTipsActivity.setPostman(this);
            // Stops the service whose intent is kept in AppConstant.btAutoConnectIntent, if one
            // was started, while this screen runs its own search.
            if (AppConstant.btAutoConnectIntent != null) {
                getActivity().stopService(AppConstant.btAutoConnectIntent);
            }
            bluetoothDb = new BluetoothDb(getActivity());
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    // Above S_V2 (API 33 and up) the user is asked through the system enable
                    // request, whose answer arrives in onActivityResult; on older versions the
                    // adapter is switched on directly with enable(). Hardware without Bluetooth
                    // skips this because getDefaultAdapter returned null.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)
                        startActivityForResult(enableBluetoothIntent, ENABLE_BT_REQUEST_CODE);
                    else bluetoothAdapter.enable();
                }
            }
        } catch (Exception e) {
        }
        // Fills the instruction and connected texts from the selected and connected device types
        // kept in Global.
        setData();


        return view;
    }

    /**
     * Calls GpsUtils.turnGPSOn and continues in its callback. The callback does not branch on
     * isGPSEnable: with fine location granted it starts the search, otherwise it shows the
     * permission dialog only when isSecondClick is set. It runs from onResume and after each
     * location provider change that mReceiver reports.
     */
    private void checkGpsSetting() {
        GpsUtils gpsUtils = new GpsUtils(getActivity());
        gpsUtils.turnGPSOn(false, new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startDeviceSearch();
                } else {
                    if (isSecondClick) {
                        showPermissionDialog();
                    }
                }
            }
        });
    }

    /**
     * Clears both flags of the row at the given index and refreshes the adapter; the index must
     * lie inside bluetoothDeviceList or get throws. notifyCount is not called, so the visible
     * layout stays as it is.
     */
    public void updateLastSelectedPosition(int mLastSelectedPosition) {
        bluetoothDeviceList.get(mLastSelectedPosition).setSelected(false);
        bluetoothDeviceList.get(mLastSelectedPosition).setConnected(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Before discovery, re-adds each bonded device that still has an open socket at index 0,
     * marked selected and connected. Because each one goes in at 0, sockets for A then B leave B
     * at index 0 and A at 1. Setting isConnectedListEmpty false keeps findDevice and syncDevices
     * from clearing these rows, and setting isAlertDialogShowing true makes showAlertDialog skip
     * turning the spinner on.
     */
    private void startDeviceSearch() {

        Set<BluetoothSocket> bluetoothSocketSet = BluetoothSocketConfig.getInstance().getConnectedSocketList();
        Log.e(TAG, "handleOverlay: bluetoothSocketSet = " + bluetoothSocketSet);
        Log.e(TAG, "handleOverlay: bluetoothSocketSet size = " + bluetoothSocketSet.size());
        if (BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0) {
            for (BluetoothSocket connectedDevice : bluetoothSocketSet) {
                // A failure on one socket is logged and the loop goes on with the rest.
                try {
                    Log.e(TAG, "handleOverlay: connectedDevice state = " + connectedDevice.getRemoteDevice().getBondState());

                    if (connectedDevice.getRemoteDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                        isAlertDialogShowing = true;
                        isConnectedListEmpty = false;
                        isSearchAgain = false;
                        int selectedPos = 0;
                        BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo();
                        bluetoothDeviceInfo.setBluetoothDevice(connectedDevice.getRemoteDevice());
                        bluetoothDeviceInfo.setSelected(true);
                        bluetoothDeviceInfo.setConnected(true);
                        bluetoothDeviceList.add(selectedPos, bluetoothDeviceInfo);
                        mAvailableBTDeviceList.add(selectedPos, connectedDevice.getRemoteDevice());
                        notifyAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not any connected device was added.
        findDevice();
    }

    /**
     * notifyCount must follow the refresh, since it picks the layout from the list size.
     */
    private void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        notifyCount();
    }

    /**
     * Chooses the screen from the size of bluetoothDeviceList. A non-empty list switches to the
     * device list with its found titles, unless the list or the connected layout is already
     * visible. An empty list shows the not-found layout with a partly bold message; after
     * discovery finishes with no matches, for example, size 0 leads to that second branch.
     */
    private void notifyCount() {
        if (bluetoothDeviceList.size() > 0) {
            // Leaves the screen as is when the list or the connected layout is already visible, so
            // a new row does not replace the connected view here.
            if (printerListFirstLinearlayout.getVisibility() == View.VISIBLE || connectedLinearlayout.getVisibility() == View.VISIBLE) {

            } else {
                textViewMainTitle.setVisibility(View.VISIBLE);
                textViewMainTitle.setGravity(Gravity.START);
                textViewhookUpTitle.setGravity(Gravity.START);
                textViewMainTitle.setText(R.string.str_device_found_text);
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Text-Bold.otf");
                textViewhookUpTitle.setTypeface(typeface);
                textViewhookUpTitle.setText(R.string.str_lets_hookup_text);
                collapseToolbarActionBar();
                backLinearLayout.setVisibility(View.VISIBLE);
                loaderImageview.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                printerListFirstLinearlayout.setVisibility(View.VISIBLE);
                printListLinearlayout.setVisibility(View.VISIBLE);
                linearLayoutBack.setVisibility(View.VISIBLE);
                noPrinterListLinearlayout.setVisibility(View.GONE);
                instructionViewLinearlayout.setVisibility(View.GONE);
                progressRelativeLayout.setVisibility(View.GONE);
                connectedLinearlayout.setVisibility(View.GONE);
                // Resetting both lets the next search show the spinner again and clear the old
                // rows.
                isAlertDialogShowing = false;
                isConnectedListEmpty = false;

            }
        } else {
            collapseToolbarActionBar();
            progress_bar.setVisibility(View.GONE);
            loaderImageview.setVisibility(View.GONE);
            connectedLinearlayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);

            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            backLinearLayout.setVisibility(View.VISIBLE);
            skipTextView.setVisibility(View.GONE);
            instructionViewLinearlayout.setVisibility(View.VISIBLE);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Text-Bold.otf");
            couldntfindPrinterTextView.setGravity(Gravity.START);
            // getDimension returns pixels as a float; the cast drops the fraction.
            int padd = (int) getResources().getDimension(R.dimen._15sdp);
            couldntfindPrinterTextView.setPadding(padd, 0, 0, 0);

            // setTextSize with one argument takes scaled pixels; initializeView set 25, so the
            // not-found message grows to 30.
            couldntfindPrinterTextView.setTextSize(30);

            SpannableStringBuilder finalStr = null;
            // The camera device type gets camera wording and any other type printer wording; the
            // phrase passed second goes, with the bold typeface, to
            // AppUtil.makeSectionOfStringTextBold.
            if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
                finalStr = AppUtil.makeSectionOfStringTextBold(getActivity(), getString(R.string.str_couldnt_find_camera), getString(R.string.str_your_camera), typeface);
            } else
                finalStr = AppUtil.makeSectionOfStringTextBold(getActivity(), getString(R.string.str_couldnt_find_Printer_device), getString(R.string.str_your_printer), typeface);
            if (finalStr != null) {
                couldntfindPrinterTextView.setText(finalStr);
            }
        }
    }

    /**
     * Linear search comparing addresses as strings; an empty list gives false. Every row must hold
     * a non-null BluetoothDevice, or getAddress throws.
     */
    public boolean isContainDevice(ArrayList<BluetoothDeviceInfo> bluetoothDevices, DeviceItem device) {
        boolean isContainDevice = false;
        for (int i = 0; i < bluetoothDevices.size(); i++) {
            if (bluetoothDevices.get(i).getBluetoothDevice().getAddress().equals(device.getDevice().getAddress())) {
                isContainDevice = true;
                break;
            }
        }
        return isContainDevice;
    }

    /**
     * Location permission is checked first; if it is missing, the request is sent and the search
     * stops here until onRequestPermissionsResult calls startDeviceSearch.
     * checkAndRequestBtPermissions returns true in every path, so the search goes on even while
     * its own request is showing.
     */
    private void findDevice() {
        if (checkAndRequestPermissions()) {
            if (checkAndRequestBtPermissions()) {
                // Clearing bluetoothDeviceList and calling notifyAdapter passes the empty list to
                // the adapter; syncDevices right after clears mAvailableBTDeviceList too and
                // replaces the not-found layout with the searching one.
                if (isConnectedListEmpty) {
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
     * When isConnectedListEmpty is set, clears both lists together so their indexes stay aligned;
     * then shows the searching layout and starts discovery one second later.
     */
    private void syncDevices() {
        if (isConnectedListEmpty) {
            mAvailableBTDeviceList.clear();
            bluetoothDeviceList.clear();
        }
        // Turns the progress bar on only when isAlertDialogShowing is false; startDeviceSearch
        // sets it true when connected rows were added.
        showAlertDialog();
        // Switches to the searching layout: progress bar and search message visible, device list,
        // instructions and connected view hidden.
        connectedLinearlayout.setVisibility(View.GONE);
        loaderImageview.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        toolbarMain.setVisibility(View.VISIBLE);
        backLinearLayout.setVisibility(View.VISIBLE);
        skipTextView.setVisibility(View.GONE);
        noPrinterListLinearlayout.setVisibility(View.VISIBLE);
        instructionViewLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);

        couldntfindPrinterTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search_camera));
        } else {
            couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search));
        }


        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth; the spinner goes off, the
        // flags reset and no discovery starts.
        if (bluetoothAdapter == null) {
            Toast.makeText(getActivity(), "Bluetooth not supported", Toast.LENGTH_SHORT).show();
            progress_bar.setVisibility(View.GONE);
            isAlertDialogShowing = false;
            isConnectedListEmpty = true;
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    // Once the user cancels the enable request, isBtEnableDeclined keeps it from
                    // reappearing on each search until a search-again button clears the flag.
                    if (!isBtEnableDeclined) {
                        startActivityForResult(enableBluetoothIntent, ENABLE_BT_REQUEST_CODE);
                    }
                } else {
                    bluetoothAdapter.enable();
                }
            }
            try {
                registerBroadcastEvent();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // new Handler() binds to the calling thread's looper, and startDiscovery runs one
            // second later. startDiscovery returns false without scanning if Bluetooth is still
            // off at that moment.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bluetoothAdapter.startDiscovery();
                }
            }, 1000);
        }
    }

    /**
     * Shows no dialog: it turns the progress bar on and sets isAlertDialogShowing, so later calls
     * do nothing until a caller resets the flag.
     */
    void showAlertDialog() {
        if (!isAlertDialogShowing) {
            progress_bar.setVisibility(View.VISIBLE);
            isAlertDialogShowing = true;
        }
    }


    /**
     * Receives every broadcast from the filters in registerBroadcastEvent on the main thread and
     * branches on the action. The outer try logs any exception thrown while handling an intent
     * instead of letting it propagate.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public static final String TAG = "mReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {


                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // ERROR as the default means an intent without the extra matches no case and
                    // is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {

                        case BluetoothAdapter.STATE_ON:
                            Log.d(TAG, "onReceive: State: ON");
                            // Both ON and OFF restart the search. When Bluetooth is off,
                            // syncDevices asks again for it to be enabled unless the user
                            // declined that request.
                            findDevice();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.e(TAG, "onReceive: State: OFF");
                            findDevice();
                            break;
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    Log.d(TAG, "eeive: ACTION_DISCOVERY_STARTED");
                    // The stored device list is reloaded at each discovery start.
                    localDbList = bluetoothDb.getAllBluetoothData();
                } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    Log.d(TAG, "onReceive: ACTION_CONNECTION_STATE_CHANGED");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Discovery has ended: the spinner goes off, the flags reset so the next
                    // search starts clean, and notifyAdapter picks the list or not-found layout
                    // from what was found.
                    progress_bar.setVisibility(View.GONE);
                    isAlertDialogShowing = false;
                    isConnectedListEmpty = true;
                    Log.d(TAG, "onReceive: ACTION_DISCOVERY_FINISHED");
                    notifyAdapter();
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                    // Records in shared preferences, under Global.connectedPreviously, that a link
                    // came up.
                    SharePreference.putBoolean(getActivity(), Global.connectedPreviously, true);
                    Log.d(TAG, "onReceive: ACTION_ACL_CONNECTED");
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    try {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        Log.d(TAG, "onReceive: ACTION_FOUND: " + device.getName());
                        // Only devices whose major class is IMAGING, the Bluetooth class that
                        // covers printers and cameras, go on; a device that reports no class
                        // throws here and the surrounding try skips just that device.
                        if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                            Log.d(TAG, "onReceive: Imaging Device: ");
                            try {
                                // Devices that report no name, or only blanks, are logged and not
                                // listed.
                                if (device.getName() != null && !device.getName().trim().isEmpty()) {
                                    // BluetoothDevice equality is by address. Repeated
                                    // ACTION_FOUND broadcasts for the same device during one
                                    // discovery are dropped here. syncDevices clears the list
                                    // before each discovery unless connected entries are kept.
                                    if (!mAvailableBTDeviceList.contains(device)) {
                                        // contains is case-sensitive; only names holding this
                                        // exact substring are listed.
                                        if (device.getName().contains("Kodak Smile")) {
                                            // The text follows the bond state only: any bonded
                                            // device is labelled Connected.
                                            String deviceStatus = (device.getBondState() == BluetoothDevice.BOND_BONDED) ? "Connected" : "Disconnected";
                                            Log.e(TAG, "onReceive: Device state = " + device.getBondState() + " status = " + deviceStatus);
                                            DeviceItem btDevice = new DeviceItem(device.getName(), device.getAddress(), deviceStatus, device);
                                            // Can insert the device at index 0 as selected and
                                            // connected when it already has an open socket; the
                                            // check below then finds it and adds nothing.
                                            isAlreadyConnectedDeviceActive(btDevice);
                                            if (!isContainDevice(bluetoothDeviceList, btDevice)) {
                                                Log.d(TAG, "onReceive: add " + btDevice.toString());
                                                BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo();
                                                bluetoothDeviceInfo.setBluetoothDevice(device);
                                                bluetoothDeviceInfo.setSelected(false);
                                                bluetoothDeviceInfo.setConnected(false);
                                                // New devices are appended to both lists, unselected
                                                // and not connected, keeping the two lists
                                                // index-aligned.
                                                bluetoothDeviceList.add(bluetoothDeviceInfo);
                                                mAvailableBTDeviceList.add(device);
                                                notifyAdapter();
                                                Log.d(TAG, "onReceive: after notifyAdapter " + btDevice.toString());
                                                // Resets both flags so the next search shows the
                                                // spinner and clears the list.
                                                isAlertDialogShowing = false;
                                                isConnectedListEmpty = true;

                                                // Repeats notifyCount's switch to the list layout,
                                                // but unconditionally, so it also hides the
                                                // connected layout if that was showing.
                                                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Text-Bold.otf");
                                                textViewhookUpTitle.setTypeface(typeface);
                                                textViewMainTitle.setGravity(Gravity.START);
                                                textViewhookUpTitle.setGravity(Gravity.START);
                                                textViewMainTitle.setText(R.string.str_device_found_text);
                                                textViewhookUpTitle.setText(R.string.str_lets_hookup_text);
                                                collapseToolbarActionBar();
                                                progress_bar.setVisibility(View.GONE);
                                                connectedLinearlayout.setVisibility(View.GONE);
                                                printerListFirstLinearlayout.setVisibility(View.VISIBLE);
                                                printListLinearlayout.setVisibility(View.VISIBLE);
                                                linearLayoutBack.setVisibility(View.VISIBLE);
                                                noPrinterListLinearlayout.setVisibility(View.GONE);
                                                instructionViewLinearlayout.setVisibility(View.GONE);
                                                progressRelativeLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    Log.d(TAG, "onReceive: " + device.getAddress() + " has not name");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("GET_ACCESSARY_INFO_RESPONSE")) {
                    Log.e(TAG, "onReceive: GET_ACCESSOY_INFO_RESPONSE");
                    byte[] bytes = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                    Log.e(TAG, "onReceive: bytes = " + bytes);
                    AccessoryInfo accessoryInfo = new AccessoryInfo(Bytes.getPayloadBytes(bytes));
                    Log.e(TAG, "onReceive: accessoryInfo = " + accessoryInfo.toString());

                } else if (action.equals("ALERT_DEVICE_DISCONNECTED")) {
                    Log.e(TAG, "onReceive: Device disconnected! remove the device from list");
                    String address = intent.getStringExtra("device_address");
                    Log.e(TAG, "onReceive: remvove device = " + address);
                } else if (action.matches("android.location.PROVIDERS_CHANGED")) {
                    bluetoothAdapter.cancelDiscovery();
                    checkGpsSetting();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * The same receiver is registered under three filters, and one unregisterReceiver call in
     * onPause removes all of them. This runs from onResume and from syncDevices; syncDevices wraps
     * the call in try. It registers only while the receiver is not registered already.
     */
    private void registerBroadcastEvent() {
        if (isReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // registerReceiver without a handler delivers onReceive on the main thread, which is why
        // the receiver can touch views directly.
        getActivity().registerReceiver(mReceiver, filter);
        IntentFilter getAccessaryInfoFilter = new IntentFilter("GET_ACCESSARY_INFO_RESPONSE");
        getActivity().registerReceiver(mReceiver, getAccessaryInfoFilter);
        IntentFilter locationProviderFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        getActivity().registerReceiver(mReceiver, locationProviderFilter);
        isReceiverRegistered = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastEvent();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // BLUETOOTH_SCAN only exists as a runtime permission from Android 12 on
        if (ContextCompat.checkSelfPermission(quickTipsActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(quickTipsActivity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
            checkGpsSetting();
        } else {
            if (!isPermissionDenied) {
                checkAndRequestPermissions();
                // Both requests can go out back to back; each result returns under its own request
                // code.
                checkAndRequestBtPermissions();
            }
        }
    }


    @Override
    public void onPause() {
        // Pairs with the registration in onResume; if unregisterReceiver throws because the
        // receiver was not registered, the exception is logged and the flag keeps its value.
        super.onPause();
        // Hides the spinner so it is not visible on return before a new search sets it.
        progress_bar.setVisibility(View.GONE);
        Log.e(TAG, "onStop: ");
        try {
            if (mReceiver != null) {
                getActivity().unregisterReceiver(mReceiver);
                isReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before API 23 (M) permissions are granted at install, so it returns true. Otherwise a
     * missing ACCESS_FINE_LOCATION triggers the request and returns false; the answer comes back
     * under REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    private boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                requestReadPhoneStatePermission();
                return false;
            }
        }
        return true;
    }

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions from API 31 (S). The request is
     * sent only when both are missing; if either is granted, nothing is asked. The method returns
     * true in every case, so callers never wait on this check.
     */
    private boolean checkAndRequestBtPermissions() {
        int scanPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            scanPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN);
            int connectPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT);
            if (scanPermission != PackageManager.PERMISSION_GRANTED && connectPermission != PackageManager.PERMISSION_GRANTED) {
                requestBluetoothPermission();
            }
        }
        return true;

    }

    /**
     * Requests only ACCESS_FINE_LOCATION, under REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    public void requestReadPhoneStatePermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_ID_MULTIPLE_PERMISSIONS);
    }


    public void requestBluetoothPermission() {
        ActivityCompat.requestPermissions(getActivity(),
                appPermissions,
                REQUEST_ID_BT_PERMISSIONS);
    }

    /**
     * Also requested directly by the positive button in showPermissionAlertDialog.
     */
    public String[] appPermissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted before the user answered; no
        // flag changes and nothing starts.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location granted: the search starts directly, without going back through
                // checkGpsSetting.
                startDeviceSearch();
            } else {
                // Records the denial so onResume stops asking, then explains why the permission is
                // needed.
                isPermissionDenied = true;
                showPermissionDialog();
            }
        } else if (requestCode == REQUEST_ID_BT_PERMISSIONS) {
            // Indexes 0 and 1 are BLUETOOTH_SCAN and BLUETOOTH_CONNECT, following the order in
            // appPermissions. Change both together.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startDeviceSearch();
            } else {
                isPermissionDenied = true;
                showPermissionDialog();
            }
        }
    }

    /**
     * Both branches show the same dialog, so the rationale check does not change the outcome.
     */
    private void showPermissionDialog() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionAlertDialog();
        } else {
            showPermissionAlertDialog();
        }
    }

    private void showPermissionAlertDialog() {
        // When the stored flag is false the first location message shows, otherwise the second.
        Boolean isLocationMsgNeedToChange = SharePreference.getBoolean(getActivity(), "IS_LOCATION_MSG_NEED_CHANGE");
        String message = (!isLocationMsgNeedToChange) ? getString(R.string.location_permissionOne) : getString(R.string.location_permissionTwo);
        showDialogOK(message,
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // checkAndRequestPermissions itself sends the location request when
                            // that permission is missing and returns false; otherwise the
                            // Bluetooth permissions are requested here.
                            if (checkAndRequestPermissions()) {
                                ActivityCompat.requestPermissions(getActivity(),
                                        appPermissions,
                                        REQUEST_ID_BT_PERMISSIONS);
                            }
                            break;
                    }
                });
    }

    /**
     * Builds a dialog with a single OK button; dismissing it with back does not call okListener.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create();
        // getButton returns null until the dialog is shown, so the button colour is set in onShow.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Color.BLUE);
            }
        });
        alertDialog.show();
    }

    /**
     * Passes bluetoothDeviceList itself; the rest of the class edits that list and calls
     * notifyDataSetChanged rather than creating a new adapter.
     */
    private void setAdapter(boolean isConnected) {
        adapter = new OnBoardPrinterFoundAdapter(getActivity(), bluetoothDeviceList, this, isConnected);
        printerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        printerRecyclerView.setAdapter(adapter);
    }

    private void initializeView(View view) {
        // The cast throws ClassCastException if the host is any other activity; quickTipsActivity
        // is later used for setPostman and the permission checks in onResume.
        quickTipsActivity = (QuickTipsConnectivityActivity) getActivity();
        toolbarMain = view.findViewById(R.id.toolbarMain);
        linearLayoutBack = view.findViewById(R.id.linearLayoutBack);
        printListLinearlayout = view.findViewById(R.id.printListLinearlayout);
        printerListFirstLinearlayout = view.findViewById(R.id.printerListFirstLinearlayout);
        noPrinterListLinearlayout = view.findViewById(R.id.noPrinterListLinearlayout);
        instructionViewLinearlayout = view.findViewById(R.id.instructionViewLinearlayout);
        findPrinterLinearlayout = view.findViewById(R.id.findPrinterLinearlayout);
        backLinearLayout = view.findViewById(R.id.backLinearLayout);
        connectedLinearlayout = view.findViewById(R.id.connectedLinearlayout);
        progressRelativeLayout = view.findViewById(R.id.progressRelativeLayout);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewMainTitle = view.findViewById(R.id.textViewMainTitle);
        skipTextView = view.findViewById(R.id.skipTextView);
        textViewContactSupport = view.findViewById(R.id.textViewContactSupport);
        contactSupportTextView = view.findViewById(R.id.contactSupportTextView);
        skipTextView1 = view.findViewById(R.id.skipTextView1);
        firstTitleeTextView = view.findViewById(R.id.firstTitleeTextView);
        secondTitleTextview = view.findViewById(R.id.secondTitleTextview);
        thirdTitleTextView = view.findViewById(R.id.thirdTitleTextView);
        textViewDevice = view.findViewById(R.id.textViewDevice);
        couldntfindPrinterTextView = view.findViewById(R.id.couldntfindPrinterTextView);
        couldntfindTextView = view.findViewById(R.id.couldntfindTextView);
        printerConnectedTextView = view.findViewById(R.id.printerConnectedTextView);
        textViewhookUpTitle = view.findViewById(R.id.textViewhookUpTitle);
        appBarLayout = view.findViewById(R.id.appBar);
        printerRecyclerView = view.findViewById(R.id.printerRecyclerView);
        loadergifImageView = view.findViewById(R.id.loadergifImageView);
        backImageView = view.findViewById(R.id.backImageView);
        backImageView2 = view.findViewById(R.id.backImageView2);
        loaderImageview = view.findViewById(R.id.loaderImageview);
        imageViewConnectPrinter = view.findViewById(R.id.imageViewConnectPrinter);
        textViewTitle.setVisibility(View.VISIBLE);
        searchAgainButton = view.findViewById(R.id.searchAgainButton);
        findPrintersearchAgainButton = view.findViewById(R.id.findPrintersearchAgainButton);
        okButton = view.findViewById(R.id.okButton);
        connectedLinearlayout.setVisibility(View.GONE);
        couldntfindTextView.setVisibility(View.GONE);
        findPrinterLinearlayout.setVisibility(View.GONE);
        skipTextView1.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);
        toolbarMain.setVisibility(View.VISIBLE);
        backImageView2.setVisibility(View.VISIBLE);
        linearLayoutBack.setVisibility(View.VISIBLE);
        backLinearLayout.setVisibility(View.VISIBLE);
        // One LayoutParams object is shared by three views; width fills the parent and height
        // wraps the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        couldntfindPrinterTextView.setLayoutParams(params);
        textViewMainTitle.setLayoutParams(params);
        textViewhookUpTitle.setLayoutParams(params);
        // Starting size in scaled pixels; notifyCount raises the not-found message to 30.
        couldntfindPrinterTextView.setTextSize(25);
        textViewMainTitle.setTextSize(25);
        couldntfindPrinterTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewMainTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewhookUpTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search_camera));
        } else {
            couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search));
        }
        progress_bar = view.findViewById(R.id.progress_bar);
        printerOnIcon = view.findViewById(R.id.printerOnIcon);
        plugIcon = view.findViewById(R.id.plugIcon);
        printerMobileDeviceIcon = view.findViewById(R.id.printerMobileDeviceIcon);
        bluetoothDb = new BluetoothDb(getActivity());
        // Creates the adapter here, so notifyAdapter has one to refresh before any search.
        setAdapter(false);
    }

    /**
     * Every listener is this fragment; onClick tells the views apart by id.
     */
    private void registerEvent() {
        linearLayoutBack.setOnClickListener(this);
        searchAgainButton.setOnClickListener(this);
        textViewContactSupport.setOnClickListener(this);
        contactSupportTextView.setOnClickListener(this);
        findPrintersearchAgainButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        backImageView2.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        skipTextView1.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Adds a listener that toggles the titles as the app bar scrolls. verticalOffset runs from 0
     * when expanded to minus the total scroll range when collapsed. With a range of 300, an offset
     * of -300 sums to 0 and shows textViewTitle; the first later offset, say -120, sums to 180 and
     * hides it, and isShow keeps further offsets from hiding it again. textViewMainTitle is made
     * visible in every branch.
     */
    private void collapseToolbarActionBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback, once the layout has been measured, and
                // kept from then on.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewMainTitle.setVisibility(View.VISIBLE);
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
     * Loads five fonts from assets on each call; createFromAsset throws if a file is missing,
     * which the try in onCreateView catches.
     */
    private void setTypeface() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
        Typeface typeface2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface typeface3 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Text-Bold.otf");
        Typeface typeface4 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Display-Regular.otf");
        textViewMainTitle.setTypeface(typeface4);
        textViewDevice.setTypeface(typeface2);
        textViewTitle.setTypeface(typeface4);
        couldntfindPrinterTextView.setTypeface(typeface4);
        searchAgainButton.setTypeface(typeface3);
        findPrintersearchAgainButton.setTypeface(typeface3);
        contactSupportTextView.setTypeface(typeface);
        thirdTitleTextView.setTypeface(typeface1);
        secondTitleTextview.setTypeface(typeface1);
        firstTitleeTextView.setTypeface(typeface1);
        printerConnectedTextView.setTypeface(typeface1);
        textViewhookUpTitle.setTypeface(typeface1);
        okButton.setTypeface(typeface3);
    }


    @Override
    public void onClick(View view) {
        // Back views go to the host through listener; search-again clears isBtEnableDeclined so
        // the enable request can show again, then starts a full search.
        switch (view.getId()) {
            case R.id.linearLayoutBack:
            case R.id.backImageView:
            case R.id.backLinearLayout:
            case R.id.backImageView2:
                // listener is set here, since onAttach throws when the host does not implement
                // OnItemSelectedListener.
                listener.onBackImageSelected();
                break;
            case R.id.textViewContactSupport:
            case R.id.contactSupportTextView:
                handleSupport();
                break;
            case R.id.searchAgainButton:
            case R.id.findPrintersearchAgainButton:
                isSearchAgain = true;
                isBtEnableDeclined = false;
                findDevice();
                break;
            case R.id.okButton:
                handleOkClick();
                break;
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the targets to email apps; if no activity can take
     * the chooser, the caught ActivityNotFoundException leads to a toast saying no email client is
     * installed.
     */
    private void handleSupport() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.send_email)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text));

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), R.string.there_are_no_email_clients_installed, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    /**
     * MainActivity is started first; finishAffinity then closes this activity and those below it
     * with the same affinity, leaving MainActivity.
     */
    private void handleOkClick() {
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finishAffinity();
    }

    private void handlePrinterListSearchAgain() {
        try {
            showAlertDialog();
            loaderImageview.setVisibility(View.GONE);
            connectedLinearlayout.setVisibility(View.GONE);
            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            couldntfindPrinterTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
                couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search_camera));
            } else {
                couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search));
            }
            isAlertDialogShowing = false;
            findDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityFinished = true;
        isConnectedListEmpty = true;
        if (executorsBack != null) {
            if (!executorsBack.isShutdown()) {
                executorsBack.shutdown();
            }
        }
        if (handler != null) {
            handler.removeCallbacks(handlerTask);
        }
    }

    @Override
    public void notifyAlreadyConnected(Boolean isDeviceAlreadyConnected) {
        if (isDeviceAlreadyConnected) {
            connectedLinearlayout.setVisibility(View.VISIBLE);
            noPrinterListLinearlayout.setVisibility(View.GONE);
            toolbarMain.setVisibility(View.GONE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            setData();
        }
    }

    int pairDeviceLoopCount = 0;

    @Override
    public void ConnectivityDeviceInfo(BluetoothDevice devices, int position) {
        try {
            // Reset for each new pick; connectDevice sets it once the bond state has been seen as
            // BONDING.
            checkBonding = false;
            textViewMainTitle.setText(R.string.str_connecting_to);
            loaderImageview.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            backLinearLayout.setVisibility(View.GONE);
            linearLayoutBack.setVisibility(View.GONE);
            printListLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.VISIBLE);
            textViewMainTitle.setVisibility(View.VISIBLE);
            // A null device or a name without the constant takes the printer path; a device whose
            // name is null throws here and lands in the catch.
            if (devices != null && devices.getName().contains(Constants.KODAK_SMILE_PLUS_PRINTER)) {
                Global.setConnectedDevice(Constants.KODAK_SMILE_PLUS);
                String yourCamera = getResources().getString(R.string.str_your_camera___);
                textViewhookUpTitle.setText(yourCamera);
                loaderImageview.setImageResource(R.drawable.camera_image);
            } else {
                Global.setConnectedDevice(Constants.KODAK_SMILE);
                textViewhookUpTitle.setText(R.string.str_connecting_to_yourprinter);
                loaderImageview.setImageResource(R.drawable.onboard_printer_image);
            }
            showConnectingLoader();
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery(); // stop scanning before connecting
            }
            BtAutoConnect.cancelDeviceScanning();
            adapter.setSelected(position);
            DeviceConnectionAsyncTask deviceConnectionAsyncTask = new DeviceConnectionAsyncTask(position);
            deviceConnectionAsyncTask.executorDeviceConnectionAsync(devices);

        } catch (Exception e) {
            loadergifImageView.setVisibility(View.GONE);
            Log.d(TAG, "ConnectivityDeviceInfo: onCatch ");
            showAlertDialog();
            loaderImageview.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            noPrinterListLinearlayout.setVisibility(View.VISIBLE);
            toolbarMain.setVisibility(View.VISIBLE);
            backLinearLayout.setVisibility(View.VISIBLE);
            skipTextView.setVisibility(View.GONE);
            instructionViewLinearlayout.setVisibility(View.GONE);
            connectedLinearlayout.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            printerListFirstLinearlayout.setVisibility(View.GONE);
            couldntfindPrinterTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
                couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search_camera));
            } else {
                couldntfindPrinterTextView.setText(getString(R.string.str_hang_tight_search));
            }
            isAlertDialogShowing = false;
        }
    }


    /**
     * Index of the next frame handlerTask draws.
     */
    private int animImagesCount = 0;
    /**
     * Shared with onDestroy, which removes handlerTask to stop the loop.
     */
    private Handler handler;
    private Runnable handlerTask;
    private ArrayList<ConnectingAnim> animImagesArrayList = new ArrayList<>();

    /**
     * Each call cancels and replaces handler and handlerTask but keeps animImagesCount, so the
     * next run starts from the previous frame index.
     */
    private void showConnectingLoader() {
        if (handler != null) {
            handler.removeCallbacks(handlerTask);
        }
        // Frames are reloaded on every call.
        animImagesArrayList = AppUtil.getDrawableForAnimation(getActivity());
        handler = new Handler();
        handlerTask = new Runnable() {
            @Override
            public void run() {
                // When the index reaches the list size it returns to 0 without drawing, so with 3
                // frames the loop draws 0, 1, 2, spends one 75 ms tick on the reset, and repeats
                // every 300 ms. An empty list draws nothing and only resets.
                if (animImagesCount == animImagesArrayList.size()) {
                    animImagesCount = 0;
                } else if (animImagesCount < animImagesArrayList.size()) {
                    imageViewConnectPrinter.setImageBitmap(animImagesArrayList.get(animImagesCount).getConnectingAnimImage());
                    animImagesCount++;
                }
                // Reposts itself every 75 ms; only removeCallbacks in the next
                // showConnectingLoader or in onDestroy stops it.
                handler.postDelayed(handlerTask, 75);
            }
        };
        // Draws the first frame at once instead of waiting 75 ms.
        handlerTask.run();
    }

    /**
     * This is not an AsyncTask. Each call creates a single-thread executor and keeps it in
     * executorsBack, so the next call and onDestroy can shut it down.
     */
    public class DeviceConnectionAsyncTask {
        /**
         * Row index passed on to connectDevice, which uses it to mark the row disconnected on
         * failure.
         */
        int mposition = 0;

        public DeviceConnectionAsyncTask(int position) {
            this.mposition = position;
        }

        public void executorDeviceConnectionAsync(final BluetoothDevice devices) {
            // shutdown stops the old executor from taking new work but does not interrupt a task
            // already running on it.
            if (executorsBack != null && !executorsBack.isShutdown()) {
                executorsBack.shutdown();
            }
            executorsBack = Executors.newSingleThreadExecutor();
            executorsBack.execute(() -> {
                try {
                    // Pairing starts only from BOND_NONE; a device already bonding or bonded goes
                    // straight to connectDevice, which waits for the bond.
                    if (devices.getBondState() == BluetoothDevice.BOND_NONE) {
                        Log.d(TAG, "onItemClick: PAiring Device");
                        BluetoothConn.pairDevice(devices);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when pairDevice threw, so connectDevice's polling decides what happens
                // next.
                deviceAddress = devices.getAddress();
                connectDevice(devices.getAddress(), this.mposition);
            });
        }
    }

    /**
     * Last position handed to connectDevice.
     */
    private int pos;

    /**
     * Polls the bond state every 100 ms until it can connect. The first call runs on the executor
     * thread and each retry is posted to the main thread. BOND_NONE before any BONDING means
     * pairing has not begun, so it retries; BOND_NONE after BONDING means pairing ended without a
     * bond, so the row is marked disconnected and the activity finishes. BONDED publishes the
     * address and name and broadcasts the connect request. Example: NONE, NONE, BONDING, BONDED
     * gives two retries, sets checkBonding, then sends the request.
     */
    public void connectDevice(final String devAddr, final int pos) {
        // Registers this fragment again as the activity's message target before the attempt.
        quickTipsActivity.setPostman(this);
        this.pos = pos;
        if (!(devAddr == null || devAddr.equals(""))) {
            try {
                final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devAddr); // get device info from mac address
                Log.e("ConnectDevice", "connectDevice: deviceState = " + device.getBondState());
                // After onDestroy sets isActivityFinished, BOND_NONE matches no branch and the
                // polling ends.
                if (device.getBondState() == BluetoothDevice.BOND_NONE && !isActivityFinished) {
                    Log.e("ConnectDevice", " BOND_NONE " + device.getBondState());
                    if (checkBonding) {
                        adapter.setDisconnected(pos);
                        getActivity().finish();
                    } else {
                        // runOnUiThread is needed because the first call runs on an executor
                        // thread without a Looper, where new Handler() would throw.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectDevice(devAddr, pos);
                                    }
                                }, 100);
                            }
                        });
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    Log.e("ConnectDevice", " BOND_BONDING " + device.getBondState());
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectDevice(devAddr, pos);
                                        // Set after the nested call has posted the next retry, so
                                        // that retry already sees it; a later BOND_NONE then ends
                                        // the attempt.
                                        checkBonding = true;
                                    }
                                }, 100);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    getActivity().runOnUiThread(new Runnable() {

                        String deviceAddr = devAddr;

                        @Override
                        public void run() {
                            String addr = deviceAddr;
                            // These globals are set on the main thread before the request goes
                            // out.
                            BluetoothConn.MainConnectedBluetoothDeviceAddress = addr;
                            BluetoothConn.MainConnectedBluetoothDeviceName = device.getName();
                            AppConstant.DEVICE_NAME = device.getName();
                            if (!(AppUtil.isStringEmpty(addr))) {
                                // Only this local copy loses its colons; the broadcast below uses
                                // devAddr as given.
                                addr = addr.replace(":", "");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.e(TAG, "run: make a connect request");
                                        // Sends the address, with colons, under device_address in
                                        // a CONNECT_REQUEST_ACTION broadcast.
                                        Intent intent = new Intent("CONNECT_REQUEST_ACTION");
                                        intent.putExtra("device_address", devAddr);
                                        getActivity().sendBroadcast(intent);
                                    } catch (Exception e) {
                                        // If building or sending the broadcast throws, the search
                                        // restarts, the row is marked disconnected and a toast
                                        // reports the failure.
                                        findDevice();
                                        adapter.setDisconnected(pos);
                                        Toast.makeText(getActivity(), "Unable to connect", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 100);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().finish();
            }

            // Logged for every non-empty address, whatever the bond state.
            Log.d("ConnectDevice", "onCreate: got deviceAddress" + devAddr);
        } else {
            //close activity
            getActivity().finish();
        }
    }

    /**
     * Set only in onDestroy; ends connectDevice's BOND_NONE retries.
     */
    private boolean isActivityFinished = false;
    /**
     * Whether the current attempt has seen BOND_BONDING; it turns a later BOND_NONE from not
     * started into failed.
     */
    private boolean checkBonding = false;

    /**
     * Host contract for the back views; onAttach enforces it.
     */
    public interface OnItemSelectedListener {

        void onBackImageSelected();
    }

    @Override
    public void onMessageReceived(int code, byte[] bytes) {
        Log.d(TAG, "[ConnectToCameraActivity ] onMessageReceived: " + code);

        if (code == 1) {
            hideConnectingLoader();
            printerFoundView();
            isDeviceAlreadyConnected = true;
        } else if (code == 12) {
            Log.e(TAG, "onMessageReceived: Device Connection is failed!");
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

    @Override
    public void onMessageBTDisconnected() {
    }

    /**
     * Setting isConnectedListEmpty makes the next search start from empty lists; the list, finder,
     * GIF loader and progress views are hidden.
     */
    public void hideConnectingLoader() {
        isConnectedListEmpty = true;
        printListLinearlayout.setVisibility(View.GONE);
        findPrinterLinearlayout.setVisibility(View.GONE);
        loadergifImageView.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Same layout as notifyAlreadyConnected(true), plus hiding the device image, then refreshes
     * the texts through setData.
     */
    private void printerFoundView() {
        loaderImageview.setVisibility(View.GONE);
        connectedLinearlayout.setVisibility(View.VISIBLE);
        noPrinterListLinearlayout.setVisibility(View.GONE);
        toolbarMain.setVisibility(View.GONE);
        instructionViewLinearlayout.setVisibility(View.GONE);
        progressRelativeLayout.setVisibility(View.GONE);
        printerListFirstLinearlayout.setVisibility(View.GONE);
        setData();
    }

    /**
     * Two different globals drive this: the selected device type sets the instruction panel, and
     * only the camera type changes it; the connected device type, set in ConnectivityDeviceInfo,
     * picks the connected message.
     */
    private void setData() {
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            firstTitleeTextView.setText(R.string.str_camera_printer_turn_on);
            int padd = (int) getResources().getDimension(R.dimen._10sdp);
            printerOnIcon.setPadding(padd, padd, padd, padd);
            printerOnIcon.setImageResource(R.drawable.ic_camera_on);
            plugIcon.setImageResource(R.drawable.ic_camera_to_power);
            printerMobileDeviceIcon.setImageResource(R.drawable.ic_device_camera_mobile);
            secondTitleTextview.setText(R.string.str_try_to_plug_camera);
            thirdTitleTextView.setText(R.string.str_locate_camera);
            couldntfindTextView.setVisibility(View.GONE);
        }

        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
            printerConnectedTextView.setText(R.string.str_your_camera_is_connected);
        } else {
            printerConnectedTextView.setText(R.string.str_your_printer_is_connected);
        }
    }

    /**
     * Built in onCreateView and launched there and from syncDevices.
     */
    Intent enableBluetoothIntent;
    /**
     * Request code that onActivityResult checks for the enable request.
     */
    public static final int ENABLE_BT_REQUEST_CODE = 131;
    /**
     * Set when the user cancels the enable request; only a search-again button clears it.
     */
    private boolean isBtEnableDeclined = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ENABLE_BT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                bluetoothAdapter.enable();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                isBtEnableDeclined = true;
                Toast.makeText(getActivity(), "Bluetooth is not enabled.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
