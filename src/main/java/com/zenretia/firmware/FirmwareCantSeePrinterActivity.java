/*
 * Screen shown when the app cannot see the device during a firmware flow, with a button to go and
 * find it. onCreate inflates the layout, binds the views, applies typefaces and attaches click
 * handling, in that order, because each later step uses the view fields bound first. Each time the
 * screen resumes, setData picks camera or printer wording from Global's connected-device value.
 * The connect button opens FindDeviceActivity for a result, and a successful result replaces this
 * screen with FirmwareNewUpdateActivity, flagged as having an update available.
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
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.FindDeviceActivity;
import com.zenretia.view.activity.ParentBaseActivity;

public class FirmwareCantSeePrinterActivity extends ParentBaseActivity implements View.OnClickListener {

    private TextView firmwareTitleTextView, cantSeePrinterTextView, infoTextView;
    private Button connectMyPrinterButton;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_cant_see_printer_layout);
        initializeView();
        setTypeface();
        registerEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the wording follows the connected device even if it changed
        // while another screen was on top, for example after returning from the device search.
        setData();
    }

    private void initializeView() {

        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        cantSeePrinterTextView = (TextView) findViewById(R.id.cantSeePrinterTextView);
        infoTextView = (TextView) findViewById(R.id.infoTextView);
        connectMyPrinterButton = (Button) findViewById(R.id.connectMyPrinterButton);
        backImageView = (ImageView) findViewById(R.id.backImageView);
    }

    private void registerEvent() {
        // Both views share this activity as their listener, and onClick tells them apart by view
        // id.
        connectMyPrinterButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    private void setTypeface() {
        // Each typeface is read from the app's assets on every call. The title gets the
        // medium-weight file and the button gets the regular-weight file, whatever the variable
        // names say.
        Typeface typefaceMontRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface typefaceMontMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobo = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontRegular);
        cantSeePrinterTextView.setTypeface(typefaceMontBold);
        infoTextView.setTypeface(typefaceRobo);
        connectMyPrinterButton.setTypeface(typefaceMontMedium);
    }

    private void setData() {

        // Only the camera device value from Constants switches to camera wording, and every other
        // value gets printer wording.
        if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {

            cantSeePrinterTextView.setText(getString(R.string.str_cant_see_camera));
            infoTextView.setText(getString(R.string.str_connect_camera));
            connectMyPrinterButton.setText(getString(R.string.str_connect_my_camera));

        } else {

            cantSeePrinterTextView.setText(getString(R.string.str_cant_see_printer));
            infoTextView.setText(getString(R.string.str_connect_printer));
            connectMyPrinterButton.setText(getString(R.string.str_connect_my_printer));
        }
    }

    @Override
    public void onClick(View id) {

        switch (id.getId()) {

            //handle back click
            case R.id.backImageView:
                handleFinishActivity();
                break;

            //handle connect button click
            case R.id.connectMyPrinterButton:
                handleConnectMyPrint();
                break;
        }
    }

    private void handleConnectMyPrint() {
        final Intent intent = new Intent(getBaseContext(), FindDeviceActivity.class);
        // Request code 1 is the value onActivityResult checks for, so the two must stay equal.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match. A cancelled search or any other result
        // leaves this screen open and unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Intent intent = new Intent(this, FirmwareNewUpdateActivity.class);
            // This extra makes FirmwareNewUpdateActivity show its update panel. The redirect key
            // is passed with the value Settings.
            intent.putExtra("FIRMWARE_UPDATE_AVAIALBLE", true);
            intent.putExtra("REDIRECT_FIRMWAREUPDATE_KEY", "Settings");
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
            startActivity(intent);
            // Finishing removes this screen, so going back from the update screen does not land
            // here again.
            finish();
        }
    }
}
