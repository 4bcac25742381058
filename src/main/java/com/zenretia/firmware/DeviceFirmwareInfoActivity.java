/*
 * Shows the connected accessory's firmware and TMD version labels and moves on to a download step
 * once firmware details arrive. getDataFromBundle reads the launching intent's
 * FIRMWARE_UPDATE_AVAIALBLE extra into isFWAvaialble, and setFirmwareTMDVersion fills the labels
 * from AccessoryInfo's static version strings. changeFileStatus records whether three local files
 * exist. showProgressDialog puts up a LoaderDialog, and the receiver field dismisses it and calls
 * startDownloadActivity when an ACTION_FW_DETAILS_DOWNLOADED broadcast arrives. A Bluetooth
 * disconnect finishes the screen.
 */
package com.zenretia.firmware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.controller.dialog.LoaderDialog;
import com.zenretia.view.activity.BaseActivity;

import java.io.File;

public class DeviceFirmwareInfoActivity extends BaseActivity implements BaseActivity.Messanger,View.OnClickListener {

    private static final String TAG = DeviceFirmwareInfoActivity.class.getSimpleName();
    private LoaderDialog applicationAlertDialog;
    private TextView buttonNext;
    private File fileFirmware,fileCnx,fileTmd;
    private int count=-1,type=-1;
    private Button btnDownloadFW;
    private float newFwVersion;
    private float newTmdVersion;
    private float newCnxVersion;
    private float fwVersion;
    private TextView tvTitle,tvFirmwareVersionTxt,tvFirmwareVersion,tvTMDVersionTxt,tvTMDVersion,tvAboutUpdate,
            tvCNXVersionTxt,tvCNXVersion,tvFWDownloadedText;
    private boolean isFirmwareFileExist,isCNXFileExist,isTMDFileExist;
    private int hardwareversion;
    private ImageView btnBack,imageViewFirmware;
    private int cnxVersion;
    private RelativeLayout relative_back_btn_layout;
    private int[] intArrayFirmwareToSend = new int[]{-1, -1, -1};
    private boolean isFWAvaialble = false;
    private int tmdVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMessageReceived(int id, byte[] arrayData) {

    }

    /**
     * When there are no extras, or the key is absent, isFWAvaialble stays false, because
     * Bundle.getBoolean defaults to false.
     */
    private void getDataFromBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            isFWAvaialble = extras.getBoolean("FIRMWARE_UPDATE_AVAIALBLE");
        }
        Log.e(TAG, "getDataFromBundle: isFWAvaialble = "+isFWAvaialble);
    }
    private void initFileData(){
    }

    private void setNewFWVersionData() {

    }

    /**
     * Each label gets a "v" prefix, so "2.1" shows as "v2.1". The TMD label is filled from the
     * hardware version string, not from a TMD-specific getter.
     */
    private void setFirmwareTMDVersion() {
        String firmwareVersionS = AccessoryInfo.getFWVersionString();
        String hardwareVersionS = AccessoryInfo.getHWVersionString();
        tvFirmwareVersion.setText("v" + firmwareVersionS);
        tvTMDVersion.setText("v" + hardwareVersionS);

    }


    /**
     * fileFirmware, fileCnx and fileTmd must already be assigned, or this throws
     * NullPointerException. The flags only capture existence at the moment of the call, so call it
     * again after files are written or deleted.
     */
    private void changeFileStatus() {
        isFirmwareFileExist = fileFirmware.exists();
        isCNXFileExist = fileCnx.exists();
        isTMDFileExist = fileTmd.exists();
    }

    /**
     * Any loss of the Bluetooth link closes this screen instead of leaving stale version data on
     * view.
     */
    @Override
    public void onMessageBTDisconnected() {
        Log.e(TAG, "onMessageBTDisconnected: ");
        finish();
    }
    private void handleBack() {
    }
    private void setFontStyle() {
    }

    private void handleDownloadFW() {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * isCancelable=false goes to the dialog through its arguments. Each call replaces
     * applicationAlertDialog with a new LoaderDialog, so hideProgressDialog can only dismiss the
     * most recent one.
     */
    private void showProgressDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        applicationAlertDialog = new LoaderDialog();
        applicationAlertDialog.setArguments(bundle);
        applicationAlertDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * The null check lets this run safely when no dialog was ever shown.
     */
    private void hideProgressDialog() {
        if (applicationAlertDialog != null) {
            applicationAlertDialog.dismiss();
        }
    }

    /*Hides the loader and opens the download screen once the firmware details are downloaded*/
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: intent = " + intent);
            if (intent != null) {
                // The action match ignores case, and any other action is ignored.
                if (intent.getAction().equalsIgnoreCase("ACTION_FW_DETAILS_DOWNLOADED")) {
                    // The loader is dismissed before navigation so it does not stay on top of the
                    // next screen.
                    hideProgressDialog();
                    startDownloadActivity();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, so that case is logged instead of crashing teardown.
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "onDestroy: receiver not registered");
            }
        }
    }

    private void startDownloadActivity() {
    }

    private void initializeViews() {

    }

    @Override
    public void onBackPressed() {
        // Back presses go to handleBack rather than the default handling, so the screen only
        // closes if handleBack does it.
        handleBack();
    }
}
