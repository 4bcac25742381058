/*
 * Screen telling the user to connect to the internet before a firmware update, showing the
 * device's current firmware version. onCreate logs a screen-load analytics event, then binds the
 * views, applies typefaces and registers the close icon's click. initializeView fills the version
 * line once from AccessoryInfo, while onResume refreshes the camera or printer wording and image
 * each time the screen returns. Closing clears the CHECKING_FW_UPDATE preference, and any
 * connectivity-change report closes the screen.
 */
package com.zenretia.firmware;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.controller.helper.ConnectivityReceiver;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.ParentBaseActivity;

public class FirmwareCheckInternetActivity extends ParentBaseActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private TextView firmwareTitleTextView, uptoDateTextView, versionTextView, connectInternetTextView;
    private ImageView backImageView, iv_firmware_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_internet_check);
        // Logged once per creation, before the views are bound, and not on each resume.
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("firmware_check_internet"));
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
        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        uptoDateTextView = (TextView) findViewById(R.id.uptoDateTextView);
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        connectInternetTextView = (TextView) findViewById(R.id.connectInternetTextView);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        iv_firmware_version = (ImageView) findViewById(R.id.iv_firmware_version);
        // The back icon is shown as a close icon, as on the failed and low-battery firmware
        // screens.
        backImageView.setImageResource(R.drawable.ic_close_x);

        // An empty version string leaves the line blank instead of a bare label. For example, a
        // version string of 1.2 is shown as Version 1.2.
        if (!AccessoryInfo.getFWVersionString().isEmpty()) {

            versionTextView.setText("Version " + AccessoryInfo.getFWVersionString());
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
        uptoDateTextView.setTypeface(typefaceRoboRegular);
        versionTextView.setTypeface(typefaceRoboRegular);
        connectInternetTextView.setTypeface(montserratRegular);
    }

    private void registerEvent() {
        backImageView.setOnClickListener(this);
    }

    private void setData() {
        // Only the camera device value selects the camera text and image, and every other value
        // gets the printer ones.
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {

            uptoDateTextView.setText(getString(R.string.str_camera_firmware_version_is));
            iv_firmware_version.setImageResource(R.drawable.ic_firmware_version_camera);

        } else {
            uptoDateTextView.setText(getString(R.string.str_firmware_version_is));
            iv_firmware_version.setImageResource(R.drawable.ic_firmware_version);
        }
    }

    @Override
    public void onClick(View id) {

        switch (id.getId()) {

            //handle back click
            case R.id.backImageView:
                // Only this close path resets the preference. Closing through a connectivity
                // change leaves it as it was.
                SharePreference.putBoolean(this, "CHECKING_FW_UPDATE", false);
                handleFinishActivity();
                break;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Closes on any report, whether isConnected is true or false.
        finish();
    }
}
