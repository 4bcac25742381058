/*
 * Shows a firmware-update heads-up screen for a device reached through BluetoothConn, and fetches
 * the firmware file into the app's Documents/SMILE folder. onCreate registers a broadcast receiver
 * and then broadcasts an accessory-info request. When a GET_ACCESSARY_INFO_RESPONSE arrives with
 * battery at 20 or more and Global.isFWAvailable set, the receiver either downloads firmware from
 * the cached Global.fwDownloadUrl or first fetches the version JSON, which decides whether a newer
 * version exists. Results are kept in Global static fields and SharePreference keys. The file
 * download runs on a worker thread and posts progress and completion to the main thread, ending on
 * either the heads-up layout or a failure screen.
 */
package com.zenretia.firmware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.Utils.VersionUtils;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.DownloadFileFromURL;
import com.zenretia.bluetooth.printer.InterfaceDownloadStatus;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.view.activity.ParentBaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FirmwareUpdateHeadsUpActivity extends ParentBaseActivity implements View.OnClickListener {

    /**
     * Log tag for every Log call in the activity except the download class, which logs under its
     * own literal tags.
     */
    private String TAG = FirmwareUpdateHeadsUpActivity.class.getSimpleName();
    private TextView firmwareTitleTextView, headsUpTextView, connectingPrinterTextView, infofirmwareCompleteTextView;
    private Button updateButtonButton;
    private ImageView backImageView, powerOnIcon;
    private LinearLayout headsUpLinearlayout;
    private TextView tvProgress;
    private ProgressBar progressBarSync;
    private RelativeLayout relativeLayoutProgressPercent;
    /**
     * Holds the most recently started firmware download; each new start replaces it.
     */
    private DownloadFWFileFromURL fvDownloadTask;

    /**
     * The fields below are filled from the version JSON in downloadFirmwareJSONOnePointZero; the
     * two version strings hold digits only, with the dots removed.
     */
    private String firmware_url;
    private String newFwVersion;
    private String fwVersion;
    private String firmware_type;

    /**
     * Local result of the last version comparison; the copy in Global is what the receiver checks.
     */
    private boolean isFWAvailable = false;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_heads_up_screen);

        // The views must be looked up first, because setTypeface and registerEvent dereference
        // those fields.
        initializeView();
        setTypeface();
        registerEvent();
        // The receiver is registered before setAccessoryInfo sends its request, so a response
        // broadcast that arrives right after is not missed.
        registerConnectionReceiver();
        // Resolves to setAccessoryInfo(0, 0, 1), which sends an accessory-info request when a
        // printer is connected.
        setAccessoryInfo(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the power instructions follow whichever device is connected
        // when the screen comes back.
        setData();
    }

    /**
     * One receiver instance is registered for both actions; onReceive only acts on
     * GET_ACCESSARY_INFO_RESPONSE and ignores the acknowledgement action.
     */
    private void registerConnectionReceiver() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"),RECEIVER_NOT_EXPORTED);
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"),RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"));
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"));
        }
    }

    /**
     * Convenience overload that fixes the first value at 0 and the last at 1.
     */
    public void setAccessoryInfo(int autoOffTime) {
        setAccessoryInfo(0, autoOffTime, 1);
    }

    /**
     * Packs the three arguments into one byte each through Bytes.toByte and broadcasts them as
     * extraByteArray; nothing is sent unless BluetoothConn reports a printer connection.
     */
    public void setAccessoryInfo(int autoExpoTime, int autoOffTime, int _pringMode) {
        byte[] b = new byte[3];
        b[0] = Bytes.toByte(autoExpoTime, 0);
        b[1] = Bytes.toByte(autoOffTime, 8);
        b[2] = Bytes.toByte(_pringMode, 1);
        Log.e(TAG, "setAccessoryInfo: mainSocket = " + BluetoothConn.MainSocket);
        // Only logs the socket state; a null MainSocket throws here, and the catch keeps that from
        // stopping the method.
        try {
            Log.e(TAG, "setAccessoryInfo: mainSocket.isconnected = " + BluetoothConn.MainSocket.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whether anything is sent depends only on isConnectedToPrinter, not on the socket checks
        // logged above.
        if (BluetoothConn.isConnectedToPrinter()) {
            Intent intent = new Intent("ACTION_UPDATE_ACCESSORY_INFO");
            intent.putExtra("extraByteArray", b);
            sendBroadcast(intent);
        } else {
            Log.d(TAG, "setAccessoryInfo: BluetoothConn.MainSocket is not connected");
            // The toast is the only feedback when no printer is connected; no request goes out.
            Toast.makeText(this, "Device is not connected.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the version JSON and decides whether an update exists. Each failure path (offline,
     * bad status, parse error) and the no-newer-version case reset Global.isFWAvailable,
     * Global.FWUpdateStatus and the ISFWAVAILABlE and CHECKING_FW_UPDATE preferences the same way.
     * deviceAddress only decides whether ISFWAVAILABlE is written a second time for the connected
     * device.
     */
    private void downloadFirmwareJSONOnePointZero(String url, final String deviceAddress) {

        Log.e(TAG, "downloadFile: url : " + url);
        if (NetworkUtils.isInternetAvailable(this)) {
            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getApplicationContext(), null, new InterfaceDownloadStatus() {
                @Override
                public void onDownloadFinish(int status, String result) {
                    Log.e(TAG, "onDownloadFinish: status : " + status);
                    Log.i("FIRMWARE", "onDownloadFinish: status : " + status);
                    // Only status 1 counts as success; any other value goes to the error branch
                    // below.
                    if (status == 1) {
                        File fileDocuments;
                        try {
                            // Both branches name the same file, SMILE/FirmwareVersion.json under
                            // the app's external Documents directory; only the first one also
                            // creates the SMILE folder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                fileDocuments = new File(FirmwareUpdateHeadsUpActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "SMILE");
                                fileDocuments.mkdirs();
                                fileDocuments = new File(fileDocuments, File.separator + "FirmwareVersion.json");
                            } else {
                                fileDocuments = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "SMILE" + File.separator + "FirmwareVersion.json");

                            }
                            // The JSON is read back from that file, not from result; its lines are
                            // joined without separators, which JSON parsing tolerates.
                            String firmWareVersion = "";
                            FileInputStream fis = new FileInputStream(fileDocuments);
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                            String str;
                            while ((str = bufferedReader.readLine()) != null) {
                                firmWareVersion += str;
                            }
                            bufferedReader.close();
                            Log.e(TAG, "onDownloadJSONFinish: " + firmWareVersion);
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(firmWareVersion);

                            // The JSON must contain data.firmware with version, url and filename
                            // strings; a missing key throws JSONException and lands in the catch
                            // as a failed check.
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                            JSONObject firmwareJsonObject = dataJsonObject.getJSONObject("firmware");
                            // the "tmd" entry is optional
                            dataJsonObject.optJSONObject("tmd");

                            // Stores the version with its dots, e.g. "1.2.3", for display;
                            // newFwVersion keeps "123" for the comparison.
                            SharePreference.putdata(FirmwareUpdateHeadsUpActivity.this, "NEW_FW_VERSION_PROPER_FORMAT", firmwareJsonObject.getString("version"));
                            newFwVersion = firmwareJsonObject.getString("version").replace(".", "");
                            firmware_url = firmwareJsonObject.getString("url");
                            // A missing force_update key is treated as "yes", so the update is
                            // forced unless the server says otherwise.
                            if (firmwareJsonObject.has("force_update")) {
                                firmware_type = firmwareJsonObject.getString("force_update");
                            } else {
                                firmware_type = "yes";

                            }
                            // The device's current version goes through the same dot removal, so
                            // both sides are compared in the same digits-only form.
                            fwVersion = AccessoryInfo.getFWVersionString().replace(".", "");

                            VersionUtils versionObject = new VersionUtils(newFwVersion);

                            int versionresult = versionObject.compareTo(new VersionUtils(fwVersion));
                            // Only a compareTo result of exactly 1 marks an update; 0, -1 or any
                            // other value is treated as no update.
                            if (versionresult == 1) {
                                isFWAvailable = true;
                            } else {
                                isFWAvailable = false;
                            }
                            // Caching the URL lets the receiver later start the firmware download
                            // directly, skipping this JSON fetch.
                            Global.fwDownloadUrl = firmware_url;
                            Global.fwFileName = firmwareJsonObject.getString("filename");

                            SharePreference.putdata(FirmwareUpdateHeadsUpActivity.this, "FIRMWARE_URL", firmware_url);
                            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", isFWAvailable);
                            SharePreference.putdata(FirmwareUpdateHeadsUpActivity.this, "NEW_FW_VERSION", newFwVersion);

                            if (isFWAvailable) {
                                Global.isFWAvailable = true;
                                Global.isFWAvailableChecked = true;

                                // Only the exact string "yes" sets the force flag, and nothing in
                                // this activity clears it again.
                                if (firmware_type.equals("yes")) {
                                    Global.isForceFWAvailable = true;
                                }
                                //start Download of Firmware
                                fvDownloadTask = new DownloadFWFileFromURL("fv");
                                // The firmware file download starts immediately once a newer
                                // version is found, without waiting for the user.
                                fvDownloadTask.downloadFwFileFromUrl(firmware_url);
                                // When called from the receiver, deviceAddress is "", so this only
                                // matches if the connected device address is also empty.
                                if (BluetoothConn.MainConnectedBluetoothDeviceAddress.equals(deviceAddress)) {
                                    SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", true);
                                }
                            } else {
                                Global.isFWAvailable = false;
                                Global.FWUpdateStatus = 0;
                                SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
                                SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "Api called with error: " + result);
                            Global.isFWAvailable = false;
                            Global.FWUpdateStatus = 0;
                            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
                            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
                        }
                    } else {
                        Log.e(TAG, "onDownloadFinish with error: " + result);
                        Global.isFWAvailable = false;
                        Global.FWUpdateStatus = 0;
                        SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
                        SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
                    }
                }
            }, 3);
            // Starts the fetch; the result arrives later through onDownloadFinish above.
            downloadFileFromURL.executeUrlUsingRxJava(url);
        } else {
            // Offline gives the same reset as a failed download, so no stale available flag
            // survives.
            Global.isFWAvailable = false;
            Global.FWUpdateStatus = 0;
            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "ISFWAVAILABlE", false);
            SharePreference.putBoolean(FirmwareUpdateHeadsUpActivity.this, "CHECKING_FW_UPDATE", false);
        }

    }

    private void initializeView() {
        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        headsUpTextView = findViewById(R.id.headsUpTextView);
        connectingPrinterTextView = findViewById(R.id.connectingPrinterTextView);
        infofirmwareCompleteTextView = findViewById(R.id.infofirmwareCompleteTextView);
        updateButtonButton = findViewById(R.id.updateButtonButton);
        backImageView = findViewById(R.id.backImageView);
        // The back button starts hidden and only reappears as a close button after a successful
        // download.
        backImageView.setVisibility(View.GONE);
        headsUpLinearlayout = findViewById(R.id.headsUpLinearlayout);
        firmwareTitleTextView.setText(getString(R.string.str_firmware_update));

        relativeLayoutProgressPercent = findViewById(R.id.relativeLayoutProgressPercent);
        progressBarSync = (ProgressBar) findViewById(R.id.progress);
        tvProgress = findViewById(R.id.textView);
        // The progress area stays hidden until onPreExecute shows it when a download starts.
        relativeLayoutProgressPercent.setVisibility(View.GONE);
        powerOnIcon = findViewById(R.id.powerOnIcon);
    }

    private void setTypeface() {
        // Loads four asset fonts on each call; the paths must match files in the app's
        // assets/fonts folder or createFromAsset throws.
        Typeface montserratMmediumsftTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface montserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface montserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(montserratMmediumsftTypeface);
        headsUpTextView.setTypeface(montserratBold);
        connectingPrinterTextView.setTypeface(montserratRegular);
        infofirmwareCompleteTextView.setTypeface(robotoRegular);
        updateButtonButton.setTypeface(montserratRegular);
    }

    private void registerEvent() {
        updateButtonButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.updateButtonButton) {
            // Despite the name, this also covers the printer-not-seen case and, with enough
            // battery, opens the progress screen.
            handleLowBatteryScreen();
        } else if (id == R.id.backImageView) {
            handleFinishActivity();
        }

    }

    private void handleLowBatteryScreen() {
        // A printerStatus of 0 sends the user to the can't-see-printer screen before battery is
        // checked.
        if (Global.printerStatus != 0) {
            // The threshold is inclusive: a battery of exactly 20 proceeds, 19 shows the
            // low-battery error popup.
            if (AccessoryInfo.batteryStatus >= 20) {
                Intent intent = new Intent(getApplicationContext(), FirmwareProgressUpdateActivity.class);
                startActivity(intent);

            } else {
                ErrorMessage msg = BluetoothConn.getErrorMsg(this, BluetoothConn.ErrorFwBatteryLow);
                AppUtil.showErrorMsgPopUP(this, msg.getImageResId(), msg.getErrorTitle(), msg.getErrorDesc(), BluetoothConn.ErrorFwBatteryLow);
            }
        } else {
            Intent intent = new Intent(this, FirmwareCantSeePrinterActivity.class);
            startActivity(intent);
        }
    }

    // Downloads a firmware file off the UI thread
    class DownloadFWFileFromURL {
        String update = "";
        /**
         * Set by doInBackground on the worker and read by onPostExecute on the main thread after
         * the final post.
         */
        Exception exception = null;

        View currentView;
        ImageView imgDownloadComplete;

        private ExecutorService executorsBack;
        private Handler handlerUi;

        public DownloadFWFileFromURL(String update) {
            this.update = update;
        }

        private void downloadFwFileFromUrl(String url) {

            // A new executor and handler are created for each call, so each download gets its own
            // worker thread.
            executorsBack = Executors.newSingleThreadExecutor();
            handlerUi = new Handler(Looper.getMainLooper());

            executorsBack.execute(() -> {

                // Posts to the main looper run in order, so onPreExecute runs before any progress
                // post, and onPostExecute runs last.
                handlerUi.post(new Runnable() {
                    @Override
                    public void run() {
                        // UI Thread work here
                        onPreExecute();
                    }
                });
                doInBackground(url);
                handlerUi.post(new Runnable() {
                    @Override
                    public void run() {
                        // After completion of Execution, UI will be updated here
                        onPostExecute(url);
                    }
                });

            });
            // shutdown lets the task already submitted run to the end but accepts no new ones; the
            // executor is not reused.
            executorsBack.shutdown();

        }

        protected void onPreExecute() {
            relativeLayoutProgressPercent.setVisibility(View.VISIBLE);

        }

        /**
         * Both modes copy the URL's stream into a file from getOutputMediaFile in 1 KB chunks,
         * report progress when the size is known, and always return null.
         */
        protected String doInBackground(String f_url) {
            if (update.equalsIgnoreCase("fv")) {
                int count;
                try {
                    URL url = new URL(f_url);

                    URLConnection connection = url.openConnection();
                    // The size is read from this first connection, while the bytes come from a
                    // second stream opened by url.openStream.
                    connection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = connection.getContentLength();

                    // download the file
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         // Output stream
                         OutputStream output = new FileOutputStream(getOutputMediaFile("fv", Global.fwFileName))) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    // read returns -1 only at end of stream, so the loop copies exactly the bytes
                    // received, each chunk written with its real count.
                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // publishing the progress, only when the length is known
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 does not overflow on large files;
                            // e.g. 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                            onProgressUpdate("" + (int) ((total * 100) / lenghtOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    } finally {
                        // Runs whether the copy succeeds or throws, after try-with-resources has
                        // closed both streams.
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }

                } catch (Exception e) {
                    // Any error, including a bad URL or missing file, ends up stored in exception
                    // for onPostExecute.
                    Log.e("Error: ", e.getMessage());
                    exception = e;
                }

                return null;
            } else {
                // Same copy as the "fv" branch, but it writes to the tmd file name and closes the
                // streams only on the normal path.
                int count;
                try {
                    URL url = new URL(f_url);

                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = connection.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream
                    OutputStream output = new FileOutputStream(getOutputMediaFile("tmd", Global.tmdFileName));

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // publishing the progress, only when the length is known
                        if (lenghtOfFile > 0) {
                            onProgressUpdate("" + (int) ((total * 100) / lenghtOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    exception = e;
                }

                return null;
            }
        }

        /**
         * Called from the worker thread; the text and bar updates are posted to the main thread,
         * where views may be touched.
         */
        protected void onProgressUpdate(String... progress) {
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    // UI Thread work here
                    String progressInPercent = progress[0];
                    Log.e("progress: ", "" + progressInPercent);
                    tvProgress.setText(progressInPercent + "%");
                    tvProgress.setVisibility(View.VISIBLE);
                    // Exactly "100" hides both the text and the bar; any lower value shows the bar
                    // again.
                    if (progressInPercent.equals("100")) {
                        tvProgress.setVisibility(View.GONE);
                        progressBarSync.setVisibility(View.GONE);
                    } else {
                        progressBarSync.setVisibility(View.VISIBLE);
                    }

                }
            });

        }

        /**
         * Runs on the main thread after doInBackground; a stored exception sends the user to the
         * failure screen and finishes this one, otherwise the heads-up layout is shown.
         */
        protected void onPostExecute(String file_url) {
            relativeLayoutProgressPercent.setVisibility(View.GONE);
            if (exception != null) {
                Intent intent = new Intent(FirmwareUpdateHeadsUpActivity.this, FirmwareFailedActivity.class);
                startActivity(intent);
                finish();
            } else {
                // UI Change after Download Complete
                headsUpLinearlayout.setVisibility(View.VISIBLE);
                firmwareTitleTextView.setText(R.string.str_firmware_update);
                // The back button is reused as a close button, now visible; its click still goes
                // to handleFinishActivity.
                backImageView.setImageResource(R.drawable.ic_close_x);
                backImageView.setVisibility(View.VISIBLE);


            }
        }
    }

    // Getting File Which is Downloaded
    public File getOutputMediaFile(String update, String fileName) {
        // Returns null if the SMILE folder cannot be created, if update is neither "fv" nor "tmd",
        // or if fileInsideDir rejects the name.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File mediaStorageDir = new File(storageDir, "SMILE");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("DownloadAsync", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        File mediaFile = null;
        String timeStamp = new SimpleDateFormat("yyyy").format(new Date());

        // Both cases resolve the name inside the same SMILE folder; update only decides whether
        // any file is returned.
        switch (update) {
            case "fv":
                mediaFile = fileInsideDir(mediaStorageDir, fileName);
                break;
            case "tmd":
                mediaFile = fileInsideDir(mediaStorageDir, fileName);
                break;

        }
        return mediaFile;
    }

    /**
     * Accepts a name only if its canonical path stays inside dir. For dir /a/SMILE, "fw.bin" gives
     * /a/SMILE/fw.bin and is returned; "../x.bin" resolves to /a/x.bin and gives null. The
     * separator added to basePath keeps a sibling such as /a/SMILE2/fw.bin from matching the
     * /a/SMILE prefix.
     */
    private static File fileInsideDir(File dir, String fileName) {
        File file = new File(dir.getPath() + File.separator + fileName);
        try {
            String basePath = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            // A path that cannot be resolved is treated the same as one outside dir and gives
            // null.
            Log.d("DownloadAsync", "failed to resolve file path");
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != deviceConnectionReceiver) {
            // Balances the registration made in onCreate so the receiver does not outlive the
            // activity.
            unregisterReceiver(deviceConnectionReceiver);
        }
    }

    private void setData() {
        // When the connected device equals that constant, camera-specific text and icon are shown;
        // every other device gets the plug-in-power text and icon.
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
            connectingPrinterTextView.setText(R.string.str_camera_connect_to_power);
            infofirmwareCompleteTextView.setText(R.string.str_camera_firmware_complete_info_text);
            powerOnIcon.setImageResource(R.drawable.ic_power_on_camera);

        } else {
            connectingPrinterTextView.setText(R.string.str_connect_to_power);
            infofirmwareCompleteTextView.setText(R.string.str_firmware_complete_info_text);
            powerOnIcon.setImageResource(R.drawable.ic_firmware_plug_power_source);

        }
    }

    /**
     * Created along with the activity so it already exists when onCreate registers it.
     */
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();

    public class DeviceConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // requireNonNull throws on a broadcast with no action instead of letting the
                // switch fail on null.
                switch (Objects.requireNonNull(intent.getAction())) {
                    case "GET_ACCESSARY_INFO_RESPONSE":
                        byte[] bytes = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                        Log.e("TEST", "onReceive: bytes = " + bytes);
                        // Strips the framing with Bytes.getPayloadBytes before AccessoryInfo
                        // parses the fields; the battery check below reads
                        // AccessoryInfo.batteryStatus, a static field.
                        bytes = Bytes.getPayloadBytes(bytes);
                        AccessoryInfo accessoryInfo = new AccessoryInfo(bytes);
                        Global.errorCode = accessoryInfo.error;
                        // The same inclusive 20 threshold as the update button; below it the
                        // low-battery popup is shown and no download starts.
                        if (AccessoryInfo.batteryStatus >= 20) {
                            if (Global.isFWAvailable) {
                                // Without network the user goes to the check-internet screen, and
                                // no download or JSON fetch starts.
                                if (!DeviceManager.isNetworkAvailable()) {
                                    Intent checkInternet = new Intent(FirmwareUpdateHeadsUpActivity.this, FirmwareCheckInternetActivity.class);
                                    startActivity(checkInternet);
                                } else {
                                    // A cached URL from an earlier version check downloads the
                                    // firmware directly; an empty or null one first fetches the
                                    // version JSON, which then starts the download itself if a
                                    // newer version exists.
                                    if (Global.fwDownloadUrl != null && !Global.fwDownloadUrl.equals("") && !Global.fwDownloadUrl.isEmpty()) {
                                        fvDownloadTask = new DownloadFWFileFromURL("fv");
                                        fvDownloadTask.downloadFwFileFromUrl(Global.fwDownloadUrl);
                                    } else {
                                        downloadFirmwareJSONOnePointZero(Global.getFwUrl(), "");
                                    }
                                }

                            }

                        } else {
                            ErrorMessage msg = BluetoothConn.getErrorMsg(FirmwareUpdateHeadsUpActivity.this, BluetoothConn.ErrorFwBatteryLow);
                            AppUtil.showErrorMsgPopUP(FirmwareUpdateHeadsUpActivity.this, msg.getImageResId(), msg.getErrorTitle(), msg.getErrorDesc(), BluetoothConn.ErrorFwBatteryLow);
                        }
                        break;
                }//Switch end
            }
        }
    }

}
