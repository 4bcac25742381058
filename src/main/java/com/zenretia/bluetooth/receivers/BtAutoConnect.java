/*
 * Service that listens to Bluetooth broadcasts and tries to auto-connect to a bonded imaging
 * device whose name contains a fixed substring. onCreate registers an inner receiver. While no
 * printer is connected and Global.printerStatus is 0, it restarts discovery whenever a scan
 * finishes and checks each found device until connectDevice sends a connect-request broadcast.
 * Global.printerStatus, lastConnectedDevice and the connected-socket list act as shared gates.
 * connectDevice sets the status to 4 and records the device, which stops further scans and connect
 * attempts until onTaskRemoved or a failure resets them.
 */
package com.zenretia.bluetooth.receivers;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.GpsUtils;
import com.zenretia.view.activity.BaseActivity;

public class BtAutoConnect extends Service {
    public Context context = this;
    private ImpulseBroadcastReceiver mReceiver;
    /**
     * Starts false, so onStartCommand returns START_NOT_STICKY and the system does not recreate
     * the service after killing it.
     */
    private boolean startSticky = false;
    private boolean isAutoConnectServiceStart = false;
    static String TAG = "BtAutoConnect";

    /**
     * Static, so it outlives the service instance; while it is non-null, found devices are not
     * connected again. connectDevice sets it and onTaskRemoved clears it.
     */
    public static BluetoothDevice lastConnectedDevice;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: BtAutoConnect");
        if (startSticky) {
            return START_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: BtAutoConnect");


        // Initialize bluetooth default adapter
        DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService();


        /* -------- Intent Filters and Broadcast Filters ---------------------------- */
        mReceiver = new ImpulseBroadcastReceiver();

        // The receiver acts only on ACTION_FOUND, ACTION_DISCOVERY_FINISHED and
        // ACTION_ACL_CONNECTED; the other registered actions are only logged.
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        isAutoConnectServiceStart = true;

        // A registration failure is only logged, and the error from later unregistering that
        // receiver is caught in onDestroy.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e(TAG, "onTaskRemoved: BtAutoConnect");

        // Resetting both gates lets the next service start scan and auto-connect again.
        lastConnectedDevice = null;
        Global.printerStatus = 0;

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: BtAutoConnect destroyed");


        try {
            cancelDeviceScanning();
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts discovery only when the IS_BT_ACCESS preference is true, an adapter exists, it is not
     * already discovering and Global.printerStatus is 0. On Android Q and later, discovery starts
     * at once if GPS is on. If GPS is off, the first call sets IS_GPS_CHECKED and requests GPS
     * through checkGpsStatus, and later calls do nothing until GPS is on.
     */
    public static void startDeviceScanning(Context mainContext) {
        Log.e(TAG, "startDeviceScanning");
        try {
            if (SharePreference.getBoolean(mainContext, "IS_BT_ACCESS") && DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService() != null && !DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService().isDiscovering() && Global.printerStatus == 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (GpsUtils.checkGpsState(mainContext) || AppConstant.IS_GPS_CHECKED) {
                        if (GpsUtils.checkGpsState(mainContext)) {
                            AppConstant.IS_GPS_POPUP_HANDLE = true;
                            Log.e(TAG, "startDeviceScanning: startDiscovery");
                            DefalutBleutoothAdapter.getInstance().startBluetoothDiscovery();
                        }
                    } else {

                        AppConstant.IS_GPS_CHECKED = true;
                        checkGpsStatus(mainContext);
                    }
                } else {
                    Log.e(TAG, "startDeviceScanning: startDiscovery");
                    DefalutBleutoothAdapter.getInstance().startBluetoothDiscovery();
                }
            }
        } catch (NullPointerException e) {
            // Bluetooth is not available on this device
        }
    }

    /**
     * Cancels Bluetooth discovery
     */
    public static void cancelDeviceScanning() {
        if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService() != null) {
            DefalutBleutoothAdapter.getInstance().cancelBluetoothDiscovery();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only as a started service.
        return null;
    }

    private class ImpulseBroadcastReceiver extends BroadcastReceiver {
        private final String LOG_TAG = ImpulseBroadcastReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, action);


            if (TextUtils.equals(action, BluetoothDevice.ACTION_FOUND)) {
                Log.d(TAG, "ImpulseBroadcastReceiver: onReceive: BluetoothDevice.ACTION_FOUND");
                try {
                    // A missing device extra or a missing Bluetooth class throws here, and the
                    // outer handler catches it.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    Log.d(TAG, "ImpulseBroadcastReceiver: onReceive: ACTION_FOUND: " + device.getName());

                    // A connect is attempted only if the device is imaging class, has a non-blank
                    // name containing the fixed substring and is already bonded. The
                    // connected-socket list must also be empty, lastConnectedDevice null and the
                    // status not 4. Discovery is cancelled before connecting.
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {

                        Log.d(TAG, "ImpulseBroadcastReceiver: onReceive: Imaging Device: ");
                        try {
                            if (device.getName() != null && !device.getName().trim().isEmpty()) {
                                if (device.getName().contains("Kodak Smile")) {
                                    int bondState = device.getBondState();

                                    if (BluetoothSocketConfig.getInstance().getConnectedSocketList().size() <= 0) {
                                        if (bondState == BluetoothDevice.BOND_BONDED) {
                                            if (lastConnectedDevice == null && Global.printerStatus != 4) {
                                                cancelDeviceScanning();

                                                if (!BaseActivity.isPrinterConnected()) {
                                                    connectDevice(device);
                                                }
                                            }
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

            } else if (TextUtils.equals(action, (BluetoothAdapter.ACTION_DISCOVERY_FINISHED))) {
                Log.e(TAG, "onReceive: Discovery Finished, start it again: BluetoothConn.isConnectedToPrinter() = " + BluetoothConn.isConnectedToPrinter() + "  Global.printerStatus = " + Global.printerStatus);

                // Keeps discovery looping: each finished scan starts another while nothing is
                // connected and the status is 0.
                if (DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService() != null && !DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService().isDiscovering() && Global.printerStatus == 0 && !BluetoothConn.isConnectedToPrinter() && Global.printerStatus != 4) {
                    DefalutBleutoothAdapter.getInstance().startBluetoothDiscovery();
                }
            } else if (TextUtils.equals(action, (BluetoothDevice.ACTION_ACL_CONNECTED))) {

                Log.e(TAG, "onReceive: Discovery Finished, start it again: BluetoothConn.isConnectedToPrinter() = " + BluetoothConn.isConnectedToPrinter() + "  Global.printerStatus = " + Global.printerStatus);
                // A new ACL link that is not the printer resumes scanning; once the printer is
                // connected, scanning stops.
                if (!BluetoothConn.isConnectedToPrinter()) {
                    startDeviceScanning(context);
                } else {
                    cancelDeviceScanning();
                }
            }
        }

    }


    /**
     * Stops the service through the intent stored in AppConstant and then clears it, so a second
     * call does nothing.
     */
    public void stopBTAutoConnectService() {
        if (AppConstant.btAutoConnectIntent != null) {
            this.stopService(AppConstant.btAutoConnectIntent);
            isAutoConnectServiceStart = false;
            AppConstant.btAutoConnectIntent = null;
        }
    }

    public void connectDevice(BluetoothDevice device) {
        try {
            // No connection is attempted while one of these three activities is in the foreground.
            // A null forgroundActivity throws here, and the catch handles it.
            if (!Global.forgroundActivity.equals("QuickTipsActivity")
                    && !Global.forgroundActivity.equals("FindDeviceActivity")
                    && !Global.forgroundActivity.equals("OnBoardingActivity")) {

                // Setting the status to 4 before broadcasting stops the found and
                // discovery-finished handlers from scanning or connecting again while the request
                // is pending.
                Global.printerStatus = 4;
                cancelDeviceScanning();

                BluetoothConn.MainConnectedBluetoothDeviceAddress = device.getAddress();
                BluetoothConn.MainConnectedBluetoothDeviceName = device.getName();
                AppConstant.DEVICE_NAME = device.getName();

                // The connection itself is requested by a broadcast carrying the device address,
                // not made here.
                Intent intent = new Intent("CONNECT_REQUEST_ACTION");
                intent.putExtra("device_address", device.getAddress());
                sendBroadcast(intent);

                lastConnectedDevice = device;
                Log.d(TAG, "connectDevice: Connection Request sent");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to 0 lets scanning and auto-connect resume after a failed attempt.
            Global.printerStatus = 0;
        }
    }

    /**
     * Asks GpsUtils to turn GPS on. The callback starts discovery whenever fine location
     * permission is granted, whatever isGPSEnable reports.
     */
    protected static void checkGpsStatus(final Context mainContext) {
        GpsUtils gpsUtils = new GpsUtils(mainContext);
        gpsUtils.turnGPSOn(true, new GpsUtils.onGpsListener() {

            @Override
            public void gpsStatus(boolean isGPSEnable) {
                if (ContextCompat.checkSelfPermission(mainContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    DefalutBleutoothAdapter.getInstance().startBluetoothDiscovery();
                }
            }
        });
    }
}
