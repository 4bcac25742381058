/*
 * Quick tips menu that routes the user to onboarding, the paper-loading guide or the connection
 * guide for one of two device types. Each device row first stores its type with
 * Global.setSelectedDevice and then starts a guide screen shared by both types, so a screen such
 * as QuickTipsConnectMyPrinter can read which type was picked. onCreate records this screen's tag
 * as the foreground activity and logs a screen-load event. It then finds views, sets fonts,
 * attaches click listeners and wires the collapsing toolbar, in that order, because the later
 * steps use the fields set first. onStart publishes this activity as the global context and starts
 * the Bluetooth service when Bluetooth is on.
 */
package com.zenretia.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.R;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;

public class QuickTipsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written into Global.forgroundActivity in onCreate to mark this screen as the one in front.
     */
    private final String TAG = "QuickTipsActivity";
    private LinearLayout linearLayoutBack;
    private LinearLayout welcomeLinearLayout, zinkPaperLinearLayout, connectPrinterLinearLayout, connectCameraLinearLayout, zinkPaperCameraLinearLayout;
    private TextView textViewSubTitle, textViewMainTitle, connectMyPrinterTextView, zinkPaperTextView, connectMyCameraTextView, zinkPaperCameraTextView;
    private AppBarLayout appBarLayout;
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_tips_activity);
        Global.forgroundActivity = TAG;
        //Copilot Event Tracker
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("tips"));
        initializeView();
        setTypeface();
        registerEvent();
        collapseToolbarAction();
    }

    @Override
    public void onStart() {
        super.onStart();
        Global.mGlobalContext = this;
        // getDefaultAdapter returns null on a device without Bluetooth, and a disabled adapter
        // skips the service start. Both checks run on every onStart, so after Bluetooth is turned
        // on, returning to this screen starts the service.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                startBluetoothService();
            }
        }
    }

    private void initializeView() {
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        textViewMainTitle = findViewById(R.id.textViewMainTitle);
        connectMyPrinterTextView = findViewById(R.id.connectMyPrinterTextView);
        zinkPaperTextView = findViewById(R.id.zinkPaperTextView);
        appBarLayout = findViewById(R.id.appBar);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        zinkPaperLinearLayout = findViewById(R.id.zinkPaperLinearLayout);
        connectPrinterLinearLayout = findViewById(R.id.connectPrinterLinearLayout);
        welcomeLinearLayout=findViewById(R.id.welcomeLinearLayout);
        zinkPaperCameraLinearLayout = findViewById(R.id.zinkPaperCameraLinearLayout);
        connectCameraLinearLayout = findViewById(R.id.connectCameraLinearLayout);
        zinkPaperCameraTextView = findViewById(R.id.zinkPaperCameraTextView);
        connectMyCameraTextView = findViewById(R.id.connectMyCameraTextView);


    }

    private void registerEvent() {
        linearLayoutBack.setOnClickListener(this);
        welcomeLinearLayout.setOnClickListener(this);


        zinkPaperLinearLayout.setOnClickListener(this);
        connectPrinterLinearLayout.setOnClickListener(this);
        zinkPaperCameraLinearLayout.setOnClickListener(this);
        connectCameraLinearLayout.setOnClickListener(this);

    }

    private void setTypeface() {
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        textViewSubTitle.setTypeface(regularFont);
        textViewMainTitle.setTypeface(regularFont);
        connectMyPrinterTextView.setTypeface(boldFont);
        zinkPaperTextView.setTypeface(boldFont);
        connectMyCameraTextView.setTypeface(boldFont);
        zinkPaperCameraTextView.setTypeface(boldFont);
    }

    private void collapseToolbarAction() {
        // Swaps the two titles as the app bar scrolls. verticalOffset runs from 0 when expanded
        // down to minus the total scroll range when fully collapsed. With a range of 300, an
        // offset of -300 sums to 0 and shows the main title. An offset of -120 sums to 180, which
        // hides the main title on the first such callback and shows the subtitle.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // True while the collapsed state applied last, so the expanded branch hides the main
            // title once per change rather than on every scroll step.
            boolean isShow = true;
            // -1 means not yet measured. The range is read on the first offset callback and reused
            // after that.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewMainTitle.setVisibility(View.VISIBLE);
                    textViewSubTitle.setVisibility(View.INVISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewMainTitle.setVisibility(View.INVISIBLE);
                    textViewSubTitle.setVisibility(View.VISIBLE);

                } else {
                    textViewSubTitle.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.linearLayoutBack:

                finish();
                break;

            case R.id.welcomeLinearLayout:
                handleOnBoarding();
                break;

            case R.id.zinkPaperLinearLayout:
                Global.setSelectedDevice(Constants.KODAK_SMILE);
                handleZinkLoadActivity();
                break;

            case R.id.connectPrinterLinearLayout:
                // The type must be stored before startActivity, because QuickTipsConnectMyPrinter
                // reads it in onCreate to choose its texts and icons.
                Global.setSelectedDevice(Constants.KODAK_SMILE);
                handleConnectToPrinter();
                break;

            case R.id.zinkPaperCameraLinearLayout:
                // The camera rows open the same two screens as the printer rows and differ only in
                // the stored device type.
                Global.setSelectedDevice(Constants.KODAK_SMILE_PLUS);
                handleZinkLoadActivity();
                break;

            case R.id.connectCameraLinearLayout:
                Global.setSelectedDevice(Constants.KODAK_SMILE_PLUS);
                handleConnectToPrinter();
                break;

        }
    }

    private void handleOnBoarding() {
        Intent intent = new Intent(getBaseContext(), OnboardingWelcomeActivity.class);
        // Tags the onboarding launch with the ONBOARDING_KEY extra set to quick_tips.
        intent.putExtra("ONBOARDING_KEY","quick_tips");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    private void handleZinkLoadActivity() {
        startActivity(new Intent(getBaseContext(), LoadZinkPrinterActivity.class));

    }

    private void handleConnectToPrinter() {
        startActivity(new Intent(getBaseContext(), QuickTipsConnectMyPrinter.class));

    }


}
