/*
 * Shows the firmware_low_battery_update layout with a close X and a continue button. registerEvent
 * attaches listeners to both views, then dims and disables the continue button, so only the close
 * icon responds right after creation. When letsGoButton is enabled and clicked,
 * handleUpdateActivity opens FirmwareProgressUpdateActivity and finishes this screen.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretia.R;

public class FirmwareLowBatteryActivity extends ParentBaseActivity implements View.OnClickListener {
    private TextView connectingPrinterTextView,firmwareTitleTextView,infofirmwareCompleteTextView;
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


    private void initializeView(){

        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        connectingPrinterTextView = findViewById(R.id.connectingPrinterTextView);
        infofirmwareCompleteTextView = findViewById(R.id.infofirmwareCompleteTextView);
        letsGoButton = findViewById(R.id.letsGoButton);
        backImageView = findViewById(R.id.backImageView);
        // The back icon is replaced with a close X, matching the other firmware screens.
        backImageView.setImageResource(R.drawable.ic_close_x);

    }
    private void registerEvent(){
        letsGoButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        // These lines must follow setOnClickListener, because setting a listener makes a view
        // clickable again. At alpha 0.4 the button shows as inactive, and setEnabled(false) stops
        // click delivery.
        letsGoButton.setAlpha(0.4f);
        letsGoButton.setClickable(false);
        letsGoButton.setEnabled(false);
    }
    private void setTypeface() {
        Typeface typefaceMontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface typefaceMontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontserratMedium);
        connectingPrinterTextView.setTypeface(typefaceMontserratRegular);
        infofirmwareCompleteTextView.setTypeface(typefaceRobotoRegular);
        letsGoButton.setTypeface(typefaceMontserratRegular);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.letsGoButton:
                // This case is reached only after letsGoButton has been re-enabled, since it
                // starts out disabled.
                handleUpdateActivity();
                break;
            case R.id.backImageView:
                handleFinishActivity();
                break;
        }
    }

    private void handleUpdateActivity() {
        Intent intent =new Intent(getBaseContext(), FirmwareProgressUpdateActivity.class);
        startActivity(intent);
        // Finishing keeps this notice out of the back stack once the progress screen is running.
        finish();
    }
}
