/*
 * Shows the last screen of a firmware update. On creation it reports a screen-load analytics
 * event, binds the views, applies bundled fonts and wires the done button. The version label comes
 * from the dotted version string that FirmwareUpdateHeadsUpActivity saves under
 * NEW_FW_VERSION_PROPER_FORMAT once it finds newer firmware. The done button and the system back
 * key both open the main screen and close the update flow, so the user cannot step back into it.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppUtil;

public class FirmwareUpdateCompleteActivity extends ParentBaseActivity implements View.OnClickListener {

    private TextView updateCompleteTextView, firmwareTitleTextView, uptoDateTextView, versionTextView, infoTextView;
    private Button doneButton;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_update_complete_layout);
        // The event is reported on every onCreate, so a recreation, such as after a configuration
        // change, logs it again.
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("firmware_update_complete"));
        // initializeView must run first because setTypeface and registerEvent dereference the view
        // fields it assigns; in any other order they would throw NullPointerException.
        initializeView();
        setTypeface();
        registerEvent();
    }

    private void initializeView() {
        updateCompleteTextView = findViewById(R.id.updateCompleteTextView);
        firmwareTitleTextView = findViewById(R.id.firmwareTitleTextView);
        uptoDateTextView = findViewById(R.id.uptoDateTextView);
        versionTextView = findViewById(R.id.versionTextView);
        infoTextView = findViewById(R.id.infoTextView);
        doneButton = findViewById(R.id.doneButton);
        backImageView = findViewById(R.id.backImageView);
        backImageView.setVisibility(View.GONE);


        // String.valueOf hands the stored value to the emptiness check as text.
        String firmwareVersion = String.valueOf(SharePreference.getdata(this, "NEW_FW_VERSION_PROPER_FORMAT"));
        if (!AppUtil.isStringEmpty(firmwareVersion)) {
            // A stored value such as 1.2.3 appears as "Version 1.2.3".
            versionTextView.setText("Version " + firmwareVersion);
        } else {
            // Clears any placeholder text from the layout when no version was stored.
            versionTextView.setText("");
        }
    }

    private void setTypeface() {
        // The four font files load from assets on each creation: Medium for the title, Bold for
        // the headline, Roboto for the body texts and Regular for the button.
        Typeface critterRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface ProtestRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface SamplaerTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface RobotoTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        firmwareTitleTextView.setTypeface(critterRegularTypeface);
        updateCompleteTextView.setTypeface(ProtestRegularTypeface);
        uptoDateTextView.setTypeface(RobotoTypeface);
        versionTextView.setTypeface(RobotoTypeface);
        infoTextView.setTypeface(RobotoTypeface);
        doneButton.setTypeface(SamplaerTypeface);
    }

    private void registerEvent() {
        // Only the done button gets this listener.
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                handleFinishActivity();
                break;
            case R.id.doneButton:
                handleMainActivity();
                break;
        }
    }

    private void handleMainActivity() {
        // finishAffinity then closes this activity and the activities below it in the task that
        // share its affinity, so the new main screen is left as the way forward.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        // Back follows the done path instead of returning to the earlier update screens.
        handleMainActivity();
    }
}
