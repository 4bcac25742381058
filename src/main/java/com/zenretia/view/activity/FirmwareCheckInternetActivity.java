/*
 * Holds the firmware flow while the device has no internet connection. On creation it logs a
 * firmware_check_internet screen-load event through Copilot, shows the accessory's current
 * firmware version, and styles its labels. The close icon clears the CHECKING_FW_UPDATE preference
 * before finishing. When onNetworkConnectionChanged is called, the screen finishes whether the
 * connection came up or went down.
 */
package com.zenretia.view.activity;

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

public class FirmwareCheckInternetActivity extends ParentBaseActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private TextView connectInternetTextView,firmwareTitleTextView,uptoDateTextView,versionTextView;
    private ImageView backImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_internet_check);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("firmware_check_internet"));
        initializeView();
        setTypeface();
        registerEvent();

    }
    private void initializeView(){

        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        uptoDateTextView = findViewById(R.id.uptoDateTextView);
        versionTextView = findViewById(R.id.versionTextView);
        connectInternetTextView = findViewById(R.id.connectInternetTextView);
        backImageView = findViewById(R.id.backImageView);
        // The back icon is swapped for a close X, and it is wired in registerEvent as the only
        // clickable view.
        backImageView.setImageResource(R.drawable.ic_close_x);

        // An empty version string gives a blank label instead of a bare "Version ", while "1.4"
        // gives "Version 1.4".
        if (!(AccessoryInfo.getFWVersionString().isEmpty())) {
            versionTextView.setText("Version " +AccessoryInfo.getFWVersionString());
        } else {
            versionTextView.setText("");
        }
    }
    private void setTypeface() {
        Typeface typefaceMontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface typefaceMontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontserratMedium);
        uptoDateTextView.setTypeface(typefaceRobotoRegular);
        versionTextView.setTypeface(typefaceRobotoRegular);
        connectInternetTextView.setTypeface(typefaceMontserratRegular);

    }
    private void registerEvent(){
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImageView:
                // CHECKING_FW_UPDATE is reset to false only on this close path. Finishing through
                // a connectivity change leaves the stored value as it was.
                SharePreference.putBoolean(FirmwareCheckInternetActivity.this,"CHECKING_FW_UPDATE", false);
                handleFinishActivity();
                break;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // isConnected is not checked, so any reported change, including a disconnect, closes the
        // screen.
        finish();
    }

}
