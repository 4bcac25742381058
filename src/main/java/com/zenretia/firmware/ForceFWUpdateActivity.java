/*
 * A prompt screen that cannot be left with the back key. It closes on a Bluetooth disconnect or
 * when a device message with id 0 or 12 arrives. startDownloadFWActivity opens
 * DeviceFirmwareInfoActivity with FIRMWARE_UPDATE_AVAIALBLE set to true and then finishes this
 * screen.
 */
package com.zenretia.firmware;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.zenretia.view.activity.BaseActivity;

public class ForceFWUpdateActivity extends BaseActivity implements BaseActivity.Messanger{
    private static final String TAG = ForceFWUpdateActivity.class.getSimpleName();
    private TextView textViewPrintMultiple;
    private TextView textViewTitle;
    private TextView tvNoOfCopies;
    private TextView tvSelectMultiple;
    private Button btn_upgrade_firmware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessageReceived(int id, byte[] arrayData) {
        Log.e(TAG, "onMessageReceived: code = " + id + " data = " + arrayData);
        // Only ids 0 and 12 close the screen; every other message id is logged and ignored.
        if (id == 0 || id == 12) {
            finish();
        }
    }

    @Override
    public void onMessageBTDisconnected() {
        Log.e(TAG, "onMessageBTDisconnected: ");
        finish();
    }

    private void startDownloadFWActivity() {
        Intent bIntent = new Intent(ForceFWUpdateActivity.this, DeviceFirmwareInfoActivity.class);
        // The activity is started in a new task, and the extra makes the next screen's
        // getDataFromBundle set isFWAvaialble to true.
        bIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bIntent.putExtra("FIRMWARE_UPDATE_AVAIALBLE", true);
        startActivity(bIntent);
        finish();
    }

    private void initializeViews() {

    }

    /**
     * super is not called, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    private void setTypeFace() {
    }
}
