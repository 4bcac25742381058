/*
 * Failure screen of the firmware update flow. The isUpdateStuck intent extra chooses between two
 * info texts and two retry-button labels. On creation the screen copies the current
 * firmware-update fields from Global into its own fields. The retry button either just finishes
 * when Global.printerStatus is non-zero, or opens FirmwareCantSeePrinterActivity when it is zero.
 * The close icon goes through handleFinishActivity.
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
import com.zenretia.controller.util.Global;

public class FirmwareFailedActivity extends ParentBaseActivity implements View.OnClickListener {
    private TextView updateFailTextView,firmwareTitleTextView,infoTextView;
    private Button anotherTryButton;
    private ImageView backImageView;
    /**
     * Defaults to false, and it must be set before initializeView because both text choices depend
     * on it.
     */
    private boolean isUpdateStuck;
    private String fwFileName = "";
    private String tmdFileName = "";
    private String fwDownloadUrl = "";
    private String tmdDownloadUrl = "";
    private String FWUpdateVersion = "";
    private String TmdUpdateVersion = "";
    private boolean isForceFWAvailable = false;
    private boolean isFWAvailable = false;
    private boolean isTmdAvailable = false;
    private int FWUpdateStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_update_failed);

        // A missing extra gives false, which selects the make-sure-connected text and the
        // give-another-try label.
        isUpdateStuck = getIntent().getBooleanExtra("isUpdateStuck", false);


        initializeView();
        setTypeface();
        registerEvent();
        // The copy happens once, after the views are set up. Because the values are primitives and
        // immutable Strings, later changes to Global do not show up in these fields.
        saveCurrentFirmwareState();

    }

    /**
     * Copies each Global firmware field into the matching field of this activity, such as file
     * names, download URLs, update versions, availability flags and FWUpdateStatus.
     */
    private void saveCurrentFirmwareState() {

        fwFileName = Global.fwFileName;
        tmdFileName = Global.tmdFileName;
        fwDownloadUrl = Global.fwDownloadUrl;
        tmdDownloadUrl = Global.tmdDownloadUrl;
        FWUpdateVersion = Global.FWUpdateVersion;
        TmdUpdateVersion = Global.TmdUpdateVersion;
        isForceFWAvailable = Global.isForceFWAvailable;
        isFWAvailable =Global.isFWAvailable;
        isTmdAvailable =Global.isTmdAvailable;
        FWUpdateStatus =Global.FWUpdateStatus;
    }

    private void initializeView() {
        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        updateFailTextView = findViewById(R.id.updateFailTextView);
        infoTextView = findViewById(R.id.infoTextView);
        // A stuck update asks the user to reconnect the printer. Any other failure asks them to
        // make sure the printer is connected.
        if(isUpdateStuck){
            infoTextView.setText(getResources().getString(R.string.str_reconnect_printer));
        }else {
            infoTextView.setText(getResources().getString(R.string.str_makesure_printer_connected));
        }

        anotherTryButton = findViewById(R.id.anotherTryButton);

        // The same flag relabels the retry button as find-your-device, so the text matches the
        // info message above it.
        if(isUpdateStuck){
            anotherTryButton.setText(getResources().getString(R.string.str_find_your_device));
        }else {
            anotherTryButton.setText(getResources().getString(R.string.str_give_another_try));
        }

        backImageView = findViewById(R.id.backImageView);
        backImageView.setImageResource(R.drawable.ic_close_x);

    }

    private void setTypeface() {
        Typeface typefaceMontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceMontserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface typefaceMontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefaceRobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        firmwareTitleTextView.setTypeface(typefaceMontserratMedium);
        updateFailTextView.setTypeface(typefaceMontserratBold);
        infoTextView.setTypeface(typefaceRobotoRegular);
        anotherTryButton.setTypeface(typefaceMontserratRegular);


    }

    private void registerEvent(){
        anotherTryButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.anotherTryButton:
                handleCantSeePrinter();
                break;
            case R.id.backImageView:
                handleFinishActivity();
                break;
        }


    }
    private void handleCantSeePrinter() {
        // Only printerStatus 0 leads to FirmwareCantSeePrinterActivity. Any other value, for
        // example 1, just finishes and returns to the screen below in the back stack.
        if (Global.printerStatus != 0) {
            finish();
        } else {
            Intent intent = new Intent(FirmwareFailedActivity.this, FirmwareCantSeePrinterActivity.class);
            startActivity(intent);
            // Finishing keeps the failure screen out of the back stack behind the reconnect
            // prompt.
            finish();
        }

    }
}
