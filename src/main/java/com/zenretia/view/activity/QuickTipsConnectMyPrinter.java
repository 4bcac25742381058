/*
 * Guide screen explaining how to connect a device, with a button leading on to the connectivity
 * walkthrough. onCreate finds the views first, then sets fonts, click listeners and the collapsing
 * toolbar, and finally fills in device-specific content. Every step after initializeView relies on
 * the fields it sets. The device type comes from Global.getSelectedDevice, stored by the screen
 * that opened this one. Only KODAK_SMILE_PLUS replaces content, and any other type keeps the
 * layout's own texts and icons.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.R;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;

public class QuickTipsConnectMyPrinter extends ParentBaseActivity implements View.OnClickListener {

    private LinearLayout linearLayoutBack;
    private TextView firstTitleeTextView, secondTitleTextview, thirdTitleTextView, textViewTurnOnBluetooth, textViewFolderName1, textViewFolderName;
    private Button findPrintersearchAgainButton;
    private AppBarLayout appBarLayout;
    private ImageView printerMobileDeviceIcon, printerOnIcon, plugIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_tips_connect_my_printer);
        // Copilot Event Tracker
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("how_to_connect_printer"));
        initializeView();
        setTypeface();
        registerEvent();
        collapseToolbarAction();
        populateUIAsPerPrinter();
    }

    private void populateUIAsPerPrinter() {

        // Any value other than KODAK_SMILE_PLUS leaves every text and icon exactly as the layout
        // defines them.
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            textViewFolderName.setText(R.string.str_how_to_connect_my_camera);
            firstTitleeTextView.setText(R.string.str_camera_printer_turn_on);
            secondTitleTextview.setText(R.string.str_try_to_plug_camera);
            thirdTitleTextView.setText(R.string.str_locate_camera);
            textViewFolderName1.setText(R.string.str_connect_your_camera);

            // getDimension converts the dimension resource to pixels as a float, and the cast
            // drops the fraction. For example, 27.5 px becomes 27 px of padding on each side.
            int padding = (int) getResources().getDimension(R.dimen._10sdp);

            // Padding is added only to the power-on icon, just before its image is swapped for the
            // camera version.
            printerOnIcon.setPadding(padding, padding, padding, padding);
            printerOnIcon.setImageResource(R.drawable.ic_camera_on);
            plugIcon.setImageResource(R.drawable.ic_camera_to_power);
            printerMobileDeviceIcon.setImageResource(R.drawable.ic_device_camera_mobile);
        }
    }

    private void initializeView() {
        printerMobileDeviceIcon = findViewById(R.id.printerMobileDeviceIcon);
        printerOnIcon = findViewById(R.id.printerOnIcon);
        plugIcon = findViewById(R.id.plugIcon);
        textViewFolderName1 = findViewById(R.id.textViewFolderName1);
        textViewFolderName = findViewById(R.id.textViewFolderName);
        textViewTurnOnBluetooth = findViewById(R.id.textViewTurnOnBluetooth);
        firstTitleeTextView = findViewById(R.id.firstTitleeTextView);
        secondTitleTextview = findViewById(R.id.secondTitleTextview);
        thirdTitleTextView = findViewById(R.id.thirdTitleTextView);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        findPrintersearchAgainButton = findViewById(R.id.findPrintersearchAgainButton);
        appBarLayout = findViewById(R.id.appBarLayout);
    }

    private void setTypeface() {
        // Four typefaces are loaded from assets on each onCreate. They are split across the header
        // texts, the Bluetooth hint, the step titles and the button.
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Text-Bold.otf");
        Typeface regularFont2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Medium.otf");

        textViewFolderName1.setTypeface(mediumFont);
        textViewFolderName.setTypeface(regularFont);
        textViewTurnOnBluetooth.setTypeface(regularFont2);
        firstTitleeTextView.setTypeface(regularFont);
        secondTitleTextview.setTypeface(regularFont);
        thirdTitleTextView.setTypeface(regularFont);
        findPrintersearchAgainButton.setTypeface(boldFont);

    }

    private void registerEvent() {
        findPrintersearchAgainButton.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.findPrintersearchAgainButton:
                handleConnectPrintScreen();
                break;
            case R.id.linearLayoutBack:
                finish();
                break;
        }
    }

    private void collapseToolbarAction() {
        // Toggles between the two header texts. When scrollRange plus verticalOffset is 0, the bar
        // is fully collapsed and textViewFolderName1 shows. With a range of 250, an offset of -250
        // collapses it. An offset of -100 leaves 150, so the first such callback hides
        // textViewFolderName1 and shows textViewFolderName.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            // -1 marks the range as unmeasured. It is read from the app bar on the first callback
            // and cached for later ones.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewFolderName1.setVisibility(View.VISIBLE);
                    textViewFolderName.setVisibility(View.INVISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewFolderName1.setVisibility(View.INVISIBLE);
                    textViewFolderName.setVisibility(View.VISIBLE);

                } else {
                    textViewFolderName.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    private void handleConnectPrintScreen() {
        // Opens the connectivity walkthrough on top of this screen, which stays behind it so back
        // returns here.
        startActivity(new Intent(getBaseContext(), QuickTipsConnectivityActivity.class));

    }

}
