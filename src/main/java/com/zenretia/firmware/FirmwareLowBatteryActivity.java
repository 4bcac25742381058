/*
 * Screen in the firmware flow that shows the low-battery layout, with a close icon and a continue
 * button wired to open FirmwareProgressUpdateActivity. onCreate binds the views, applies typefaces
 * and registers clicks. registerEvent also leaves the continue button dimmed and disabled, so in
 * the state set up here only the close icon responds.
 */
package com.zenretia.firmware;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretia.R;
import com.zenretia.view.activity.ParentBaseActivity;

public class FirmwareLowBatteryActivity extends ParentBaseActivity implements View.OnClickListener {

    private TextView firmwareTitleTextView, connectingPrinterTextView, infofirmwareCompleteTextView;
    private Button letsGoButton;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_low_battery_update);
        initializeView();
        setTypeface();
        registerEvent();
    }

    private void initializeView() {

        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        connectingPrinterTextView = (TextView) findViewById(R.id.connectingPrinterTextView);
        infofirmwareCompleteTextView = (TextView) findViewById(R.id.infofirmwareCompleteTextView);
        letsGoButton = (Button) findViewById(R.id.letsGoButton);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setImageResource(R.drawable.ic_close_x);
    }

    private void registerEvent() {
        letsGoButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        // The listener is attached before the button is disabled, so re-enabling the button is all
        // that handleUpdateActivity needs in order to run. An alpha of 0.4 draws the button at 40%
        // opacity.
        letsGoButton.setAlpha(0.4f);
        letsGoButton.setClickable(false);
        letsGoButton.setEnabled(false);
    }

    private void setTypeface() {
        Typeface typefaceMontRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface montserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobo = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontRegular);
        // The connecting text and the button use the same regular-weight typeface.
        connectingPrinterTextView.setTypeface(montserratRegular);
        infofirmwareCompleteTextView.setTypeface(typefaceRobo);
        letsGoButton.setTypeface(montserratRegular);
    }

    @Override
    public void onClick(View id) {

        switch (id.getId()) {

            //handle back click
            case R.id.backImageView:
                handleFinishActivity();
                break;

            //handle update click
            case R.id.letsGoButton:
                handleUpdateActivity();
                break;
        }
    }

    private void handleUpdateActivity() {

        // Finishing right after the start replaces this screen, so going back from the progress
        // screen does not return here.
        final Intent intent = new Intent(getBaseContext(), FirmwareProgressUpdateActivity.class);
        startActivity(intent);
        finish();
    }
}
