/*
 * Runs the Bluetooth side of a photo printer as an Android service. One broadcast receiver takes
 * connect, disconnect, send, accessory-info, firmware and queue actions from the app and the
 * system, and forwards them to a BluetoothConnModel. Replies from the model come back through
 * MessageHandler. Print jobs wait in a static Operation queue. ProcessQueue starts the head job,
 * and PrintImage renders its bitmap to a JPEG and sends a print-ready packet. The 34-byte replies
 * parsed by actionResponse then send the image, count finished copies, drop the finished job and
 * start the next one. The same reply path drives firmware upload, whose slices go out from a Timer
 * thread, and incoming image data is collected and saved to storage. The queue, counters and flags
 * are static, so other classes read and change them between calls.
 */
package com.zenretia.bluetooth.printer;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.Utils.DefalutBleutoothAdapter;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.receivers.BtAutoConnect;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.model.PrintPreview;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.RequestPermissionUtil;
import com.zenretia.view.application.ZenreTiaApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Runs as a started service. onBind returns null, so callers reach it only through broadcasts and
 * its static members.
 */
public class BluetoothConnController extends Service {

    // Modes of SEND_MSG_FROM_BT_ACTION
    public static final int MSG_MODE_SEND_STRING = 1;
    public static final int MSG_MODE_SEND_FILE = 2;

    // Message types handled by MessageHandler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * MESSAGE_ALERT_DIALOG carries its text in obj and a number in arg1. Both are rebroadcast
     * under the ALERT_MSG action as the STR and COUNTER extras.
     */
    public static final int MESSAGE_ALERT_DIALOG = 6;

    /**
     * Extra key for the failure text that goes out on DEVICE_CONNECT_FAILED. It is read from the
     * message's data bundle under the same key.
     */
    public static final String TOAST = "toast";
    public static final String RX_BYTES = "RX_BYTES";
    public static final String TX_BYTES = "TX_BYTES";

    private static final String TAG = "BluetoothConnController";
    /**
     * Actions handled by MessageReceiver. Senders put MESSAGE and MODE extras on
     * SEND_MSG_FROM_BT_ACTION, device_address on CONNECT_REQUEST_ACTION, and
     * disconnected_device_address on DISCONNECT_REQUEST_ACTION.
     */
    public static final String SEND_MSG_FROM_BT_ACTION = "SEND_MSG_FROM_BT_ACTION";
    public static final String CONNECT_REQUEST_ACTION = "CONNECT_REQUEST_ACTION";
    public static final String DISCONNECT_REQUEST_ACTION = "DISCONNECT_REQUEST_ACTION";
    /**
     * GET_SERIVICE_STATUS_ACTION is registered in onCreate but has no branch of its own in
     * MessageReceiver, so it ends at the final "another action" log.
     */
    public static final String GET_SERIVICE_STATUS_ACTION = "GET_SERIVICE_STATUS_ACTION";
    public static final String GET_SERIVICE_STATUS_EVENT = "GET_SERIVICE_STATUS_EVENT";
    public static final String REQUEST_ECHO_ACTION = "REQUEST_ECHO_ACTION";
    /**
     * Boolean extra read with START_MONITOR_ACTION and passed to startFileMonitor. It defaults to
     * false when absent.
     */
    public static final String MONITOR_STATUS = "MONITOR_STATUS";
    public static final String START_MONITOR_ACTION = "START_MONITOR_ACTION";

    private static final String TAG_DEBUG_DEV = "TAG_DEBUG_DEV";
    private static final int typeFirmwareUpdate = -1;
    private static final int fTransferCount = -1;
    /**
     * Jobs in arrival order. Only the head is ever started. An entry leaves the queue when all its
     * copies finish, when sending its bytes fails, when an error is reported for it, or when an
     * accessory-info check reports it done. removeAllOperation and onDestroy clear the whole
     * queue.
     */
    public static ArrayList<Operation> OperationQueue = new ArrayList<Operation>();
    /**
     * While true, MESSAGE_READ bytes are appended to UploadImageData instead of being parsed as
     * replies. It turns false when the buffer reaches imageSize exactly, or when a 34-byte packet
     * with byte 6 = 0x11 and byte 7 = 0x02 arrives.
     */
    public static boolean isReceivingImageData = false;
    /**
     * Expected byte count of an incoming image. The buffered data is saved only when its size
     * equals this value exactly.
     */
    public static int imageSize = 0;
    /**
     * Set to the current time on every MESSAGE_WRITE and MESSAGE_READ. Set to 0 when a job's
     * copies all finish.
     */
    public static long lastOperationTime = 0;
    /**
     * Copy count from field 1 of the current print label. When currentCopyOfImage reaches it, the
     * job is done.
     */
    public static int totalCopiesOfCurrentImage = 0;
    /**
     * Goes up on each print-start report and down by one on each reported error, never below 0. At
     * a clean finish it is compared with totalCountOfPrints to decide whether isPrinting goes
     * false.
     */
    public static int currentPrintCount = 0;
    /**
     * Counts clean finish reports across jobs. resetCurrentPrintCount sets it back to 0.
     */
    public static int finishedPrints = 0;
    /**
     * Counts clean finish reports for the current job. PrintImage resets it to 0 each time it
     * starts a job.
     */
    public static int currentCopyOfImage = 0;
    /**
     * Set by setIndividualAndTotalPrintCount and lowered by one on each clean finish report.
     */
    public static int printOperationCount = 0;
    public static String currentPrintingImage = null;
    /**
     * True from a print-start report until a clean finish at which currentPrintCount equals
     * totalCountOfPrints. ProcessQueue checks it so that a print job already running is not
     * started again.
     */
    public static boolean isPrinting = false;
    public static boolean isUpgradeCancel = false;
    public static boolean isPrintingCompleted = false;
    public static int totalCountOfPrints = 0;
    public static boolean isSessionStarted = false;
    /**
     * True when a finish report carried error 1 and accessory info was requested to learn more.
     * While true, the accessory-info reply either finishes the job or reports the error.
     * setAccessoryInfo clears it.
     */
    public static boolean isPrintFinishErrorCheck = false;
    /**
     * Whole firmware image sliced by repeatSendBulkUpdate. It must be set before a firmware
     * StartOfSendAck arrives, because that method reads its length at once.
     */
    public static byte[] firmwareBytes;
    /**
     * Head job most recently started by ProcessQueue. Jobs are removed from the queue by this
     * reference, and it is nulled after each removal.
     */
    public static Operation OperationInProcess;
    /**
     * Next id for a new Operation. It starts at -1 and is post-incremented. It also renumbers a
     * failed print kept in lastErrorOperation.
     */
    static int OperationId = -1;
    public static Handler handler;
    private static Context context;
    private static int numFirmware = -1;
    /**
     * The print job PrintImage last rendered, set again by showErrorMessage when that job fails.
     * addOperationLastError puts it back into the queue, and removeAllOperation clears it.
     */
    private static Operation lastErrorOperation = null;
    private static final boolean D = true;
    private static final boolean isTMD = false;
    /**
     * Image lists keyed by the id in field 2 of a print label. PrintImage prints the first entry's
     * bitmap, and the print-start report sends the first entry's URL. addPrintImageArrayList fills
     * it; removeAllOperation clears it.
     */
    private static final HashMap<String, ArrayList<PrintPreview>> printImageMap = new HashMap<>();
    /**
     * Set to the current id's list on each print-start report.
     */
    private static ArrayList<PrintPreview> printImageList = new ArrayList<>();
    /**
     * Id of the image being printed. PrintImage copies the old value into lastImgId before
     * replacing it.
     */
    private static String imgId = "";
    private static String lastImgId = "";
    public int printFinishError = 0;
    int ImageTransferCount = 0;
    /**
     * JPEG bytes of the last rendered print. They are written to the socket in one piece once the
     * printer answers the print-ready request with status 0.
     */
    byte[] ImagebyteArray = new byte[1];
    int newBorderId, newStickerId;
    /**
     * Cancelled in onDestroy.
     */
    Timer t = new Timer();
    private final int printCounter = 0;
    private BluetoothConnModel mConnService = null;
    private BluetoothDevice mDevice = null;
    /**
     * Collects incoming image chunks. A fresh stream replaces it when the 0x11/0x02 packet arrives
     * in handleMessage.
     */
    private ByteArrayOutputStream UploadImageData = new ByteArrayOutputStream();
    private final int[] intArrayFirmwareToSend = {-1, -1, -1};
    /**
     * Firmware transfer timer. It is non-null only from repeatSendBulkUpdate until
     * cancelFwTransfer, which also nulls it.
     */
    Timer timer;
    /**
     * Counts incoming images that reached their full size. Only logged.
     */
    private int uploadProcessCompleteCount = 0;
    /**
     * Connection most recently opened by addMediaToGallery. Its callbacks reach the scanner
     * through this field.
     */
    private MediaScannerConnection mScanner;

    public BluetoothConnController() {
    }

    /**
     * Reads the whole file into memory and returns null on an IOException. The buffer is sized to
     * the file length, so a 50,000-byte file is usually read in one pass. The Math.max(1, ...)
     * keeps the buffer from being empty: a zero-length buffer makes read return 0 forever, whereas
     * a one-byte buffer reaches -1, so an empty file gives an empty array.
     */
    public static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        try (InputStream inputStream = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[Math.max(1, (int) f.length())];
            int bytesRead;
            while ((bytesRead = inputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }
            byteArray = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Builds a big-endian int from the first four bytes. For example {0x00, 0x00, 0x03, 0x20}
     * gives 800. The & 0xFF keeps a byte such as 0x80 from counting as -128. Arrays shorter than
     * four bytes throw.
     */
    public static int byteArrayToInt1(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value <<= 8;
            value += b[i] & 0xFF;
        }
        return value;
    }

    /**
     * Clears the queued jobs, the images, the last failed job and the print total.
     * OperationInProcess and the other counters are left as they are.
     */
    public static void removeAllOperation() {
        try {
            totalCountOfPrints = 0;
            OperationQueue.clear();
            printImageMap.clear();
            printImageList.clear();
            lastErrorOperation = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a job to the tail without starting it. ProcessQueue runs when the service receives
     * ITEM_ADDED_IN_QUEUE or when an earlier job finishes. The id is OperationId before the
     * increment, so the first job gets -1 and the next 0.
     */
    public static void addOperation(int operationCode, int operationStatus, String operationParameter) {
        // 510 is the print request operation
        if (operationCode == 510) {
            if (OperationQueue.size() > 0) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
        OperationQueue.add(new Operation(OperationId++, operationCode, operationStatus, operationParameter));
        Log.d("TAG : ", " " + OperationQueue.size() + operationCode);
    }

    /**
     * Uses putAll, so a list already stored under the same id is replaced, not merged.
     */
    public static void addPrintImageArrayList(HashMap<String, ArrayList<PrintPreview>> imageMap) {
        printImageMap.putAll(imageMap);
        Log.d("BluetoothConnController", "addPrintImageArrayList: " + printImageMap.size());

    }

    /**
     * Starts a new print session. printCount becomes the total that currentPrintCount is compared
     * with at each clean finish. individualCount goes into printOperationCount, which each finish
     * lowers by one.
     */
    public static void setIndividualAndTotalPrintCount(int printCount, int individualCount) {
        currentPrintCount = 0;
        totalCountOfPrints = printCount;
        printOperationCount = individualCount;
    }

    /**
     * Puts the last failed print back into the queue without starting it. When the queue has
     * entries it goes to index 1, so the current head stays first; in an empty queue it goes to
     * index 0. Nothing happens when no print has failed or been rendered.
     */
    public static void addOperationLastError() {
        Log.e("BluetoothConnController", "addOperationLastError: " + OperationQueue.size());
        if (lastErrorOperation != null) {
            if (OperationQueue.size() > 0) {
                OperationQueue.add(1, lastErrorOperation);
            }
            else {
                OperationQueue.add(0, lastErrorOperation);
            }
        }
    }

    /**
     * Returns a rotated copy, or the source unchanged if creating the bitmap throws. A 90-degree
     * turn swaps the sides, so a 1200x1800 image becomes 1800x1200.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (Exception ignored) {
        }
        return source;
    }

    /**
     * Sets every print counter and the total back to 0. The queue and the image map are kept.
     */
    public static void resetCurrentPrintCount() {
        Log.d("RESET PRINT COUNT ", "");
        currentPrintCount = 0;
        finishedPrints = 0;
        printOperationCount = 0;
        totalCopiesOfCurrentImage = 0;
        currentCopyOfImage = 0;
        totalCountOfPrints = 0;
    }

    /**
     * Returns 32 slots holding the bits of x, least significant first; 6 gives [0, 1, 1, 0, ...].
     * For 0 or a negative x the loop does not run and all slots stay 0.
     */
    public static int[] toBinary(int x) {
        int[] b = new int[Integer.SIZE];
        int i = 0;
        while (x > 0) {
            b[i] = x % 2;
            x = x / 2;
            i++;
        }
        return b;
    }

    /**
     * Sends a file to all connected sockets.
     *
     * @param message The file to send.
     */
    private void sendFile(String message) {
        // Check that there's actually something to send
        if (message.length() > 0) {
            // Check that we're actually connected before trying anything
            if (mConnService != null) {
                mConnService.SendFileToAllSockets(message);
            }
        }
    }

    /**
     * Sends a message to all connected sockets.
     *
     * @param message A string of text to send.
     */
    private void sendMessage(String message) {
        // Check that there's actually something to send
        if (message.length() > 0) {
            // Check that we're actually connected before trying anything
            if (mConnService != null) {
                mConnService.writeToAllSockets(message);
            }
        }
    }

    /**
     * Fails with printerStatus 12 when the address is not six colon-separated hex pairs, when no
     * device is found, or when the connect call throws. On success it hands the device to
     * BluetoothConnModel and moves the service to the foreground. A null adapter throws before the
     * try and ends in MessageReceiver's catch.
     */
    private void connectTo(String address) {
        // "00:11:22:AA:bb:CC" matches, since case does not matter. "001122AABBCC" and
        // "00-11-22-AA-BB-CC" fail.
        boolean match_result = address.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])");
        if (match_result == false) {
            // It's not a real Bluetooth address
            Log.e(TAG, "address " + address + " is wrong, length = " + address.length());
            Global.printerStatus = 12;
            return;
        }
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = ba.getRemoteDevice(address);
        if (device == null) {
            // There's no device for this address
            Log.e(TAG, "adapter is not exist");
            Global.printerStatus = 12;
            return;
        }
        try {
            device = DefalutBleutoothAdapter.getInstance().getDefaultBluetoothAdapterService().getRemoteDevice(address);
            if (mConnService != null) {
                mConnService.connectTo(device);
            }
            startForegroundService();
        } catch (Exception e) {
            e.printStackTrace();
            Global.printerStatus = 12;
        }
        Log.e(TAG, "connectTo!!!");
    }

    /**
     * A new random id on every call, so each call creates a separate notification channel.
     */
    private String getRandomChannelId() {
        return "channel_" + UUID.randomUUID().toString();
    }

    /**
     * Does nothing below Android O. From O on it posts an empty notification on a new channel and
     * calls startForeground with id 1, but only when fine location permission is granted;
     * otherwise the service stays in the background.
     */
    private void startForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            String channelId = getRandomChannelId();

            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel Name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle("")
                    .setContentText("").build();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startForeground(1, notification);
            }
        }
    }

    private void createNotificationChannel() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("", "", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "onTaskRemoved: stop service when app kills rootIntent = " + rootIntent);

        super.onTaskRemoved(rootIntent);
        removeAllOperation();
        resetCurrentPrintCount();
        Global.printerStatus = 0;
        SharePreference.putBoolean(this, "PRINT_CMD_ISSUED", false);
        BluetoothSocketConfig.getInstance();
        BtAutoConnect.lastConnectedDevice = null;
        cancelFwTransfer();
        stopSelf();
    }

    /**
     * This method is used to send cancel printing request to FW
     */
    private void cancelPrintingIfAny() {
        Log.e(TAG, "cancelPrintingIfAny: Send Socket request to cancel Printing" + ": Global.printerStatus = " + Global.printerStatus);
        if (Global.printerStatus == 2) {
            mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.cancelPrintingRequestPacket());
            Log.e(TAG, "cancelPrintingIfAny: printing is cancelled");
        }
    }

    /**
     * Can be called with no transfer running. cancel stops further ticks, purge drops the
     * cancelled task, and nulling the field marks that no transfer is running. The firmware
     * globals are reset either way.
     */
    private void cancelFwTransfer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        resetFWValues();
    }

    /**
     * Closes the socket for this address, removes the foreground notification and stops any
     * firmware transfer. Other sockets stay open.
     */
    private void disconnectTo(String address) {
        if (mConnService != null) {
            mConnService.disconnectSocketFromAddress(address);
        }
        stopForeground(true);
        cancelFwTransfer();
        Log.e(TAG, "disconnectTo!!!" + address);
    }

    /**
     * Called when the adapter turns off. It ends every socket and drops the model, so the next
     * onStart builds a new BluetoothConnModel and session.
     */
    private void terminatedAllSockets() {
        if (mConnService != null) {
            mConnService.terminated();
        }
        mConnService = null;
        isSessionStarted = false;
        cancelFwTransfer();
        Log.e(TAG, "terminatedAllSockets!!!");
    }

    @Override
    public void onCreate() {
        if (D) Log.e(TAG, "[onCreate]");
        // Must exist before startConnServiceAfterPermission, which passes it to the
        // BluetoothConnModel it creates.
        msgHandler = new MessageHandler();
        IntentFilter btMsgFilter = new IntentFilter(SEND_MSG_FROM_BT_ACTION);
        IntentFilter btConnectFilter = new IntentFilter(CONNECT_REQUEST_ACTION);
        IntentFilter btDisconnectFilter = new IntentFilter(DISCONNECT_REQUEST_ACTION);
        IntentFilter btItemAddedIntentFilter = new IntentFilter("ITEM_ADDED_IN_QUEUE");
        IntentFilter btUpdatedAccessoryInfoIntentFilter = new IntentFilter("ACTION_UPDATE_ACCESSORY_INFO");
        IntentFilter btGetAccessoryInfoIntentFilter = new IntentFilter("ACTION_GET_ACCESSORY_INFO");
        IntentFilter btUpgradeReadyFilter = new IntentFilter("ACTION_UPGRADE_READY_FW");
        IntentFilter btStateChangedFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter btDisconnectCompleteFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        IntentFilter btServiceStatusFilter = new IntentFilter(GET_SERIVICE_STATUS_ACTION);

        mBtMsgReceiver = new MessageReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(mBtMsgReceiver, btMsgFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btConnectFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btDisconnectFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btItemAddedIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btUpdatedAccessoryInfoIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btGetAccessoryInfoIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btUpgradeReadyFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, new IntentFilter(START_MONITOR_ACTION), Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btStateChangedFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btDisconnectCompleteFilter, Context.RECEIVER_NOT_EXPORTED);
                registerReceiver(mBtMsgReceiver, btServiceStatusFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBtMsgReceiver, btMsgFilter);
            registerReceiver(mBtMsgReceiver, btConnectFilter);
            registerReceiver(mBtMsgReceiver, btDisconnectFilter);
            registerReceiver(mBtMsgReceiver, btItemAddedIntentFilter);
            registerReceiver(mBtMsgReceiver, btUpdatedAccessoryInfoIntentFilter);
            registerReceiver(mBtMsgReceiver, btGetAccessoryInfoIntentFilter);
            registerReceiver(mBtMsgReceiver, btUpgradeReadyFilter);
            registerReceiver(mBtMsgReceiver, new IntentFilter(START_MONITOR_ACTION));
            registerReceiver(mBtMsgReceiver, btStateChangedFilter);
            registerReceiver(mBtMsgReceiver, btDisconnectCompleteFilter);
            registerReceiver(mBtMsgReceiver, btServiceStatusFilter);

        }
        super.onCreate();
        startForegroundService();
    }

    /**
     * Receives state, read, write, toast and alert messages from the model on the thread that
     * created it, which is the thread onCreate runs on.
     */
    private MessageHandler msgHandler;
    /**
     * Single receiver for all registered actions. onDestroy unregisters it.
     */
    private MessageReceiver mBtMsgReceiver;

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e(TAG, "[onStart]");
        super.onStart(intent, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (new RequestPermissionUtil().checkBluetoothPermission(getApplicationContext())) {
                startConnServiceAfterPermission();
            }
        } else {
            startConnServiceAfterPermission();
        }
    }

    /**
     * Creates and starts the model only once. Later calls only set isSessionStarted again.
     */
    private void startConnServiceAfterPermission() {
        if (mConnService == null) {
            mConnService = new BluetoothConnModel(this, msgHandler);
            mConnService.startSession();
            isSessionStarted = true;
        }
        else {
            isSessionStarted = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        if (D) Log.e(TAG, "[onDestroy]");
        if (mConnService != null) {
            mConnService.terminated();
        }
        mConnService = null;
        isSessionStarted = false;
        stopSelf();
        if (t != null) {
            t.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        OperationInProcess = null;
        OperationQueue.clear();

        // Unregister broadcast listeners
        try {
            unregisterReceiver(mBtMsgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (D) Log.e(TAG, "[onBind]");
        return null;
    }

    /**
     * The Handler that gets information back from the BluetoothConnModel
     */
    private class MessageHandler extends Handler {
        /**
         * Set by the state-change and device-name messages. Cleared after every MESSAGE_READ.
         */
        public String deviceName = null;

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj instanceof byte[]) {
                    byte[] readBuf = (byte[]) msg.obj;
                    if (readBuf != null && readBuf.length == 34) {
                        if (readBuf[7] == 0x02 && readBuf[6] == 0x11) {
                            Log.e("BluetoothConnController", "handleMessage: called >> readBuf[7] : " + readBuf[7] + " readBuf[6] : " + readBuf[6] + " is recieveing image data = " + isReceivingImageData);
                            isReceivingImageData = false;
                            UploadImageData = new ByteArrayOutputStream();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both message types share this branch. obj must be a BluetoothDevice; any other
            // object throws here, outside the try above.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mDevice = (BluetoothDevice) msg.obj;
                    deviceName = mDevice.getName();
                    Log.w(TAG, "[handleMessage] Device name: " + deviceName);

                    break;
                // When the data bundle flag isUPAConnectToast is true it broadcasts
                // DEVICE_CONNECT. Otherwise it broadcasts DEVICE_CONNECT_FAILED with the bundle's
                // text.
                case MESSAGE_TOAST:
                    Log.e(TAG, "handleMessage: MESSAGE_TOAST: AppUtil.isAppOnForeground(BluetoothConnController.this) = " + AppUtil.isAppOnForeground(BluetoothConnController.this));
                    AppUtil.isAppOnForeground(BluetoothConnController.this);
                    if (msg.getData().getBoolean("isUPAConnectToast")) {
                        Intent intent = new Intent("DEVICE_CONNECT");
                        BluetoothConnController.this.sendBroadcast(intent);
                    }
                    else {
                        Intent intent = new Intent("DEVICE_CONNECT_FAILED");
                        intent.putExtra(TOAST, msg.getData().getString(TOAST));
                        BluetoothConnController.this.sendBroadcast(intent);
                    }
                    break;
                case MESSAGE_ALERT_DIALOG:
                    Log.e(TAG, "MESSAGE_ALERT_DIALOG");
                    sendBroadcast((String) msg.obj, "ALERT_MSG", msg.arg1);
                    break;
                case MESSAGE_WRITE:
                    lastOperationTime = System.currentTimeMillis();
                    break;
                // arg1 is the number of valid bytes in obj. Only that prefix is copied or parsed;
                // the rest of the array is ignored.
                case MESSAGE_READ:
                    final byte[] readMsgBytes;
                    readMsgBytes = (byte[]) msg.obj;

                    String readMessage = new String(readMsgBytes, 0, msg.arg1);
                    lastOperationTime = System.currentTimeMillis();

                    // Completion needs an exact size match. With imageSize 100,000 and 990-byte
                    // chunks, 101 chunks make 99,990, and the next chunk makes 100,980, which
                    // takes the error branch and sends error code 16. Receiving mode then stays
                    // on.
                    if (isReceivingImageData) {
                        try {
                            Log.e(TAG, "MESSAGE_READ : isReceivingImageData: " + msg.arg1);
                            UploadImageData.write(Arrays.copyOfRange(readMsgBytes, 0, msg.arg1));
                            Log.v(TAG_DEBUG_DEV, " total data recieved " + UploadImageData.size());
                            // Turns receiving off, sends the upload-complete packet, closes the
                            // progress dialog and saves the data in the background. toByteArray
                            // hands the task its own copy, so a later new buffer does not touch
                            // it.
                            if (UploadImageData.size() == imageSize) {
                                Log.e(TAG, "handleMessage: MESSAGE_READ : isReceivingImageData: UploadImageData.size() == imageSize");
                                isReceivingImageData = false;
                                if (mConnService != null) {
                                    mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getUploadProcessCompleteRequestPacket());
                                }

                                uploadProcessCompleteCount++;

                                Intent stopDialogIntent = new Intent("STOP_PROGRESS_DIALOG");
                                BluetoothConnController.this.sendBroadcast(stopDialogIntent);

                                Log.e(TAG, "handleMessage: uploadProcessCompleteCount : " + uploadProcessCompleteCount);
                                new SaveImageAsync(UploadImageData.toByteArray()).execute();
                            } else if (UploadImageData.size() > imageSize) {
                                Log.e(TAG, "handleMessage: MESSAGE_READ : isReceivingImageData: UploadImageData.size() > imageSize ");

                                if (mConnService != null) {
                                    mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getErrorMessageAckPacket((byte) 16));
                                }

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, " Snap Touch Message: len >> " + msg.arg1);

                        // A read may hold one or several 34-byte responses
                        if (msg.arg1 == 34) {
                            actionResponse(Arrays.copyOfRange(readMsgBytes, 0, msg.arg1));
                        }
                        else if (msg.arg1 > 34 && (msg.arg1) % 34 == 0) {
                            for (int i = 0; i < msg.arg1 / 34; i++) {
                                actionResponse(Arrays.copyOfRange(readMsgBytes, 34 * i, 34 * (i + 1)));
                            }
                        }
                    }
                    deviceName = null;
                    break;
            }

        }

        /**
         * Sends a message to UI.
         *
         * @param message A string of text to send.
         */
        private void sendBroadcast(String message, String from, int counter) {
            if (from.equals("OUTGOING_MSG")) {
                message = "Me : " + message;
            } else if (from.equals("INCOMING_MSG")) {

            }

            Intent intent = new Intent(from);
            intent.putExtra("STR", message);
            intent.putExtra("COUNTER", counter);
            BluetoothConnController.this.sendBroadcast(intent);
        }
    }

    /**
     * Works only on the queue head and only while a printer is connected. Without a connection it
     * reports ErrorNotConnected through showErrorMessage, which drops the job in process but
     * restarts the queue only when connected, so the two calls do not loop. A head with any code
     * other than 510 is marked in process but nothing is sent for it.
     */
    public void ProcessQueue() {
        Log.e(TAG, "ProcessQueue: Operation Left: " + OperationQueue.size());
        if (BluetoothConn.isConnectedToPrinter()) {
            Log.d(TAG, "ProcessQueue: " + OperationQueue.size());
            final Operation operation = OperationQueue.size() == 0 ? null : OperationQueue.get(0);
            if (operation != null) {

                // Skips the head when it is the print already in process and the printer has
                // reported that it started, so an extra ITEM_ADDED_IN_QUEUE does not send the same
                // job twice.
                if (isPrinting && operation.getOperationCode() == 510 && operation == OperationInProcess) {
                    Log.e(TAG, "actionResponse: PRINT going on");
                    return;
                }
                OperationInProcess = operation;
                if (operation.getOperationCode() == 510) {
                    Log.e(TAG, "ProcessQueue: Operation Print requested");

                    String printLabel = operation.getOperationParameter();

                    PrintImage(printLabel);
                }
            }
        }
        else {
            Log.e(TAG, "ProcessQueue: while processing operation, device got disconnected");

            showErrorMessage(BluetoothConn.ErrorNotConnected, false);
        }
    }

    /**
     * printLabel is comma-separated. Field 1 is the copy count, field 2 the key into
     * printImageMap, field 3 the timestamp flag, and field 4 the timestamp text, read only when
     * the flag is true. Field 0 is not read here. Example: "x,2,id7,false" prints the first image
     * of id7 twice. Any parse or lookup failure lands in the outer catch, which reports a data
     * error and drops the operation.
     */
    private void PrintImage(String printLabel) {
        try {
            String[] printData = printLabel.split(",");
            // Copies come from field 1. For "x,3,id7,false" the printer gets a count of 3 and the
            // job ends after three clean finish reports.
            totalCopiesOfCurrentImage = Integer.parseInt(printData[1]);
            currentCopyOfImage = 0;
            lastImgId = imgId;
            imgId = printData[2];

            // Getting image from hash map
            Bitmap src = printImageMap.get(imgId).get(0).getImagebitmap();
            Bitmap bmOverlay;
            // Filling the copy with white and drawing the source on top leaves any transparent
            // areas white in the JPEG.
            bmOverlay = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), new Matrix(), true);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(src, 0.0f, 0.0f, null);

            boolean isTimeStamped = false;
            String timeStamp = null;
            isTimeStamped = Boolean.parseBoolean(printData[3]);
            // Recorded before any error, so addOperationLastError can put this job back even if
            // the failure is reported later by the printer.
            lastErrorOperation = OperationInProcess;

            float imageWidthAfterResize = bmOverlay.getWidth();
            float imageHeightAfterResize = bmOverlay.getHeight();
            // The timestamp goes on before the rotation, so the variant is chosen by the shape of
            // the unrotated image: taller than wide uses the portrait variant.
            if (isTimeStamped) {
                timeStamp = printData[4];
                if (imageHeightAfterResize > imageWidthAfterResize) {
                    bmOverlay = getBitmapWithportraitTimestamp(bmOverlay, timeStamp);
                }
                else {
                    bmOverlay = getBitmapWithTimestamp(bmOverlay, timeStamp);
                }
            }
            // Portrait images are turned so that the long side runs across the 980-wide print.
            // Their dimensions are read again for the ratio below.
            if (imageHeightAfterResize > imageWidthAfterResize) {
                bmOverlay = RotateBitmap(bmOverlay, 90);
                imageWidthAfterResize = bmOverlay.getWidth();
                imageHeightAfterResize = bmOverlay.getHeight();
            }

            float resizeFactor = imageWidthAfterResize / imageHeightAfterResize;
            Log.e(TAG, "PrintImage: ImageBitmap.getHeight : " + bmOverlay.getHeight());
            Log.e(TAG, "PrintImage: ImageBitmap.getWidth : " + bmOverlay.getWidth());
            // Any ratio other than exactly 0.63 goes through the crop step. For example, 1800x1200
            // gives 1.5 and is cropped.
            if (resizeFactor != 0.63f) {
                // Center-crop the image to the 980x640 print size
                ImageView sample = new ImageView(this);
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(980, 640);
                lParam.gravity = Gravity.CENTER;
                sample.setLayoutParams(lParam);
                sample.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sample.setImageBitmap(bmOverlay);
                bmOverlay = screenShot(sample);
            }
            FileOutputStream out = null;
            File output_fid = null;
            // Each print overwrites the same file in the app's own external DCIM folder. mkdir
            // creates only the last folder, under the directory returned by getExternalFilesDir.
            File directory = new File(this.getExternalFilesDir(Environment.DIRECTORY_DCIM), "SMILE");

            if (!directory.exists()) {
                directory.mkdir();
            }
            output_fid = new File(directory, "image_print.jpeg");

            try {
                out = new FileOutputStream(output_fid);
                // JPEG at quality 70. The file's length becomes the byte count in the print-ready
                // packet.
                bmOverlay.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Log.e(TAG, "onClick: tvPrint file created");
            Global.appendLog("BluetoothConnController onClick tvPrint File created Sucessfully");

            try {
                // If reading the file fails, convertFileToByteArray returns null and the length
                // access in the packet call throws. The catch below then drops the job and starts
                // the next one.
                ImagebyteArray = new byte[(int) output_fid.length()];
                ImagebyteArray = convertFileToByteArray(output_fid);
                if (mConnService != null) {
                    // The packet carries the image size and copy count. The image bytes follow
                    // only when actionResponse sees an ErrorMessageAck with status 0.
                    Global.devicePrintingStatus = true;
                    mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getPrintReadyRequestPacket(ImagebyteArray.length, totalCopiesOfCurrentImage));
                }
            } catch (Exception e) {
                Log.d("QueSize : ", "Removed By Exception11 " + OperationQueue.size());
                OperationQueue.remove(OperationInProcess);
                OperationInProcess = null;
                ProcessQueue();
            }
        } catch (Exception e) {
            Log.d("ERROR : ", e.getMessage());
            e.printStackTrace();
            showErrorMessage((byte) BluetoothConn.ErrorDataError, false);
        }
    }

    /**
     * Draws the timestamp near the bottom-right corner, 30 px in from each side, with the baseline
     * at height minus text height minus 30. The text size is 24 - 2940/width: 980 px gives 21, and
     * 1800 px gives about 22.4. On an exception it returns the partly edited copy, or null if the
     * copy failed.
     */
    private Bitmap getBitmapWithTimestamp(Bitmap toEdit, String timeStamp) {
        Bitmap mutableBitmap = null;
        try {
            mutableBitmap = Bitmap.createBitmap(toEdit, 0, 0, toEdit.getWidth(), toEdit.getHeight(), new Matrix(), true);
            Canvas canvas = new Canvas(mutableBitmap);
            canvas.drawColor(getResources().getColor(R.color.color_white));
            canvas.drawBitmap(toEdit, 0.0f, 0.0f, null);

            if (timeStamp != null) {
                Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(getResources().getColor(R.color.time_stamp_color));
                textPaint.setTextSize(24f - (2940f / mutableBitmap.getWidth()));
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTypeface(regular);
                textPaint.setShadowLayer(2f, 0f, 1f, getResources().getColor(R.color.time_stamp_shadow_color));
                Rect bounds = new Rect();
                textPaint.getTextBounds(timeStamp, 0, timeStamp.length(), bounds);
                int x = mutableBitmap.getWidth() - bounds.width() - 30;
                int y = mutableBitmap.getHeight() - bounds.height() - 30;
                canvas.drawText(timeStamp, x, y, textPaint);
            }
        } catch (Exception e) {
            Log.e("ERROR : ", e.getMessage());
            e.printStackTrace();
        }

        return mutableBitmap;
    }

    /**
     * Same layout as the landscape variant, with a 2160 divisor for the text size. A 1200-px-wide
     * image gets 24 - 1.8 = 22.2.
     */
    private Bitmap getBitmapWithportraitTimestamp(Bitmap toEdit, String timeStamp) {
        Bitmap mutableBitmap = null;
        try {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            if (toEdit.getConfig() != null) {
                config = toEdit.getConfig();
            }
            mutableBitmap = Bitmap.createBitmap(toEdit, 0, 0, toEdit.getWidth(), toEdit.getHeight(), new Matrix(), true);
            Canvas canvas = new Canvas(mutableBitmap);
            canvas.drawColor(getResources().getColor(R.color.color_white));
            canvas.drawBitmap(toEdit, 0.0f, 0.0f, null);

            if (timeStamp != null) {
                Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(getResources().getColor(R.color.time_stamp_color));
                textPaint.setTextSize(24f - (2160f / mutableBitmap.getWidth()));
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTypeface(regular);
                textPaint.setShadowLayer(2f, 0f, 1f, getResources().getColor(R.color.time_stamp_shadow_color));
                Rect bounds = new Rect();
                textPaint.getTextBounds(timeStamp, 0, timeStamp.length(), bounds);
                int x = mutableBitmap.getWidth() - bounds.width() - 30;
                int y = mutableBitmap.getHeight() - bounds.height() - 30;
                canvas.drawText(timeStamp, x, y, textPaint);
            }
        } catch (Exception e) {
            Log.e("ERROR : ", e.getMessage());
            e.printStackTrace();
        }

        return mutableBitmap;
    }

    /**
     * Lays the view out at a fixed 980x640 on white and draws it into a new bitmap of that size.
     * With CENTER_CROP, a 1800x1200 image is scaled by max(980/1800, 640/1200) ≈ 0.544 to about
     * 980x653, and about 6 rows are cut from the top and bottom.
     */
    public Bitmap screenShot(View view) {
        view.measure(980, 640);
        view.layout(0, 0, 980, 640);
        view.setBackgroundColor(Color.WHITE);
        Bitmap bitmap = Bitmap.createBitmap(980, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Sends the UpgradeReady request with the payload from ACTION_UPGRADE_READY_FW. Bulk transfer
     * starts only when actionResponse receives a StartOfSendAck with type 2. Does nothing if there
     * is no model.
     */
    private void updateReadyFirmware(byte[] payload) {
        Log.e(TAG, "updateReadyFirmware: mConnService = " + mConnService + " payload = " + payload);

        if (mConnService != null) {
            mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getUpgradeReadyRequestPacket(payload));
        }

        Log.e(TAG, "updateReadyFirmware: UpgradeReady request sent");
    }

    /**
     * Reads bytes 10 and 11 as an unsigned big-endian 16-bit size. 0x03 and 0x20 give 800, and the
     * & 0xff turns 0x80 into 128, not -128.
     */
    private int getMaxPayloadSize(byte[] bytes) {
        int firstHigh = bytes[10] & 0xff;
        int firstHigh8 = firstHigh << 8;

        int secondHigh = bytes[11] & 0xff;

        return firstHigh8 | secondHigh;
    }

    /**
     * Wraps one firmware slice in a bulk-transfer packet. pSize is the full size including the
     * header, and payload holds the two size bytes.
     */
    private void sendFwInParts(int pSize, byte[] payload, byte[] partOfFw) {
        if (mConnService != null) {
            mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getBulkTransferFWRequestPacket(pSize, payload, partOfFw));
        }
    }

    /**
     * Each tick sends one slice starting at startPosition and then moves forward. For a 2000-byte
     * image with 780-byte packets: tick 1 sends 0-780 (39%); tick 2 sends 780-1560 and shrinks the
     * packet to 440 (78%); tick 3 sends 1560-2000 (100%) and cancels the timer. Ticks run on the
     * Timer thread every delay ms, starting at once.
     */
    private void repeatSendBulkUpdate(final long delay, final int start, final int payloadSize) {
        Log.e(TAG, "repeatSendBulkUpdate: delay = " + delay + "  start = " + start + " pSize = " + payloadSize);

        Log.e(TAG, "repeatSendBulkUpdate: firmwareBytes = " + firmwareBytes);
        Log.e(TAG, "repeatSendBulkUpdate: firmwareByteslength  = " + firmwareBytes.length);

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            // Kept in the task's fields, so the position and size carry over from one tick to the
            // next.
            int startPosition = start;
            int packetSize = payloadSize;

            int test = 0;

            @Override
            public void run() {
                // Skips the tick while there is no model; the timer keeps running and the position
                // does not move.
                if (mConnService == null) {
                    return;
                }
                Log.e(TAG, "repeatSendBulkUpdate: run: startPosition = " + startPosition + " packetSize = " + packetSize);

                int currentStrPos = startPosition;
                int endPos = currentStrPos + packetSize;
                // The slice size as two big-endian bytes: 780 gives 0x03, 0x0C.
                byte[] bPSize = new byte[]{(byte) ((packetSize & 0xFF00) >> 8), (byte) (packetSize & 0xFF)};

                if (endPos > 0) {
                    byte[] partOfFw = Arrays.copyOfRange(firmwareBytes, currentStrPos, endPos);
                    // The size passed on counts the header on top of the firmware slice.
                    sendFwInParts(packetSize + BluetoothConn.BULK_TRANSFER_HEADER_SIZE, bPSize, partOfFw);

                    startPosition += packetSize;

                    // Shrink the last packet to the remaining bytes
                    if (startPosition + packetSize > firmwareBytes.length) {
                        packetSize = firmwareBytes.length - startPosition;
                    }

                    // Integer percentage of bytes sent so far. startPosition * 100 is int
                    // arithmetic, so it stays exact only while startPosition is below about 21.4
                    // million bytes.
                    int progressInPercentage = (startPosition * 100) / firmwareBytes.length;

                    Log.e(TAG, "repeatSendBulkUpdate: run: progressInPercentage = " + progressInPercentage);

                    Intent progressIntent = new Intent("FIRMWARE_UPDATE_PROGRESS");
                    progressIntent.putExtra("FIRMWARE_UPDATE_STATUS", progressInPercentage);
                    sendBroadcast(progressIntent);

                }

                Log.e(TAG, "repeatSendBulkUpdate: run: startPosition = " + startPosition + " firmwareBytes.length = " + firmwareBytes.length);

                Log.e(TAG, "run: testt = " + test);
                test = 1;
                // Cancelling from inside the task lets the current tick finish and stops later
                // ones. It also resets the firmware globals, which sets FWUpdateStatus to 0.
                if (startPosition >= firmwareBytes.length) {
                    Log.e(TAG, "run: before restarting cancel the fw transfer");
                    cancelFwTransfer();
                }
            }
        }, 0, delay);
    }

    /**
     * mConnService must be non-null. The reply arrives as a group-1, command-2 packet in
     * actionResponse.
     */
    private void getAccessoryInfo() {
        Log.e(TAG, "getAccessoryInfo: Send Socket request to get accessory info device");
        mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getAccessoryInfoRequestPacket());
    }

    /**
     * Clears the error-check flag, so the next accessory-info reply is only broadcast and does not
     * finish or fail the current job.
     */
    private void setAccessoryInfo(byte[] payload) {
        isPrintFinishErrorCheck = false;
        mConnService.writeToSocket(BluetoothConn.MainSocket, BluetoothConn.getUpdateAccessoryInfoRequestPacket(payload));
    }

    /**
     * Returns a new array in reverse order: {1, 2, 3} gives {3, 2, 1}, and an empty array gives an
     * empty one.
     */
    public int[] reverseArray(int[] intArray)

    {

        int[] reverse = new int[intArray.length];

        for (int i = 0; i < intArray.length; i++) {

            reverse[i] = intArray[intArray.length - (1 + i)];

        }

        return reverse;

    }

    /**
     * Splits the first 32 characters into four 8-character parts. Characters after 32 are dropped,
     * and a shorter string throws StringIndexOutOfBoundsException.
     */
    String[] convertToArrayForUpgrade(String input) {
        return new String[]{input.substring(0, 8), input.substring(8, 16), input.substring(16, 24), input.substring(24, 32)};
    }

    /**
     * Reads one 34-byte reply. Byte 5 goes to Global.setConnectedDevice, byte 6 picks the group,
     * byte 7 the command, and byte 8 the status or data type. Bytes 9 to 11 carry an error code or
     * a payload size where a case reads them. Replies of any other length are only logged.
     */
    private void actionResponse(final byte[] bData) {
        if (bData.length == 34) {
            Global.setConnectedDevice(bData[5]);
            Log.e(TAG, "[ actionResponse ] : " + bData[6]);
            switch (bData[6]) {
                case 0x00: //PrinterMode

                    switch (bData[7]) {
                        // Sets printerStatus to 2 and marks printing as started. It sends the
                        // first image URL of the current id, or "" when the id has no list. An
                        // empty list throws, and the catch only logs it.
                        case 0x02: //Image start printing
                            try {
                                Log.e("TAG_DEBUG_DEV", "actionResponse: PrintStart");
                                Log.e(TAG, "actionResponse: Print Start : currentPrintCount : " + bData[8]);
                                currentPrintCount++;
                                Global.printerStatus = 2;
                                isPrinting = true;
                                isPrintingCompleted = false;
                                Intent printStartIntent = new Intent("ALERT_PRINT_START");
                                ArrayList<PrintPreview> arrayList = printImageMap.get(imgId);
                                printImageList = arrayList;
                                printStartIntent.putExtra("SELECTED_IMAGE_LIST", arrayList != null ? arrayList.get(0).getImageUrl() : "");
                                sendBroadcast(printStartIntent);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Byte 8 of 0 is a clean finish and 1 asks for accessory info. Any other
                        // value is reported as that error code and drops the job.
                        case 0x03: //Image print finish
                            Log.e(TAG, "actionResponse: PrintFinish : with error bytes[8] = " + bData[8]);
                            byte errorCode1 = bData[8];
                            Log.e(TAG, "actionResponse: finishedPrints = " + finishedPrints + " totalCountOfPrints = " + totalCountOfPrints);
                            Log.e(TAG, "actionResponse: isAppForeGround = " + AppUtil.isAppOnForeground(this));
                            Log.e(TAG, "actionResponse: accessaryInfoAck PrintFinish in HEX = " + Bytes.toHex(bData, 0, bData.length));

                            if (bData[8] == 0x00) {
                                // isPrinting goes false only on the finish that matches the
                                // session total. With totalCountOfPrints 3, that is the finish
                                // after the third start, when currentPrintCount is 3.
                                if (currentPrintCount == totalCountOfPrints) {
                                    isPrinting = false;
                                }
                                finishedPrints++;
                                printOperationCount = printOperationCount - 1;
                                currentCopyOfImage = currentCopyOfImage + 1;

                                sendBroadcast(new Intent("ALERT_PRINT_FINISH"));
                                Log.e(TAG, "actionResponse: printOperationCount = " + BluetoothConnController.printOperationCount);

                                Log.e(TAG, " BluetoothConnController.finishedPrints = " + BluetoothConnController.finishedPrints + ", totalCountOfPrints = " + totalCountOfPrints);
                                try {
                                    Log.e(TAG, "actionResponse: currentCopyOfImage = " + currentCopyOfImage + " totalCopiesOfCurrentImage = " + totalCopiesOfCurrentImage);
                                    // All copies of the current image are printed, go on with the queue
                                    if (currentCopyOfImage == totalCopiesOfCurrentImage) {
                                        // With 2 copies, the first finish leaves
                                        // currentCopyOfImage at 1 and the job waits. The second
                                        // makes it 2, so the job is removed and the next head
                                        // starts.
                                        OperationQueue.remove(OperationInProcess);
                                        OperationInProcess = null;
                                        lastOperationTime = 0;
                                        ProcessQueue();
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            else if (errorCode1 == 0x01) {
                                // Ask for accessory info to find out the error
                                isPrintFinishErrorCheck = true;
                                getAccessoryInfo();
                            }
                            else {
                                showErrorMessage(bData[8], false);
                            }

                            break;
                    }
                    break;
                case 0x01: //PrinterCmd

                    switch (bData[0x07]) {
                        case 0x02: //accessaryInfoAck

                            Log.e(TAG, "actionResponse: accessaryInfoAck bytes = " + bData);
                            Log.e(TAG, "actionResponse: accessaryInfoAck bytes in HEX = " + Bytes.toHex(bData, 0, bData.length));
                            Log.e(TAG, "actionResponse: isPrintFinishErrorCheck = " + isPrintFinishErrorCheck);

                            // In error-check mode, status 0 means the accessory reports no error:
                            // the reply is broadcast and the job is treated as finished. A nonzero
                            // status is reported as an error.
                            if (isPrintFinishErrorCheck) {
                                if (bData[8] == 0x00) {
                                    Intent aIntent = new Intent("GET_ACCESSARY_INFO_RESPONSE");
                                    aIntent.putExtra("RECIEVED_BYTEDATA", bData);
                                    sendBroadcast(aIntent);
                                    processInQueueIsFinished();
                                }
                                else {
                                    Log.e(TAG, "actionResponse: AccessoryInfoAck got error in response, errorCode = " + bData[8]);
                                    Log.e(TAG, "actionResponse: AccessoryInfo.getFWVersionString() = " + AccessoryInfo.getFWVersionString());
                                    // Error 3 is reported as 4 when the firmware version starts
                                    // with "1". Version "1.2" with code 3 gives 4, while version
                                    // "2.0" with code 3 stays 3.
                                    boolean isMissFeedingErrorKK = AccessoryInfo.getFWVersionString().startsWith("1") && bData[8] == 3 ? true : false;
                                    showErrorMessage(bData[8], isMissFeedingErrorKK);
                                }
                            }
                            else {
                                Intent aIntent = new Intent("GET_ACCESSARY_INFO_RESPONSE");
                                aIntent.putExtra("RECIEVED_BYTEDATA", bData);
                                sendBroadcast(aIntent);
                            }

                            break;
                    }
                    break;
                case 0x02: //StartOfSendAck, EndOfSendAck
                    Log.e(TAG, "actionResponse: bytes[6] =  2, bytes = " + bData);
                    Log.e(TAG, "actionResponse: bytes[6] =  2, bytes[7] = " + bData[7]);
                    Log.e(TAG, "actionResponse: bytes[6] =  2, bytes[8] = " + bData[8]);
                    Log.e(TAG, "actionResponse: bytes[6] =  2, Bytes.toHex(bytes) = " + Bytes.toHex(bData));
                    if (bData[7] == 0x00) { //StartOfSendAck
                        switch (bData[8]) {
                            case 0x00:
                                Log.e(TAG, "actionResponse: bytes[8] = 0, ie Image");
                                break;
                            case 0x01:
                                Log.e(TAG, "actionResponse: bytes[8] = 1, ie TMD");
                                break;
                            case 0x02:
                                Log.e(TAG, "actionResponse: bytes[8] = 2, ie FW");
                                Log.e(TAG, "actionResponse: StartOfSendAck Response for FW: bytes = " + bData);
                                Log.e(TAG, "actionResponse: StartOfSendAck Response for FW: bytes[9] i.e errorCode = " + bData[9]);
                                // Use the printer's max payload size if given, else the default one
                                if (bData[10] != 0 || bData[11] != 0) {
                                    // The printer's size is used when either byte is nonzero.
                                    // Each packet is 20 bytes smaller than the given
                                    // size, e.g. 800 gives 780, the same as the fallback. Packets
                                    // go out every 100 ms from offset 0.
                                    int pSize = getMaxPayloadSize(bData);
                                    Log.e(TAG, "actionResponse: pSize = " + pSize);
                                    repeatSendBulkUpdate(BluetoothConn.DELAY_BETWEEN_BULK_TRANSFER_IN_MILISECONDS, 0, pSize - 20);
                                }
                                else {
                                    Log.e(TAG, "actionResponse: pSize = " + 800);
                                    repeatSendBulkUpdate(BluetoothConn.DELAY_BETWEEN_BULK_TRANSFER_IN_MILISECONDS, 0, 780);
                                }
                                break;
                        }
                    }
                    else if (bData[7] == 0x01) { //EndOfSendAck
                        switch (bData[8]) {
                            case 0x00:
                                Log.e(TAG, "actionResponse:EndOfSendAck bytes[8] = 0, ie Image");
                                break;
                            case 0x01:
                                Log.e(TAG, "actionResponse: EndOfSendAck bytes[8] = 1, ie TMD");
                                break;
                            case 0x02:
                                Log.e(TAG, "actionResponse:EndOfSendAck: bytes[8] = 2, ie FW");
                                Log.e(TAG, "actionResponse: EndOfSendAck Response for FW: bytes = " + bData);
                                Log.e(TAG, "actionResponse: EndOfSendAck Response for FW: bytes[9] i.e errorCode = " + bData[9]);
                                Log.e(TAG, "actionResponse: Transferring data is ended");
                                break;
                        }
                    }
                    break;
                case 0x03: //FWUpload

                    switch (bData[0x07]) {
                        case 0x01: //Upgrade cancel
                            Log.e(TAG, "actionResponse: Upgrade Cancel byte[6] = 3 & byte[7] = 1");
                            break;
                        case 0x02: //Upgrade ack
                            Log.e(TAG, "actionResponse: Upgrade Ack Response byte[6] = 3 & byte[7] = 2");

                            // Byte 8 tells the stage: 0 started, 1 finished with a status code in
                            // byte 9, 2 failed. Other values are ignored.
                            if (bData[0x08] == 0x00) {
                                sendBroadcast(new Intent("FIRMWARE_INSTALLING_STARTED"));
                                Log.e(TAG, "actionResponse: Upgrade is started");
                            }
                            else if (bData[0x08] == 0x01) {
                                Log.e(TAG, "actionResponse: Upgrade is Finished");
                                Log.e(TAG, "executeUpgradeCheck : run: running after 100 s");
                                Global.FWUpdateStatus = 403;

                                byte updateStatusCode = bData[9];

                                resetFWValues();
                                Intent updateCompleteIntent = new Intent("FIRMWARE_INSTALLING_COMPLETE");
                                // The byte from the reply's byte 9 is passed on unchanged as the
                                // FIRMWARE_UPDATE_STATUS extra.
                                updateCompleteIntent.putExtra("FIRMWARE_UPDATE_STATUS", updateStatusCode);
                                sendBroadcast(updateCompleteIntent);


                            }
                            else if (bData[0x08] == 0x02) {
                                Log.e(TAG, "actionResponse: Upgrade is Failed");
                                Global.FWUpdateStatus = 404;
                                sendBroadcast(new Intent("FIRMWARE_INSTALLING_FAILED"));
                            }
                            break;
                    }
                    break;
                case 0x04: //ErrorMessageAck
                    Log.e(TAG, "actionResponse: ErrorMessageAck: bytes[7] = " + bData[7] + " bytes[8] = " + bData[8]);
                    // A reply to the print-ready request. Status 0 sends the whole rendered JPEG
                    // in one write; any other status is reported as an error and drops the job.
                    if (bData[7] == 0x00) {
                        if (bData[8] == 0x00) {
                            Log.e(TAG, "actionResponse: StartOfSendAck");
                            Log.e(TAG, "actionResponse: ErrorMessageAck: Printer is ready, send Image to print");
                            if (mConnService != null) {
                                mConnService.writeToSocket(BluetoothConn.MainSocket, ImagebyteArray);
                            }
                        }
                        else {
                            Log.e(TAG, "actionResponse: Getting error after PrintReady command sent: errorCode = " + bData[8]);

                            showErrorMessage(bData[8], false);
                        }
                    }
                    break;
                default:
            }
        }
        else {
            Log.e(TAG, "actionResponse: Bytes null");
        }
    }

    /**
     * Clears the firmware and TMD update globals after a transfer is cancelled or an upgrade
     * finishes.
     */
    private void resetFWValues() {
        Global.tmdFileName = "";
        Global.tmdDownloadUrl = "";
        Global.TmdUpdateVersion = "";
        Global.isForceFWAvailable = false;
        Global.isFWAvailable = false;
        Global.isTmdAvailable = false;
        Global.FWUpdateStatus = 0;
    }

    /**
     * Does nothing when no job is in process. Otherwise it drops that job and starts the next
     * head.
     */
    private void processInQueueIsFinished() {
        Log.e(TAG, "processInQueueIsFinished: OperationInProcess = " + OperationInProcess);
        if (OperationInProcess != null) {
            Log.e(TAG, "processInQueueIsFinished: Queue Size BEFORE removing operation = " + OperationQueue.size());
            OperationQueue.remove(OperationInProcess);
            OperationInProcess = null;
            Log.e(TAG, "processInQueueIsFinished: Queue Size AFTER removing operation = " + OperationQueue.size());
            ProcessQueue();
        }
    }

    /**
     * Broadcasts the error with the main device address and sets printerStatus to 3. The job in
     * process is dropped and, if it is a print, kept for addOperationLastError. currentPrintCount
     * goes back by one, but not below 0. The queue goes on only while a printer is still
     * connected.
     */
    private void showErrorMessage(byte errorCode, boolean isMissFeedingErrorKK) {
        try {

            if (isMissFeedingErrorKK) {
                errorCode = 4;
            }
            Intent errorMessageAckIntent = new Intent("ERROR_MESSAGE_ACKNOWLEDGEMENT");
            errorMessageAckIntent.putExtra("device_address", BluetoothConn.MainConnectedBluetoothDeviceAddress);
            errorMessageAckIntent.putExtra("error", errorCode);
            sendBroadcast(errorMessageAckIntent);

            Global.printerStatus = 3;
            if (OperationInProcess != null) {
                // Keep a failed print to be able to queue it again
                if (OperationInProcess.getOperationCode() == 510) {
                    lastErrorOperation = OperationInProcess;
                    // The kept job gets a new id, so putting it back does not reuse the old one.
                    lastErrorOperation.setOperationId(OperationId++);
                }
                Log.d("QueSize : ", "Removed103 " + OperationQueue.size() + " " + OperationInProcess.getOperationCode());
                OperationQueue.remove(OperationInProcess);
                OperationInProcess = null;
            }
            if (currentPrintCount > 0) {
                currentPrintCount--;
            }
            // Goes on with the next queued operation once the error is reported, if the printer
            // is still connected.
            if (BluetoothConn.isConnectedToPrinter()) {
                ProcessQueue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for a null Uri. It connects a scanner, scans the file as image/jpeg once
     * connected, and disconnects when the scan for that same path completes. Exceptions are
     * logged.
     */
    public void addMediaToGallery(final Uri processedFileUri) {

        if (processedFileUri == null) {
            return;
        }

        try {
            Global.isGallaryNeedRefresh = true;
            mScanner = new MediaScannerConnection(ZenreTiaApplication.applicationContext,
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onMediaScannerConnected() {
                            mScanner.scanFile(processedFileUri.getPath(), "image/jpeg");
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                if (path.equals(processedFileUri.getPath())) {
                                    mScanner.disconnect();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    });
            mScanner.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the received image off the main thread, then on the main thread adds it to the
     * gallery and broadcasts GET_IMAGE_FROM_SNAP_RESPONSE. The broadcast is sent even if opening
     * or writing the file failed.
     */
    private class SaveImageAsync extends AsyncTask<Void, Void, Void> {

        File path;
        byte[] bytes;

        public SaveImageAsync(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FileOutputStream outputStream = null;
            Log.e("Upload", "Write Upload process completed packet");
            // Global.getOutputMediaFile(1) chooses the target file. Its path is also what the
            // gallery scan uses.
            path = Global.getOutputMediaFile(1);
            Log.e("Upload", "File created on the path " + path.getPath());
            try {
                outputStream = new FileOutputStream(path.getPath());
                Log.e("Upload", "Taken the stream of the file");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (outputStream != null) {
                try {
                    outputStream.write(bytes);
                    Log.e("Upload", "Data written in the file");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (path != null) {
                addMediaToGallery(Uri.fromFile(path));
            }
            Intent fileReceivedIntent = new Intent("GET_IMAGE_FROM_SNAP_RESPONSE");
            sendBroadcast(fileReceivedIntent);
        }
    }

    /**
     * Routes each action to its handler. The whole body is in one try, so a missing extra or a
     * null action is logged and the broadcast is dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String action = intent.getAction();
                Log.e(TAG, "** ON RECEIVE **" + action);

                if (action.equals(SEND_MSG_FROM_BT_ACTION)) {
                    String message = intent.getExtras().getString("MESSAGE");
                    int mode = intent.getExtras().getInt("MODE");
                    // Mode 1 sends the text to every socket and mode 2 sends the named file. Other
                    // modes are ignored.
                    if (mode == MSG_MODE_SEND_STRING) {
                        sendMessage(message);
                    }
                    else if (mode == MSG_MODE_SEND_FILE) {
                        sendFile(message);
                    }

                }
                else if (action.equals(CONNECT_REQUEST_ACTION)) {
                    // printerStatus is set before the address is checked; connectTo may change it
                    // to 12.
                    Global.printerStatus = 4;
                    String address = intent.getExtras().getString("device_address");
                    Log.i(TAG, "[onReceive] deviceAddress = " + address);
                    connectTo(address);
                }
                else if (action.equals(DISCONNECT_REQUEST_ACTION)) {
                    Log.i(TAG, "[onReceive] DISCONNECT_REQUEST_ACTION");

                    String address = intent.getExtras().getString("disconnected_device_address");
                    Log.i(TAG, "[onReceive] disconnect device address = " + address);
                    disconnectTo(address);
                }
                else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    Log.i(TAG, "[onReceive] ACTION_STATE_CHANGED");
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // Only STATE_OFF does anything: it sets printerStatus to 0 and ends all
                    // sockets. The other states are only logged.
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            Log.i(TAG, "[onReceive] current state = ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i(TAG, "[onReceive] current state = TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i(TAG, "[onReceive] current state = TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Global.printerStatus = 0;
                            Log.i(TAG, "[onReceive] current state = OFF");
                            terminatedAllSockets();
                            break;
                    }
                }
                else if (action.equals(START_MONITOR_ACTION)) {
                    Log.e(TAG, "START_MONITOR_ACTION");
                    if (mConnService != null) {
                        mConnService.startFileMonitor(intent.getBooleanExtra(MONITOR_STATUS, false));
                    }
                }
                else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    // Closes the link for the device in the extra. printerStatus becomes 1 if
                    // other sockets are still connected; otherwise it becomes 0 and
                    // ALERT_DEVICE_DISCONNECTED is broadcast with the address.
                    BluetoothDevice device = intent.getExtras().getParcelable(BluetoothDevice.EXTRA_DEVICE);
                    disconnectTo(device.getAddress());
                    Log.e(TAG, "BT connection was disconnected!" + device.getAddress());

                    BluetoothSocketConfig socketConfig = BluetoothSocketConfig.getInstance();
                    Log.e(TAG, "onReceive: Connected size: " + socketConfig.getConnectedSocketList().size());

                    if (socketConfig.getConnectedSocketList().size() > 0) {
                        Global.printerStatus = 1;
                    }
                    else {
                        Global.printerStatus = 0;
                        Intent aIntent = new Intent("ALERT_DEVICE_DISCONNECTED");
                        aIntent.putExtra("device_address", device.getAddress());
                        sendBroadcast(aIntent);
                    }

                }
                else if (action.equals("ITEM_ADDED_IN_QUEUE")) {
                    Log.e(TAG, "onReceive: ITEM ADDED IN QUEUE : isReceivingImageData : " + isReceivingImageData);
                    // A newly queued item starts the queue; a head job still printing is left alone.
                    ProcessQueue();
                }
                else if (action.equals("ACTION_UPDATE_ACCESSORY_INFO")) {
                    Log.e(TAG, "ACTION_UPDATE_ACCESSORY_INFO action: " + action);

                    byte[] payload = intent.getByteArrayExtra("extraByteArray");
                    Log.e(TAG, "ProcessQueue: payload = " + payload);

                    // Sends the extraByteArray payload as an update request. This also turns off
                    // error-check mode for the next accessory-info reply.
                    setAccessoryInfo(payload);
                }
                else if (action.equals("ACTION_GET_ACCESSORY_INFO")) {
                    Log.e(TAG, "ACTION_GET_ACCESSORY_INFO action: " + action);

                    getAccessoryInfo();
                }
                else if (action.equals("ACTION_UPGRADE_READY_FW")) {
                    Log.e(TAG, "ACTION_UPGRADE_READY_FW action: " + action);

                    byte[] payload = intent.getByteArrayExtra("extraByteArray");
                    updateReadyFirmware(payload);
                }
                else {
                    Log.e(TAG, "another action: " + action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns this service instance. onBind returns null, so binding never hands this binder out.
     */
    public class LocalBinder extends Binder {
        BluetoothConnController getService() {
            return BluetoothConnController.this;
        }
    }
}
