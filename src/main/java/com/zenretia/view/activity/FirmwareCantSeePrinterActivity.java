/*
 * Offers the user a way to reconnect the printer during the firmware flow. onCreate inflates the
 * layout first, then finds the views, applies fonts and wires clicks, because the last two steps
 * use the views found before them. The connect button opens FindDeviceActivity for a result with
 * request code 1. On RESULT_OK the screen opens FirmwareNewUpdateActivity, marked as
 * update-available and redirected from Settings, and then finishes. The back icon goes through
 * handleFinishActivity.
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

public class FirmwareCantSeePrinterActivity extends ParentBaseActivity implements View.OnClickListener {
    private Button connectMyPrinterButton;
    private TextView cantSeePrinterTextView,firmwareTitleTextView,infoTextView;
    private ImageView backImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_cant_see_printer_layout);
        initializeView();
        setTypeface();
        registerEvent();
    }

    private void initializeView(){
        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        cantSeePrinterTextView = findViewById(R.id.cantSeePrinterTextView);
        infoTextView = findViewById(R.id.infoTextView);
        connectMyPrinterButton = findViewById(R.id.connectMyPrinterButton);
        backImageView = findViewById(R.id.backImageView);

    }
    private void registerEvent(){
        connectMyPrinterButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }
    private void setTypeface() {
        // Four fonts are loaded from the app assets each time the screen is created, so the asset
        // paths must exist. The bold face goes to the headline and regular weights go to body text
        // and the button.
        Typeface typefaceMontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface typefaceMontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontserratMedium);
        cantSeePrinterTextView.setTypeface(typefaceMontserratBold);
        infoTextView.setTypeface(typefaceRobotoRegular);
        connectMyPrinterButton.setTypeface(typefaceMontserratRegular);

    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through without action.
        switch (view.getId()){
            case R.id.connectMyPrinterButton:
                handleConnectMyPrint();
                break;
            case R.id.backImageView:
                handleFinishActivity();
                break;
        }
    }

    private void handleConnectMyPrint() {
        Intent intent = new Intent(getBaseContext(), FindDeviceActivity.class);
        // Stay alive so the result of the device search reaches onActivityResult
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. A cancelled or failed search leaves the user on this
        // screen.
        if (requestCode == 1) {

            if(resultCode == RESULT_OK){
                Intent intent = new Intent(FirmwareCantSeePrinterActivity.this, FirmwareNewUpdateActivity.class);
                // Both extras are read by FirmwareNewUpdateActivity: one says an update is
                // available, and the other records that the flow came from Settings.
                intent.putExtra("FIRMWARE_UPDATE_AVAIALBLE",true);
                intent.putExtra("REDIRECT_FIRMWAREUPDATE_KEY","Settings");
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                startActivity(intent);
                // Finishing here means back from the update screen does not return to this prompt.
                finish();

            }

        }

    }
}
