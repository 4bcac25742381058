/*
 * Runs a firmware upgrade of the connected Bluetooth printer and shows its progress. onCreate
 * registers mReceiver only when Bluetooth is on and Global.printerStatus is nonzero, then
 * startUpdating reads the firmware file from app storage. checkUpdateReady places the bytes in
 * BluetoothConnController.firmwareBytes and broadcasts a 4-byte header. Progress, start,
 * completion, failure and disconnect broadcasts then come back through mReceiver, which moves the
 * progress bar, restarts a 30-second countdown and finally hands off to the complete or failed
 * screen. isFirmwareUpdateStatus, set only by the completion broadcast, decides which of those two
 * screens a disconnect leads to.
 */
package com.zenretia.firmware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.copilot.analytics.predifined.FirmwareUpgradeCompletedAnalyticsEvent;
import com.copilot.analytics.predifined.FirmwareUpgradeStartedAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.ParentBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FirmwareProgressUpdateActivity extends ParentBaseActivity implements View.OnClickListener {
    private static final String TAG = "FirmwareProgresActivity";
    private TextView firmwareTitleTextView, titleTextView, tv_progress_percentage;
    private Button doneButton;
    private ImageView backImageView;
    /**
     * Becomes true only on FIRMWARE_INSTALLING_COMPLETE; from then on a disconnect, Bluetooth
     * switching off or the back image leads to the complete screen instead of the failed one.
     */
    private boolean isFirmwareUpdateStatus;
    private LinearLayout updateButtonLinearlayout, progressLinearLayout, infoLinearLayout;
    private ProgressBar mProgress;
    private RelativeLayout progressBarRelativelayout;
    private TextView progressTextView;
    private ImageView updateImageview;
    /**
     * When true, a device disconnect before completion goes to the failed screen with
     * isUpdateStuck set to true instead of false.
     */
    private boolean isDisconnectionRequested = false;
    private CountDownTimer countDownTimer = null;
    /**
     * Countdown length in milliseconds: 30*1000 = 30000 ms, ticking every 1000 ms in startTimer.
     */
    private int counterTime = 30*1000;


    /**
     * One receiver serves all six registered actions. The first if-chain covers Bluetooth state
     * and device disconnects, and the second covers the four firmware actions, so each intent is
     * tested against both chains. The outer catch means any failing handler, including a null
     * action, only prints a stack trace.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "onReceive: bluetoothReceiver");
                String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // A missing extra yields BluetoothAdapter.ERROR, which matches no case and
                    // does nothing.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_OFF");
                            // Bluetooth switching off ends this screen: it counts as success after
                            // completion and as a non-stuck failure otherwise.
                            if (isFirmwareUpdateStatus) {
                                handleUpdatedFirmware();
                            } else
                                handleFailedFirmware(false);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e(TAG, "onReceive: bluetoothReceiver : STATE_TURNING_ON");
                            break;
                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                    Log.e(TAG, "onReceive: BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
                } else if ("ALERT_DEVICE_DISCONNECTED".equals(action)) {
                    // Marks the printer as disconnected, so later checks of Global.printerStatus,
                    // such as the registration gate in onCreate, see 0.
                    Global.printerStatus = 0;
                    Log.e(TAG, "onReceive: BluetoothDevice.ACTION_ACL_DISCONNECTED");
                    if (isFirmwareUpdateStatus) {
                        handleUpdatedFirmware();
                    } else if (isDisconnectionRequested) {
                        handleFailedFirmware(true);
                    } else {
                        handleFailedFirmware(false);
                    }
                }
                if (action.equals("FIRMWARE_UPDATE_PROGRESS")) {
                    try {
                        // The extra is a percentage and defaults to 0 when it is absent. Each
                        // progress message restarts the countdown, so it only runs out after 30 s
                        // without progress.
                        int progress = intent.getIntExtra("FIRMWARE_UPDATE_STATUS", 0);
                        Log.e(TAG, "onReceive: progress = " + progress);
                        updateProgressText(progress);
                        resetTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("FIRMWARE_INSTALLING_STARTED")) {
                    Copilot.getInstance().Report.logEvent(new FirmwareUpgradeStartedAnalyticsEvent());
                    Log.e(TAG, "onReceive: BluetoothConn.FIRMWARE_INSTALLING_STARTED");
                    dismissAlertDialog();
                    showAlertDialog();
                    // Done stays disabled and dimmed to alpha 0.4 while installing; only the
                    // completion broadcast enables it again.
                    doneButton.setEnabled(false);
                    doneButton.setAlpha(0.4f);
                } else if (action.equals("FIRMWARE_INSTALLING_COMPLETE")) {
                    Copilot.getInstance().Report.logEvent(new FirmwareUpgradeCompletedAnalyticsEvent(FirmwareUpgradeCompletedAnalyticsEvent.FirmwareUpgradeCompletedStatus.Success));
                    Log.e(TAG, "onReceive: BluetoothConn.FIRMWARE_INSTALLING_COMPLETE");
                    // The flag is set before leaving so that any disconnect broadcast still
                    // delivered before onDestroy unregisters the receiver also goes to the
                    // complete screen.
                    isFirmwareUpdateStatus = true;
                    doneButton.setEnabled(true);
                    doneButton.setAlpha(1f);
                    handleUpdatedFirmware();
                    stopTimer();
                } else if (action.equals("FIRMWARE_INSTALLING_FAILED")) {
                    Log.e(TAG, "onReceive: BluetoothConn.FIRMWARE_INSTALLING_FAILED");
                    dismissAlertDialog();
                    doneButton.setEnabled(false);
                    doneButton.setAlpha(0.4f);
                    handleFailedFirmware(false);
                    stopTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Restarts the existing countdown from the full counterTime, or creates it on the first call,
     * so progress messages keep reusing a single timer.
     */
    private void resetTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel(); //cancel the timer
            Log.i("timer", "restart!");
            countDownTimer.start();
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        // Counts down counterTime in 1000 ms steps, logging the whole seconds left, falling from
        // about 30 toward 0.
        countDownTimer = new CountDownTimer(counterTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("timer", "seconds remaining: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                Log.i("timer", "done!");
                if (!isFirmwareUpdateStatus) {
                    // A timeout only gets logged; the update is not failed here
                }
            }
        }.start();
    }
    /**
     * Does nothing when no timer has been created yet, so it can be called from onDestroy even if
     * the update never began.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            Log.i("timer", "stop timer!");
            countDownTimer.cancel();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_progress_update);
        initializeView();
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("firmware_progress_update"));
        setTypeface();
        registerEvent();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Broadcasts reach this screen only if Bluetooth is on and the printer is marked
        // connected. startUpdating still runs in either case and shows a toast if there is no
        // connection.
        boolean isPrinterConnected = (bluetoothAdapter.isEnabled() && Global.printerStatus != 0);
        if (isPrinterConnected) {
            registerListener();
        }

        startUpdating();
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so a result stored in Global.FWUpdateStatus while the screen
        // was not in front still leads to the complete screen (403) or the failed screen (404).
        if (Global.FWUpdateStatus == 403) {
            handleUpdatedFirmware();
        }

        if (Global.FWUpdateStatus == 404) {
            handleFailedFirmware(false);
        }

        super.onResume();
    }

    private void registerListener() {
        // From API 26 the flags overload is used: the app's own actions are registered
        // NOT_EXPORTED, while ACTION_STATE_CHANGED, which the system sends, is registered
        // EXPORTED. All six filters share the same receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_UPDATE_PROGRESS"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_INSTALLING_STARTED"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_INSTALLING_COMPLETE"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_INSTALLING_FAILED"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"), Context.RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_UPDATE_PROGRESS"));
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_INSTALLING_STARTED"));
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_INSTALLING_COMPLETE"));
            registerReceiver(mReceiver, new IntentFilter("FIRMWARE_INSTALLING_FAILED"));
            registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registerReceiver(mReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A single unregister removes every filter registered for mReceiver. It throws when
            // onCreate skipped registration, and that exception is ignored.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            //ignore
        }
        // Cancels the countdown so it does not keep ticking after the screen is gone.
        stopTimer();
    }

    private void updateProgressText(int progressvalue) {
        // For example, 42 shows "42%" and sets the bar to 42. mProgress stays null until
        // showAlertDialog binds it, so before that only the text changes. Exactly 100 also shows a
        // long toast.
        tv_progress_percentage.setText(progressvalue+"%");
        if (mProgress != null) {
            mProgress.setProgress(progressvalue);
        }
        if (progressvalue == 100)
            Toast.makeText(FirmwareProgressUpdateActivity.this, getResources().getString(R.string.str_firmware_complete_info_text), Toast.LENGTH_LONG).show();
    }

    private void startUpdating() {
        if (BluetoothConn.isConnectedToPrinter()) {
            // The 2 becomes byte 3 of the ready header built in checkUpdateReady, and "fv" selects
            // the file path in getOutputMediaFile.
            sendFirmwareUpdate(2, "fv");
        } else {
            Toast.makeText(FirmwareProgressUpdateActivity.this, getString(R.string.please_connect_to_device), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the whole firmware file into a buffer sized by available(), then checks the connection
     * again before handing off. A missing file or a read error shows a failure toast. A null path
     * from getOutputMediaFile throws inside the try and lands in the generic catch, which only
     * calls dismissAlertDialog.
     */
    public void sendFirmwareUpdate(final int updateNum, String update) {
        getAssets();
        byte[] fwbuffer = null;
        try {
            // Binds mProgress before any progress broadcast can arrive, so updateProgressText can
            // move the bar.
            showAlertDialog();
            Log.d("***** ", getFWFilePath(update) + ", " + update);
            FileInputStream is = new FileInputStream(getFWFilePath(update));
            int size = is.available();
            fwbuffer = new byte[size];
            is.read(fwbuffer);
            is.close();
            if (BluetoothConn.isConnectedToPrinter()) {
                checkUpdateReady(updateNum, fwbuffer);
            } else {
                dismissAlertDialog();
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "Fail to update firmware", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            dismissAlertDialog();

        } catch (IOException e) {
            Toast.makeText(this, "Fail to update firmware", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            dismissAlertDialog();

        } catch (Exception e) {
            dismissAlertDialog();
        }
    }

    private void initializeView() {
        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        tv_progress_percentage = (TextView) findViewById(R.id.tv_progress_percentage);
        doneButton = (Button) findViewById(R.id.doneButton);
        // Done starts disabled and dimmed, and only the completion broadcast enables it.
        doneButton.setEnabled(false);
        doneButton.setAlpha(0.4f);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        updateButtonLinearlayout = (LinearLayout) findViewById(R.id.updateButtonLinearlayout);
    }

    private void registerEvent() {
        doneButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        // The back image is hidden, but its click handler stays wired.
        backImageView.setVisibility(View.GONE);
    }

    private void setTypeface() {
        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface robotoTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        firmwareTitleTextView.setTypeface(semiBoldTypeface);
        titleTextView.setTypeface(boldTypeface);
        tv_progress_percentage.setTypeface(boldTypeface);
        doneButton.setTypeface(regularTypeface);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Done always goes to the complete screen. The back image follows the same
        // completed-or-failed rule as a disconnect.
        switch (v.getId()) {
            case R.id.doneButton:
                handleUpdatedFirmware();
                break;
            case R.id.backImageView:
                if (isFirmwareUpdateStatus) {
                    handleUpdatedFirmware();
                } else {
                    handleFailedFirmware(false);
                }
                break;
        }
    }

    /**
     * The header holds the file length in bytes 0–2, most significant byte first, as 24 bits, and
     * the update type in byte 3. For example, 300000 = 0x0493E0 gives 0x04, 0x93, 0xE0, 0x02. Only
     * lengths up to 16777215 fit in full.
     */
    public void checkUpdateReady(int updateType, byte[] buffer) {
        // Stores the firmware bytes in a shared static field, where BluetoothConnController code
        // can reach them after this broadcast.
        BluetoothConnController.firmwareBytes = buffer;
        byte[] setFWUpdatebuffer = new byte[4];
        setFWUpdatebuffer[0] = (byte) ((buffer.length & 0xff0000) >> 16);
        setFWUpdatebuffer[1] = (byte) ((buffer.length & 0xff00) >> 8);
        setFWUpdatebuffer[2] = (byte) (buffer.length & 0xff);
        setFWUpdatebuffer[3] = (byte) updateType;
        Log.e(TAG, "setFWnTMDVersion: mainSocket = " + BluetoothConn.MainSocket);

        // Kept in its own try because MainSocket may be null. A failure here only skips the log
        // line.
        try {
            Log.e(TAG, "setFWnTMDVersion: mainSocket.isconnected = " + BluetoothConn.MainSocket.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (BluetoothConn.isConnectedToPrinter()) {
            Intent intent = new Intent("ACTION_UPGRADE_READY_FW");
            intent.putExtra("extraByteArray", setFWUpdatebuffer);
            sendBroadcast(intent);
            // The countdown starts once the ready header has been broadcast, and progress messages
            // restart it later.
            startTimer();
        } else {
            Log.d(TAG, "setFWnTMDVersion: BluetoothConn.MainSocket is not connected");
            Toast.makeText(FirmwareProgressUpdateActivity.this, "Device is not connected.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The system back action is ignored, so the update can only be left through Done, the receiver
     * or onResume.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Finishes this screen after opening the next one, so back navigation cannot return to an
     * update in progress.
     */
    private void handleUpdatedFirmware() {
        startActivity(new Intent(FirmwareProgressUpdateActivity.this, FirmwareUpdateCompleteActivity.class));
        finish();
    }

    /**
     * After a failure, marks firmware as available in both Global and preferences and clears the
     * checking flag.
     */
    private void resetFirmwareUpdateVariables() {
        Global.isFWAvailable = true;
        SharePreference.putBoolean(this, "ISFWAVAILABlE", Global.isFWAvailable);

        SharePreference.putBoolean(this, "CHECKING_FW_UPDATE", false);
    }

    /**
     * Resets the update flags first, then passes isUpdateStuck to the failed screen and finishes
     * this one.
     */
    private void handleFailedFirmware(boolean isUpdateStuck) {
        resetFirmwareUpdateVariables();
        Intent i = new Intent(FirmwareProgressUpdateActivity.this, FirmwareFailedActivity.class);
        i.putExtra("isUpdateStuck", isUpdateStuck);
        startActivity(i);
        finish();
    }

    private void dismissAlertDialog() {
    }

    /**
     * Only binds mProgress to stats_progressbar. It runs again on FIRMWARE_INSTALLING_STARTED and
     * binds the same view.
     */
    private void showAlertDialog() {
        Bundle args = new Bundle();
        args.putBoolean("isCancelable", false);
        getResources();
        mProgress = (ProgressBar) findViewById(R.id.stats_progressbar);
    }

    /**
     * Throws a NullPointerException when getOutputMediaFile returns null, which sendFirmwareUpdate
     * catches.
     */
    public String getFWFilePath(String updateType) {
        return getOutputMediaFile(updateType, Global.fwFileName).getAbsolutePath();
    }

    /**
     * Builds the path of the named file inside a fixed subfolder of the app's external documents
     * directory, creating the folder if needed. Returns null when the folder cannot be created or
     * the type is neither "fv" nor "tmd".
     */
    public File getOutputMediaFile(String updateType, String Name) {
        File mediaStorageDir = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File mediaStorageDir2 = new File(mediaStorageDir, "SMILE");
        if (!mediaStorageDir2.exists()) {
            if (!mediaStorageDir2.mkdirs()) {
                Log.d("DownloadAsync", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
        File mediaFile = null;
        switch (updateType) {
            case "fv":
            case "tmd":
                mediaFile = new File(mediaStorageDir2.getPath() + File.separator + Name);
                break;
        }
        return mediaFile;
    }

    /**
     * Starts bonding with the public createBond call, then calls the same method again by
     * reflection. Any exception is only logged.
     */
    public void pairDevice(final BluetoothDevice device) {
        try {
            device.createBond();
            Log.e("pairDevice()", "Start Pairing...");
            Method m = device.getClass().getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            Log.e("pairDevice()", "Pairing finished.");
        } catch (Exception e) {
            Log.e("pairDevice()", e.getMessage());
        }
    }

    /**
     * removeBond is not part of the public BluetoothDevice API, so it is looked up and invoked by
     * reflection. Failures are only logged.
     */
    private void unPairNewDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("Removing  failed.", e.getMessage());
        }
    }
}
