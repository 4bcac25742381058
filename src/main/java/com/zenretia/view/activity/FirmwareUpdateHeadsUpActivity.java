/*
 * Runs the step before a printer firmware update. On creation it registers a receiver and
 * broadcasts a request for accessory info. When the printer's answer reports a battery level of 20
 * or more and Global.isFWAvailable is set, the receiver either fetches the firmware description
 * JSON, if Global holds no download URL yet, or downloads the firmware binary directly. The JSON
 * path compares versions and stores the URL, the version and the availability flags in shared
 * preferences and Global, and it may start the same binary download. The download AsyncTask shows
 * percent progress and then opens either the failure screen or the heads-up panel, whose update
 * button leads on according to printer status and battery level.
 */
package com.zenretia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.Utils.VersionUtils;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.DownloadFileFromURL;
import com.zenretia.bluetooth.printer.InterfaceDownloadStatus;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class FirmwareUpdateHeadsUpActivity extends ParentBaseActivity implements View.OnClickListener {
    private String TAG = "FirmwareUpdateHeadsUpActivity";

    private TextView connectingPrinterTextView, firmwareTitleTextView, infofirmwareCompleteTextView, headsUpTextView, tvProgress;
    private ImageView backImageView;
    private Button updateButtonButton;
    private LinearLayout headsUpLinearlayout;
    private View view;
    /**
     * Holds the most recent download task; each new start replaces the reference.
     */
    private DownloadFWFileFromURL fvDownloadTask;
    /**
     * Filled from the firmware JSON: the download URL, the version with its dots removed, and the
     * force-update text, which defaults to "yes" when absent.
     */
    private String firmware_url, newFwVersion, fwVersion, firmware_type;
    /**
     * True only when the JSON's version compares as newer than the printer's current version.
     */
    private boolean isFWAvailable;

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so it
     * handles responses only while this screen exists.
     */
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();
    private RelativeLayout relativeLayoutProgressPercent;
    private ProgressBar progressBarSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_heads_up_screen);
        initializeView();
        setTypeface();
        registerEvent();
        // The receiver is registered before the request is broadcast so it is ready when the
        // printer's response arrives.
        registerConnectionReceiver();
        // Starts the chain: the printer's answer arrives in DeviceConnectionReceiver, which
        // decides what happens next.
        setAccessoryInfo(0);

    }

    private void registerConnectionReceiver() {
        IntentFilter connectedPrinterResponse = new IntentFilter("GET_ACCESSARY_INFO_RESPONSE");
        // The same receiver instance is registered for both actions, but onReceive acts only on
        // the accessory-info response, so error acknowledgements arrive and are ignored.
        registerReceiver(deviceConnectionReceiver, connectedPrinterResponse);

        IntentFilter printerStatusResponse = new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT");
        registerReceiver(deviceConnectionReceiver, printerStatusResponse);
    }

    /* Requests accessory info from the connected printer */
    public void setAccessoryInfo(int option) {
        // Short form that uses info id 0 and enable flag 1 with the given option.
        setAccessoryInfo(0, option, 1);
    }

    public void setAccessoryInfo(int infoId, int option, int enable) {

        // A three-byte payload; each field goes through Bytes.toByte with its own second argument
        // (0, 8 and 1).
        byte[] bytes =
                {Bytes.toByte(infoId, 0), Bytes.toByte(option, 8), Bytes.toByte(enable, 1)};

        Log.e(TAG, "setAccessoryInfo: mainSocket = " + BluetoothConn.MainSocket);
        // Logging only: the catch absorbs the exception raised when MainSocket is null, so the
        // connection check below still runs.
        try {
            Log.e(TAG, "setAccessoryInfo: mainSocket.isconnected = " + BluetoothConn.MainSocket.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When connected, the bytes are broadcast under extraByteArray. Otherwise nothing is sent
        // and only a toast appears, so no response reaches the receiver and the flow stops here.
        if (BluetoothConn.isConnectedToPrinter()){
            Intent intent = new Intent("ACTION_UPDATE_ACCESSORY_INFO");
            intent.putExtra("extraByteArray", bytes);
            sendBroadcast(intent);
        } else {
            Log.d(TAG, "setAccessoryInfo: BluetoothConn.MainSocket is not connected");
            Toast.makeText(this, "Device is not connected." , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the firmware description through DownloadFileFromURL and, on success, parses a fixed
     * file on external storage rather than the response string. bluetoothDeviceAddress only
     * decides whether the availability flag is written a second time.
     */
    private void downloadFirmwareJSONOnePointZero(String url, String bluetoothDeviceAddress){

        Log.e(TAG, "downloadFile: url : "+url);

        // Every failure path, this one included, resets the same state: availability false, update
        // status 0, and both preference flags false.
        if (NetworkUtils.isInternetAvailable(this)){
            new DownloadFileFromURL(getApplicationContext(), null, new InterfaceDownloadStatus() {
                @Override
                public void onDownloadFinish(int taskStatus, String response) {
                    Log.e(TAG, "onDownloadFinish: status : " + taskStatus);
                    Log.i("FIRMWARE", "onDownloadFinish: status : " + taskStatus);
                    // Only status 1 counts as success; any other value takes the reset branch.
                    if (taskStatus == 1){
                        try {
                            File yourFile = new File(Environment.getExternalStorageDirectory(), "lanetteam" + File.separator + "FirmwareVersion.json");
                            FileInputStream stream = new FileInputStream(yourFile);

                            StringBuilder text = new StringBuilder();
                            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                            String line;
                            while ((line = br.readLine()) != null) {
                                text.append(line);
                            }
                            br.close();
                            Log.e(TAG, "onDownloadJSONFinish: " + text);


                            // Expected shape: a data object holding firmware (with version, url,
                            // filename and an optional force_update) and tmd. A missing key throws
                            // JSONException, which lands in the catch below and resets the flags.
                            JSONObject jsonObject = new JSONObject(text.toString());
                            jsonObject = jsonObject.getJSONObject("data");
                            JSONObject firmwareJSONObject = jsonObject.getJSONObject("firmware");
                            // Fails when the "tmd" entry is missing
                            jsonObject.getJSONObject("tmd");
                            // The dotted form is kept for display on the completion screen.
                            SharePreference.putdata(FirmwareUpdateHeadsUpActivity.this, "NEW_FW_VERSION_PROPER_FORMAT", firmwareJSONObject.getString("version"));
                            // Dots are removed before comparing, so version 1.2.3 becomes 123; the
                            // printer's current version is treated the same way below.
                            newFwVersion = firmwareJSONObject.getString("version").replace(".", "");
                            firmware_url = firmwareJSONObject.getString("url");
                            // An absent force_update counts as "yes", which later marks the update
                            // as forced.
                            if (firmwareJSONObject.has("force_update"))
                                firmware_type = firmwareJSONObject.getString("force_update");
                            else firmware_type = "yes";
                            //Default true
                            fwVersion = AccessoryInfo.getFWVersionString().replace(".", "");
                            VersionUtils nFw = new VersionUtils(newFwVersion);
                            VersionUtils cFw = new VersionUtils(fwVersion);
                            // Only a compareTo result of exactly 1 counts as newer; equal or older
                            // versions leave isFWAvailable false.
                            isFWAvailable = (nFw.compareTo(cFw) == 1) ? true : false;
                            // Global keeps the URL and the file name, so the receiver and the
                            // download task can reuse them without fetching the JSON again.
                            Global.fwDownloadUrl = firmware_url;
                            Global.fwFileName = firmwareJSONObject.getString("filename");

                            SharePreference.putdata(FirmwareUpdateHeadsUpActivity.this, "FIRMWARE_URL", firmware_url);
                            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", isFWAvailable);
                            SharePreference.putdata(FirmwareUpdateHeadsUpActivity.this, "NEW_FW_VERSION", newFwVersion);
                            // With newer firmware, the Global flags are set and the binary
                            // download starts directly from this callback.
                            if (isFWAvailable) {
                                Global.isFWAvailable = true;
                                Global.isFWAvailableChecked = true;
                                if (firmware_type.equals("yes"))
                                    Global.isForceFWAvailable = true;
                                fvDownloadTask = new DownloadFWFileFromURL("fv");
                                fvDownloadTask.execute(firmware_url);


                                // Writes again the same flag already stored above, but only when
                                // the connected printer's address equals the one passed in.
                                if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(bluetoothDeviceAddress))
                                    SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", isFWAvailable);

                            } else {
                                Global.isFWAvailable = false;
                                Global.FWUpdateStatus = 0;
                                SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
                                SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "Api called with error: " + response);
                            Global.isFWAvailable = false;
                            Global.FWUpdateStatus = 0;
                            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
                            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
                        }
                    }else{
                        Log.e(TAG, "onDownloadFinish with error: " + response);
                        Global.isFWAvailable = false;
                        Global.FWUpdateStatus = 0;
                        SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
                        SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
                    }
                }
            }, 3).execute(url);
        }else {
            Global.isFWAvailable = false;
            Global.FWUpdateStatus = 0;
            SharePreference.putBoolean(this, "ISFWAVAILABlE", false);
            SharePreference.putBoolean(this, "CHECKING_FW_UPDATE", false);
        }

    }


    /**
     * The back button and the progress panel start hidden; the back button returns only after a
     * successful download, showing a close icon.
     */
    private void initializeView() {

        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        headsUpTextView = findViewById(R.id.headsUpTextView);
        connectingPrinterTextView = findViewById(R.id.connectingPrinterTextView);
        infofirmwareCompleteTextView = findViewById(R.id.infofirmwareCompleteTextView);
        updateButtonButton = findViewById(R.id.updateButtonButton);
        backImageView = findViewById(R.id.backImageView);
        backImageView.setVisibility(View.GONE);
        headsUpLinearlayout = findViewById(R.id.headsUpLinearlayout);
        // The title starts as the generic firmware text and changes to the update title when the
        // download completes.
        firmwareTitleTextView.setText(getString(R.string.str_firmware));

        relativeLayoutProgressPercent = findViewById(R.id.relativeLayoutProgressPercent);
        progressBarSync = findViewById(R.id.progress);
        tvProgress = findViewById(R.id.textView);
        relativeLayoutProgressPercent.setVisibility(View.GONE);
    }

    /**
     * Medium for the title, Bold for the heads-up headline, Regular for the connecting text and
     * the button, Roboto for the info text.
     */
    private void setTypeface() {
        Typeface critterRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface ProtestRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface SamplaerTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface RobotoTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        firmwareTitleTextView.setTypeface(critterRegularTypeface);
        headsUpTextView.setTypeface(ProtestRegularTypeface);
        connectingPrinterTextView.setTypeface(SamplaerTypeface);
        infofirmwareCompleteTextView.setTypeface(RobotoTypeface);
        updateButtonButton.setTypeface(SamplaerTypeface);
    }

    private void registerEvent() {
        updateButtonButton.setOnClickListener(this);
        // Attached even though the button starts hidden; it takes effect once onPostExecute shows
        // the button.
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateButtonButton:
                handleLowBatteryScreen();
                break;
            case R.id.backImageView:
                handleFinishActivity();
                break;
        }
    }

    /**
     * Chooses one of three screens. Printer status 0 opens the can't-see-printer screen. Otherwise
     * a battery level of 20 or more opens the progress screen, and a lower level opens the
     * low-battery screen and finishes this one. For example, status 1 with battery 15 leads to the
     * low-battery screen.
     */
    private void handleLowBatteryScreen() {
        if (Global.printerStatus != 0) {
            if (AccessoryInfo.batteryStatus >= 20) {
                Intent goInprogress = new Intent(getApplicationContext(), FirmwareProgressUpdateActivity.class);
                startActivity(goInprogress);
            } else {

                Context context = this.getBaseContext();
                Intent goInstruction = new Intent(context, FirmwareLowBatteryActivity.class);
                startActivity(goInstruction);
                finish();
            }
        } else {
            Intent goInCanNotSeePrinterActivity = new Intent(this, FirmwareCantSeePrinterActivity.class);
            startActivity(goInCanNotSeePrinterActivity);
        }
    }

    /**
     * Builds a path inside a folder on external storage and creates the folder on first use. It
     * returns null if the folder cannot be made, if the type is neither tmd nor fv, or if the name
     * resolves outside the folder.
     */
    public File getOutputMediaFile(String type, String filename) {

        //creating a folder named SMILE
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "SMILE");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("DownloadAsync", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
        File mediaFile = null;
        switch (type) {
            case "tmd":
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + filename);
                break;
            case "fv":
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + filename);
                break;

            default:
                break;

        }
        // The canonical-path check rejects names such as ../x that would leave the folder.
        if (mediaFile != null && !isInsideDirectory(mediaStorageDir, mediaFile)) {
            Log.d("DownloadAsync", "file name resolves outside of media directory");
            return null;
        }
        return mediaFile;
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // The appended separator stops a sibling folder whose name starts with this one's,
            // such as SMILE2, from passing the prefix test. An I/O error while resolving either
            // path counts as outside.
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set when the activity is constructed, and one unregister call removes both
        // filter registrations.
        if (deviceConnectionReceiver != null) {
            unregisterReceiver(deviceConnectionReceiver);
        }
    }

    /**
     * Handles only the accessory-info response; any other action falls through the switch without
     * effect.
     */
    public class DeviceConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // requireNonNull throws if a broadcast arrives without an action.
                switch (Objects.requireNonNull(intent.getAction())) {
                    case "GET_ACCESSARY_INFO_RESPONSE":
                        byte[] payLoadBytes = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                        Log.e("TEST", "onReceive: bytes = "+payLoadBytes );
                        // Bytes.getPayloadBytes extracts the payload that AccessoryInfo is built
                        // from; the battery check below reads AccessoryInfo.batteryStatus as a
                        // static field.
                        payLoadBytes = Bytes.getPayloadBytes(payLoadBytes);
                        AccessoryInfo accessoryInfo = new AccessoryInfo(payLoadBytes);
                        Global.errorCode =  accessoryInfo.error;
                        // A level of 20 or more continues; 19, for example, opens the low-battery
                        // screen and finishes this one.
                        if (AccessoryInfo.batteryStatus >= 20) {
                            // When Global.isFWAvailable is false nothing happens and the screen
                            // stays as it is.
                            if (Global.isFWAvailable) {
                                if (!DeviceManager.isNetworkAvailable()) {
                                    Intent intent1 = new Intent(FirmwareUpdateHeadsUpActivity.this, FirmwareCheckInternetActivity.class);
                                    startActivity(intent1);
                                } else {
                                    // An empty cached URL means the JSON has not been fetched yet,
                                    // so it is fetched first; that path starts the binary download
                                    // itself when it finds a newer version.
                                    if (Global.fwDownloadUrl == null || Global.fwDownloadUrl.equals("") || Global.fwDownloadUrl.isEmpty()) {
                                        downloadFirmwareJSONOnePointZero("http://firmware.example/printer-api/printer_app/get_firmware/1.0", "");
                                    } else {
                                        fvDownloadTask = new DownloadFWFileFromURL("fv");
                                        fvDownloadTask.execute(Global.fwDownloadUrl);
                                    }
                                }
                            }
                        } else {
                            Context context1 = FirmwareUpdateHeadsUpActivity.this.getBaseContext();
                            Intent intent1 = new Intent(context1, FirmwareLowBatteryActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Downloads one file on a background thread. Mode fv writes to Global.fwFileName and any other
     * mode to Global.tmdFileName, both inside the folder from getOutputMediaFile. Errors are
     * stored in exception instead of being thrown, and onPostExecute uses that to choose the next
     * screen.
     */
    class DownloadFWFileFromURL extends AsyncTask<String, String, String> {
        String update = "";
        Exception exception = null;
        View currentView;
        ImageView imgDownloadComplete;

        public DownloadFWFileFromURL(String update) {
            this.update = update;
        }

        /**
         * Before starting background thread
         * Show the progress layout
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            relativeLayoutProgressPercent.setVisibility(View.VISIBLE);

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... url) {

            int count;
            if (update.equalsIgnoreCase("fv")) {
                try {
                    URL myURL = new URL(url[0]);
                    URLConnection conn = myURL.openConnection();
                    conn.connect();

                    // getContentLength returns -1 when the length is unknown, and in that case no
                    // progress is published.
                    int lengthOfFile = conn.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(myURL.openStream(),
                            8192);

                    OutputStream output = null;
                    try {
                        // Output stream
                        output = new FileOutputStream(getOutputMediaFile("fv", Global.fwFileName));

                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            if (lengthOfFile > 0) {
                                // Long arithmetic keeps large files from overflowing; for example,
                                // 512000 of 1024000 bytes publishes 50.
                                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            }
                            output.write(data, 0, count);
                            // Cancellation is checked after each chunk is written, and a cancelled
                            // run still returns without setting exception.
                            if (isCancelled()) {
                                break;
                            }
                        }
                        output.flush();
                    } finally {
                        // closing streams
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } finally {
                            input.close();
                        }
                    }
                    return null;
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    exception = e;
                }
            } else {
                try {
                    URL myURL = new URL(url[0]);

                    URLConnection conn = myURL.openConnection();
                    conn.connect();

                    int lengthOfFile = conn.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(myURL.openStream(),
                            8192);

                    // Output stream
                    OutputStream output = new FileOutputStream(getOutputMediaFile("tmd", Global.tmdFileName));

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lengthOfFile > 0) {
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        }
                        output.write(data, 0, count);
                        if (isCancelled()) {
                            break;
                        }
                    }
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    return null;
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    exception = e;
                }


            }
            // Reached only after a caught exception; the return value is unused, and onPostExecute
            // reads exception instead.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            Log.e("progress: ", "" + progress[0]);
            // The percent text shows while the download runs; at exactly "100" both the text and
            // the bar are hidden, while "99" keeps them visible.
            tvProgress.setText(progress[0] + "%");
            tvProgress.setVisibility(View.VISIBLE);
            if (!progress[0].equals("100")) {
                progressBarSync.setVisibility(View.VISIBLE);
            } else {
                tvProgress.setVisibility(View.GONE);
                progressBarSync.setVisibility(View.GONE);
            }
        }

        /**
         * After completing background task
         * Hide the progress layout
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // The progress panel hides on both outcomes.
            relativeLayoutProgressPercent.setVisibility(View.GONE);
            // Any stored exception opens the failure screen and closes this one.
            if (exception != null) {//In case of any error
                Intent intent1 = new Intent(FirmwareUpdateHeadsUpActivity.this, FirmwareFailedActivity.class);
                startActivity(intent1);
                finish();
            } else {
                // On success the heads-up panel and a close icon appear, and the update button
                // then moves on through handleLowBatteryScreen.
                headsUpLinearlayout.setVisibility(View.VISIBLE);
                firmwareTitleTextView.setText(R.string.str_firmware_update);
                backImageView.setImageResource(R.drawable.ic_close_x);
                backImageView.setVisibility(View.VISIBLE);

            }

        }
    }
}
