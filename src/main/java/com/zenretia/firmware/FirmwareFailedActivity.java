/*
 * Screen shown after a firmware update fails, with a close icon and a retry button. The
 * isUpdateStuck intent extra, which is false when absent, chooses between reconnect guidance and
 * connect-and-retry wording for the info text and the button. On creation it also copies the
 * firmware update details held in Global into its own fields, as a snapshot that later Global
 * changes do not alter. The retry button either returns to the previous screen when Global reports
 * a nonzero printer status, or opens FirmwareCantSeePrinterActivity.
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
import com.zenretia.view.activity.ParentBaseActivity;

public class FirmwareFailedActivity extends ParentBaseActivity implements View.OnClickListener {

    private TextView firmwareTitleTextView, updateFailTextView, infoTextView;
    private Button anotherTryButton;
    private ImageView backImageView;
    private boolean isUpdateStuck;

    private String fwFileName = "", tmdFileName = "", fwDownloadUrl = "", tmdDownloadUrl = "",
            FWUpdateVersion = "", TmdUpdateVersion = "";

    private boolean isForceFWAvailable = false, isFWAvailable = false, isTmdAvailable = false;
    private int FWUpdateStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_update_failed);
        // Read before initializeView, which depends on it to choose the texts.
        isUpdateStuck = getIntent().getBooleanExtra("isUpdateStuck", false);
        initializeView();
        setTypeface();
        registerEvent();
        // Called only from onCreate and after the views are set up, so the snapshot reflects
        // Global at creation time.
        saveCurrentFirmwareState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Each value is copied into a field, so later assignments to Global leave these fields as they
     * were when the screen was created.
     */
    private void saveCurrentFirmwareState() {
        fwFileName = Global.fwFileName;
        tmdFileName = Global.tmdFileName;
        fwDownloadUrl = Global.fwDownloadUrl;
        tmdDownloadUrl = Global.tmdDownloadUrl;
        FWUpdateVersion = Global.FWUpdateVersion;
        TmdUpdateVersion = Global.TmdUpdateVersion;
        isForceFWAvailable = Global.isForceFWAvailable;
        isFWAvailable = Global.isFWAvailable;
        isTmdAvailable = Global.isTmdAvailable;
        FWUpdateStatus = Global.FWUpdateStatus;
    }

    private void initializeView() {

        firmwareTitleTextView = (TextView) findViewById(R.id.firmwareTitleTextView);
        updateFailTextView = (TextView) findViewById(R.id.updateFailTextView);
        infoTextView = (TextView) findViewById(R.id.infoTextView);
        // setData sets this text again on each resume. When the update is not stuck, it replaces
        // this text with device-specific wording.
        if (isUpdateStuck)
            infoTextView.setText(getResources().getString(R.string.str_reconnect_printer));
        else
            infoTextView.setText(getResources().getString(R.string.str_makesure_printer_connected));

        anotherTryButton = (Button) findViewById(R.id.anotherTryButton);
        // The button text is set only here, so it follows isUpdateStuck but not the connected
        // device type.
        if (isUpdateStuck)
            anotherTryButton.setText(getResources().getString(R.string.str_find_your_device));
        else
            anotherTryButton.setText(getResources().getString(R.string.str_give_another_try));

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setImageResource(R.drawable.ic_close_x);
    }

    private void setTypeface() {
        Typeface typefaceMontRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface typefaceMontMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobo = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontRegular);
        updateFailTextView.setTypeface(typefaceMontBold);
        infoTextView.setTypeface(typefaceRobo);
        anotherTryButton.setTypeface(typefaceMontMedium);
    }

    private void registerEvent() {
        anotherTryButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View id) {

        // The retry button's id keeps the name anotherTryButton, while its handler is named
        // handleCantSeePrinter.
        switch (id.getId()) {

            //handle back button
            case R.id.backImageView:
                handleFinishActivity();
                break;

            //handle cant see printer
            case R.id.anotherTryButton:
                handleCantSeePrinter();
                break;
        }

    }

    private void handleCantSeePrinter() {

        // A nonzero status finishes back to the screen beneath, and zero opens the
        // can't-see-printer screen first. Both paths finish this activity, so it does not stay on
        // the back stack.
        if (Global.printerStatus != 0) {
            finish();
        } else {
            Intent intent = new Intent(this, FirmwareCantSeePrinterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void setData() {

         // A stuck update keeps the reconnect guidance from initializeView. Otherwise
         // KODAK_SMILE_PLUS gets camera wording; all other device values get printer wording.
         if (isUpdateStuck) {
             infoTextView.setText(R.string.str_reconnect_printer);
         } else if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
             infoTextView.setText(R.string.str_makesure_camera_connected);
         } else {
             infoTextView.setText(R.string.str_makesure_printer_connected);
         }
    }
}
