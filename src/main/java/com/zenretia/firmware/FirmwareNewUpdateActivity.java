/*
 * Screen that shows either an update-available panel or an up-to-date panel for the device
 * firmware, along with the current version. onCreate logs an analytics event and binds the views,
 * then reads the intent extras, which has to come after binding because the extras toggle the two
 * panels. onResume sets camera or printer text and image from Global's connected device. Tapping
 * update routes by Global.printerStatus and network availability to the heads-up, internet-check
 * or can't-see-printer screen. Back and the close icon do nothing while Global.isForceFWAvailable
 * is true.
 */
package com.zenretia.firmware;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.ParentBaseActivity;

public class FirmwareNewUpdateActivity extends ParentBaseActivity implements View.OnClickListener {

    private TextView firmwareTitleTextView, uptoDateTextView, firmwareTitle1TextView, versionTextView, updateButtonTextView,
            typefaceRoboRegular, firmwareInfoTextView;
    private ImageView backImageView, iv_device;
    private LinearLayout firmwareNoUpdateLinearLayout;
    private RelativeLayout firmwareUpdateLinearLayout;
    private String redirectKey;
    private String TAG = "FirmwareNewUpdateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_new_update_activity);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("firmware_update"));
        initializeView();
        // Must run after initializeView, because the panel fields it changes are null until then.
        getBundleData();
        setTypeface();
        registerEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    private void getBundleData() {
        boolean isFWUpdateAvailable = getIntent().getBooleanExtra("FIRMWARE_UPDATE_AVAIALBLE", false);
        // The forced case and the ordinary case set the same visibility, so the force flag does
        // not change the layout here. A false or missing extra shows the up-to-date panel.
        if (isFWUpdateAvailable && Global.isForceFWAvailable) {
            firmwareUpdateLinearLayout.setVisibility(View.VISIBLE);
            firmwareNoUpdateLinearLayout.setVisibility(View.GONE);
        } else if (isFWUpdateAvailable) {
            firmwareUpdateLinearLayout.setVisibility(View.VISIBLE);
            firmwareNoUpdateLinearLayout.setVisibility(View.GONE);
        } else {
            firmwareUpdateLinearLayout.setVisibility(View.GONE);
            firmwareNoUpdateLinearLayout.setVisibility(View.VISIBLE);
        }

        // Null when the extra is absent. FirmwareCantSeePrinterActivity passes the value Settings.
        redirectKey = getIntent().getStringExtra("REDIRECT_FIRMWAREUPDATE_KEY");
    }

    private void initializeView() {

        backImageView = (ImageView) findViewById(R.id.backImageView);
        iv_device = (ImageView) findViewById(R.id.iv_device);
        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        firmwareInfoTextView = (TextView) findViewById(R.id.firmwareInfoTextView);
        firmwareTitle1TextView = (TextView) findViewById(R.id.firmwareTitle1TextView);
        uptoDateTextView = (TextView) findViewById(R.id.uptoDateTextView);
        versionTextView = (TextView) findViewById(R.id.versionTextView);

        updateButtonTextView = (TextView) findViewById(R.id.updateButtonTextView);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        firmwareUpdateLinearLayout = (RelativeLayout) findViewById(R.id.firmwareUpdateLinearLayout);
        firmwareNoUpdateLinearLayout = (LinearLayout) findViewById(R.id.firmwareNoUpdateLinearLayout);

        // AppUtil.isStringEmpty decides whether a label is shown. For example, a version string of
        // 2.0 gives the localized version word, a space, then 2.0, while an empty one leaves the
        // line blank.
        if (!AppUtil.isStringEmpty(AccessoryInfo.getFWVersionString())) {

            versionTextView.setText(getString(R.string.version) + " " + AccessoryInfo.getFWVersionString());
        } else {
            versionTextView.setText("");
        }
    }

    private void setTypeface() {
        Typeface typefaceMontRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface montserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRoboRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontRegular);
        firmwareTitle1TextView.setTypeface(typefaceMontRegular);
        firmwareInfoTextView.setTypeface(typefaceRoboRegular);
        updateButtonTextView.setTypeface(montserratRegular);
        versionTextView.setTypeface(typefaceRoboRegular);
    }

    private void registerEvent() {
        backImageView.setOnClickListener(this);
        updateButtonTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View id) {

        switch (id.getId()) {

            //handle back click
            case R.id.backImageView:
                onBackClick();
                break;

            //handle update option click
            case R.id.updateButtonTextView:
                handleUpdateScreen();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back button through the same force check as the back icon.
        onBackClick();
    }

    private void onBackClick() {

        // a forced firmware update cannot be skipped
        if (!Global.isForceFWAvailable) {
            // Calls the superclass directly. Calling this class's onBackPressed would route back
            // into onBackClick and recurse without end.
            super.onBackPressed();
        }
    }


    /**
     * A printer status of 0 goes straight to the can't-see screen without checking the network.
     * Otherwise network availability chooses between the heads-up and internet-check screens. No
     * branch finishes this activity, so it stays beneath the next screen and onResume refreshes it
     * on return.
     */
    private void handleUpdateScreen() {
        if (Global.printerStatus != 0) {
            if (DeviceManager.isNetworkAvailable()) {
                Intent intent = new Intent(this, FirmwareUpdateHeadsUpActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, FirmwareCheckInternetActivity.class));
            }
        } else {
            startActivity(new Intent(this, FirmwareCantSeePrinterActivity.class));
        }
    }

    private void setData() {

        // Runs on each resume, so the text and image follow the connected device. Only the camera
        // device value gets camera resources.
        if (Global.getConnectedDevice()== Constants.KODAK_SMILE_PLUS) {

            firmwareInfoTextView.setText(R.string.str_new_camera_firmware_available_text);
            uptoDateTextView.setText(getString(R.string.str_camera_firmware_version_is));
            iv_device.setImageResource(R.drawable.ic_firmware_version_camera);

        } else {

            firmwareInfoTextView.setText(R.string.str_new_firmware_available_text);
            uptoDateTextView.setText(getString(R.string.str_firmware_version_is));
            iv_device.setImageResource(R.drawable.ic_firmware_version);
        }
    }
}
