/*
 * Shows the result screen after a successful firmware update. onCreate binds the views, saves the
 * device image's layout padding and shows the new version from preferences. onResume then picks
 * text, image and padding based on Global.getConnectedDevice(). Done and the system back action
 * both open MainActivity and close the whole task affinity.
 */
package com.zenretia.firmware;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.ParentBaseActivity;

public class FirmwareUpdateCompleteActivity extends ParentBaseActivity implements View.OnClickListener{

    private TextView firmwareTitleTextView, updateCompleteTextView, uptoDateTextView, versionTextView, infoTextView;
    private Button doneButton;
    private ImageView backImageView,iv_device;
    /**
     * Holds the layout's left, top, right and bottom padding of the device image, saved before
     * setData changes it so the default branch can restore it.
     */
    private int[] deviceDefaultPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_update_complete_layout);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("firmware_update_complete"));
        initializeView();
        setTypeface();
        registerEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    private void initializeView() {
        updateCompleteTextView = (TextView) findViewById(R.id.updateCompleteTextView);
        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        uptoDateTextView = (TextView) findViewById(R.id.uptoDateTextView);
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        infoTextView = (TextView) findViewById(R.id.infoTextView);
        doneButton = (Button) findViewById(R.id.doneButton);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        iv_device = (ImageView) findViewById(R.id.iv_device);
        deviceDefaultPadding = new int[]{iv_device.getPaddingLeft(), iv_device.getPaddingTop(),
                iv_device.getPaddingRight(), iv_device.getPaddingBottom()};
        backImageView.setVisibility(View.GONE);

        // A stored value such as "2.1.0" shows as "Version 2.1.0". A value that
        // AppUtil.isStringEmpty treats as empty leaves the text blank.
        String newFWupVer = String.valueOf(SharePreference.getdata(FirmwareUpdateCompleteActivity.this,"NEW_FW_VERSION_PROPER_FORMAT"));
        if (!AppUtil.isStringEmpty(newFWupVer)) {
            versionTextView.setText("Version " + newFWupVer);
        } else {
            versionTextView.setText("");

        }
    }

    private void setTypeface() {
        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface robotTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        firmwareTitleTextView.setTypeface(semiBoldTypeface);
        updateCompleteTextView.setTypeface(boldTypeface);
        uptoDateTextView.setTypeface(robotTypeface);
        versionTextView.setTypeface(robotTypeface);
        infoTextView.setTypeface(robotTypeface);
        doneButton.setTypeface(regularTypeface);
    }

    private void registerEvent() {
        doneButton.setOnClickListener(this);
    }


    /**
     * Runs on every resume so the connected device type is checked again. The camera branch sets a
     * fixed 80-pixel padding on each side, and the other branch restores the saved padding.
     */
    private void setData() {
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
            uptoDateTextView.setText(getString(R.string.str_firmware_up_to_date_camera));
            infoTextView.setText(getString(R.string.str_shutDown_camera));
            iv_device.setImageResource(R.drawable.ic_firmware_version_camera);
            iv_device.setPadding(80, 80, 80, 80);
        } else {
            uptoDateTextView.setText(getString(R.string.str_firmware_up_to_date));
            infoTextView.setText(getString(R.string.str_shutDown));
            iv_device.setImageResource(R.drawable.ic_firmware_version);
            iv_device.setPadding(deviceDefaultPadding[0], deviceDefaultPadding[1],
                    deviceDefaultPadding[2], deviceDefaultPadding[3]);


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneButton:
                handleMainActivity();
                break;

            case R.id.backImageView:
                handleFinishActivity();
                break;

        }
    }

    /**
     * finishAffinity closes this and every activity below it with the same affinity, so back from
     * MainActivity cannot reach the firmware screens.
     */
    private void handleMainActivity() {
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finishAffinity();
    }

    /**
     * The system back action behaves exactly like Done.
     */
    @Override
    public void onBackPressed() {
        handleMainActivity();
    }


}
