/*
 * Shows the connected printer's battery, print count, firmware and MAC address, and lets the user
 * pick one of four auto power-off settings. On start it registers DeviceConnectionReceiver,
 * broadcasts a request for accessory info, and closes with a toast when Global.printerStatus is 0
 * or 12. Each radio button saves its choice in the "always_on" preference and, after a 1.5 s
 * delay, broadcasts a three-byte update built from the autoExpo, autoPowerOff and printMode
 * fields. Each info response redraws the text views and rewrites the preference from the printer's
 * reported power-off code, so a known code from the printer replaces the last local tap.
 */
package com.zenretia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.Global;

import java.util.Objects;

/**
 * Screen for the printer's status and power-off setting, driven by broadcasts both ways: requests
 * go out as ACTION_GET_ACCESSORY_INFO and ACTION_UPDATE_ACCESSORY_INFO, and results come back
 * through DeviceConnectionReceiver.
 */
@SuppressWarnings("ALL")
public class DeviceSettingsActivity extends AppCompatActivity implements View.OnClickListener, BaseActivity.Messanger {

    private LinearLayout linearLayoutBack;
    /**
     * Created with the activity, so the same instance is registered for all three actions and
     * later unregistered in onDestroy.
     */
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();
    TextView macAddressTextView, firmwareTextView, batteryTextView, photosTextView, txtDeviceName;
    private RadioButton radioButtonTenMin, radioButtonFiveMin, radioButtonThreeMin, radioButtonAlwaysOn;
    private ProgressBar mProgressBar;
    /**
     * These three hold the values set by the last radio tap; the delayed runnable in
     * sendCommandToDevice reads them when it runs, not when it was posted.
     */
    int autoExpo;
    int autoPowerOff;
    int printMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_settings_activity);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        mProgressBar = findViewById(R.id.progressBar);
        txtDeviceName = findViewById(R.id.txtDeviceName);

        batteryTextView = findViewById(R.id.batteryTextView);
        photosTextView = findViewById(R.id.photosTextView);
        firmwareTextView = findViewById(R.id.firmwareTextView);
        macAddressTextView = findViewById(R.id.macAddressTextView);

        radioButtonThreeMin = findViewById(R.id.radioButtonThreeMin);
        radioButtonFiveMin = findViewById(R.id.radioButtonFiveMin);
        radioButtonTenMin = findViewById(R.id.radioButtonTenMin);
        radioButtonAlwaysOn = findViewById(R.id.radioButtonAlwaysOn);

        linearLayoutBack.setOnClickListener(this);
        txtDeviceName.setText(AppConstant.DEVICE_NAME);
        // Registered before getDeviceInfo broadcasts its request, so the receiver is already in
        // place for the reply.
        registerConnectionReceiver();
        // getDeviceInfo may call finish(), which does not return, so the rest of onCreate still
        // runs and onDestroy later unregisters the receiver.
        getDeviceInfo();
        // Shows the saved choice right away; updateUI redraws it once the printer's own power-off
        // code arrives.
        getCheckedRadioButton();

        // All four handlers follow one pattern: check this button, uncheck the other three, tint
        // it yellow and the rest white, set the three fields, queue the command, then save the
        // choice.
        radioButtonThreeMin.setOnClickListener(v -> {
            radioButtonThreeMin.setChecked(true);
            radioButtonFiveMin.setChecked(false);
            radioButtonTenMin.setChecked(false);
            radioButtonAlwaysOn.setChecked(false);

            radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
            radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

            this.printMode = 0;
            this.autoExpo = 1;
            this.autoPowerOff = 4;
            // The preference is saved right after this call even though the command goes out only
            // 1.5 s later, and even when sendCommandToDevice finds no printer and closes the
            // screen.
            sendCommandToDevice();
            SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "three");

        });
        radioButtonFiveMin.setOnClickListener(v -> {
            radioButtonThreeMin.setChecked(false);
            radioButtonFiveMin.setChecked(true);
            radioButtonTenMin.setChecked(false);
            radioButtonAlwaysOn.setChecked(false);
            radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
            radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

            this.printMode = 0;
            this.autoExpo = 1;
            // Five minutes differs from three only in the power-off value, 8; printMode stays 0.
            this.autoPowerOff = 8;
            sendCommandToDevice();
            SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "five");
        });
        radioButtonTenMin.setOnClickListener(v -> {
            radioButtonThreeMin.setChecked(false);
            radioButtonFiveMin.setChecked(false);
            radioButtonTenMin.setChecked(true);
            radioButtonAlwaysOn.setChecked(false);

            radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
            radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

            // Worked example: the ten-minute choice queues setAccessoryInfo(1, 12, 1) and saves
            // "ten"; a later info response reporting "0x0C" keeps that same choice.
            this.printMode = 1;
            this.autoExpo = 1;
            this.autoPowerOff = 12;
            sendCommandToDevice();
            SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "ten");

        });
        radioButtonAlwaysOn.setOnClickListener(v -> {
            radioButtonThreeMin.setChecked(false);
            radioButtonFiveMin.setChecked(false);
            radioButtonTenMin.setChecked(false);
            radioButtonAlwaysOn.setChecked(true);

            radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
            this.printMode = 1;
            this.autoExpo = 1;
            // Always on sends power-off 0 and saves an empty string, which getCheckedRadioButton
            // treats as always on.
            this.autoPowerOff = 0;
            sendCommandToDevice();
            SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "");

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back row uses the activity as its click listener, so every other id is ignored.
        if (id == R.id.linearLayoutBack) {
            finish();
        }
    }

    private void updateUI(AccessoryInfo accessoryInfo) {
        // The battery value is shown as returned, followed by a % sign.
        String batteryStatus = String.valueOf(accessoryInfo.getBatteryStatus());
        Log.e("DeviceLog", "onReceive: updateUi BAtteryStatus  214 :-  " + accessoryInfo.getBatteryStatus());
        batteryTextView.setText("Battery: " + batteryStatus + "%");

        String printedCount = String.valueOf(accessoryInfo.totalPrints);
        photosTextView.setText("Photos Printed: " + printedCount);
        // Hardware and firmware version strings come from static methods on AccessoryInfo, not
        // from this instance.
        Log.d("DatabaseHelper", "updateUI: accessoryInfo, hardware version(tmd) = " + AccessoryInfo.getHWVersionString());

        String firmWareVersion = AccessoryInfo.getFWVersionString();
        firmwareTextView.setText("Firmware: " + firmWareVersion);

        // Only what getMacAddressLastTwoByte returns is shown, not a full address.
        String macAddress = accessoryInfo.getMacAddressLastTwoByte();
        macAddressTextView.setText("MAC Address: " + macAddress);

        String autoPowerOff = accessoryInfo.getAutoPowerOff();
        // For each of the four known codes (0x00, 0x04, 0x08, 0x0C, the hex forms of 0, 4, 8 and
        // 12 sent by the buttons), the printer's code is saved as the preference and the buttons
        // are restored from it. Any other string leaves them as they are. A null string would throw
        // in the switch.
        switch (autoPowerOff) {
            case "0x00":
                SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "");
                getCheckedRadioButton();
                break;
            case "0x04":
                SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "three");
                getCheckedRadioButton();
                break;
            case "0x08":
                SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "five");
                getCheckedRadioButton();
                break;
            case "0x0C":
                SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "ten");
                getCheckedRadioButton();
                break;
        }
    }

    private void getDeviceInfo() {
        // Status values 0 and 12 count as not connected here; the screen shows a toast and closes
        // before any request is sent.
        if (Global.printerStatus == 0 || Global.printerStatus == 12) {
            Toast.makeText(DeviceSettingsActivity.this, "Device is not connected.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Log.i("DatabaseHelper", "getDeviceInfo: printer connected");
            getAccessaryInfo();
        }
    }

    public void getAccessaryInfo() {
        // Resets the shared firmware-update and print-finish error flags and the
        // CHECKING_FW_UPDATE preference before asking for info.
        Global.deviceConnectedCheckFWUpgrade = false;
        BluetoothConnController.isPrintFinishErrorCheck = false;
        SharePreference.putBoolean(this, "CHECKING_FW_UPDATE", false);
        Log.e("DatabaseHelper", "getAccessaryInfo: mainSocket = " + BluetoothConn.MainSocket);
        // Any exception from reading the socket state is printed and ignored, so this logging
        // cannot stop the request below.
        try {
            Log.e("DatabaseHelper", "getAccessaryInfo: mainSocket.isConnected = " + BluetoothConn.MainSocket.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("DatabaseHelper", "getAccessaryInfo: BluetoothConn.isConnectedToPrinter() = " + BluetoothConn.isConnectedToPrinter());

        // When connected, the shared status is set to 1 and the request is broadcast; otherwise
        // nothing is sent and the buttons keep the saved preference.
        if (BluetoothConn.isConnectedToPrinter()) {
            Global.printerStatus = 1;
            Intent intent = new Intent("ACTION_GET_ACCESSORY_INFO");
            sendBroadcast(intent);
        } else Log.d("DatabaseHelper", "onCreate: BluetoothConn.MainSocket is not connected");
    }

    private void registerConnectionReceiver() {
        // From API 26 the flag overload is used with RECEIVER_NOT_EXPORTED, so other apps'
        // broadcasts don't reach this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ALERT_DEVICE_DISCONNECTED"));
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"));
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One call removes all three filters registered for this receiver instance.
        unregisterReceiver(deviceConnectionReceiver);
    }

    public class DeviceConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast hides the spinner, whatever its action, which is how the spinner
            // shown by sendCommandToDevice goes away.
            mProgressBar.setVisibility(View.GONE);
            if (intent != null) {
                String action = intent.getAction();
                // A broadcast with no action throws here instead of falling through the switch.
                String receivedAction = Objects.requireNonNull(action);
                switch (receivedAction) {

                    case "ERROR_MESSAGE_ACKNOWLEDGEMENT": {
                        mProgressBar.setVisibility(View.GONE);
                        // When the extra is missing, the default (byte) 0xFF, which is -1 as a
                        // Java byte, is stored.
                        Global.errorCode = intent.getByteExtra("error", (byte) 0xFF);
                        break;
                    }
                    case "GET_ACCESSARY_INFO_RESPONSE": {
                        byte[] byteArrayExtra = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                        // A response without a byte payload is ignored and the screen keeps its
                        // current values.
                        if (byteArrayExtra == null) {
                            break;
                        }
                        // Only what Bytes.getPayloadBytes returns from the raw bytes is parsed
                        // into AccessoryInfo.
                        AccessoryInfo accessoryInfo = new AccessoryInfo(Bytes.getPayloadBytes(byteArrayExtra));
                        Log.e("DeviceLog", "onReceive: BAtteryStatus" + accessoryInfo.getBatteryStatus());
                        updateUI(accessoryInfo);
                        break;
                    }
                    // The saved choice is cleared; the next info response restores it from the printer.
                    case "ALERT_DEVICE_DISCONNECTED": {
                        SharePreference.putdata(DeviceSettingsActivity.this, "always_on", "");
                        break;
                    }
                }
            }
        }
    }

    private void sendCommandToDevice() {
        // Unlike getDeviceInfo, status 4 also counts as not connected here; the screen then closes
        // without sending, but the caller still saves its preference.
        if ((Global.printerStatus == 0 || Global.printerStatus == 12 || Global.printerStatus == 4)) {
            Toast.makeText(DeviceSettingsActivity.this, "Device is not connected.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The Handler is created during a click on the main thread and posts there. Two taps
            // within 1.5 s queue two sends, and both use the fields as set by the later tap. The
            // spinner stays up until the next broadcast reaches DeviceConnectionReceiver.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Global.deviceConnectedCheckFWUpgrade = false;
                    setAccessoryInfo(autoExpo, autoPowerOff, printMode);
                }
            }, 1500);
            //Runnable will be executed with a delay time of 1.5 sec
        }
    }

    /**
     * The Messanger callbacks do nothing here; printer data reaches this screen only through
     * DeviceConnectionReceiver.
     */
    @Override
    public void onMessageReceived(int code, byte[] bytes) {
    }

    @Override
    public void onMessageBTDisconnected() {
    }

    /**
     * Shortcut that fixes autoExpo at 0 and printMode at 1 and varies only the power-off value.
     */
    public void setAccessoryInfo(int autoPowerOff) {
        setAccessoryInfo(0, autoPowerOff, 1);
    }

    /**
     * Packs the settings in the order auto exposure, power-off, print mode, one byte each, each
     * converted by Bytes.toByte with its own second argument. Without a connected socket nothing
     * is sent and only a log line records it, so a spinner shown by sendCommandToDevice stays
     * until some other broadcast arrives.
     */
    public void setAccessoryInfo(int autoExpo, int autoPowerOff, int printMode) {
        byte[] data = {
                Bytes.toByte(autoExpo, 0), // Auto Exposure Base
                Bytes.toByte(autoPowerOff, 8), // Power off Timer
                Bytes.toByte(printMode, 1) // print mode
        };
        if (BluetoothConn.isConnectedToPrinter()) {
            Intent intent = new Intent("ACTION_UPDATE_ACCESSORY_INFO");
            intent.putExtra("extraByteArray", data);
            sendBroadcast(intent);

        } else {
            Log.d("DatabaseHelper", "setAccessoryInfo: BluetoothConn.MainSocket is not connected");
        }
    }


    /**
     * Restores the buttons from the "always_on" preference: "three", "five" and "ten", in any
     * letter case, select their buttons, and every other value, including the empty string,
     * selects always on. All four tints are set, but only the chosen button gets setChecked here.
     */
    public void getCheckedRadioButton() {
        if (BluetoothConn.isConnectedToPrinter()) {
            if (SharePreference.getdata(DeviceSettingsActivity.this, "always_on").equalsIgnoreCase("three")) {
                radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonThreeMin.setChecked(true);
            } else if (SharePreference.getdata(DeviceSettingsActivity.this, "always_on").equalsIgnoreCase("five")) {
                radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonFiveMin.setChecked(true);

            } else if (SharePreference.getdata(DeviceSettingsActivity.this, "always_on").equalsIgnoreCase("ten")) {
                radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonTenMin.setChecked(true);

            } else {
                radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                radioButtonAlwaysOn.setChecked(true);

            }
        } else {
            radioButtonThreeMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonFiveMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonTenMin.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            radioButtonAlwaysOn.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
            radioButtonAlwaysOn.setChecked(true);

        }
    }


}
