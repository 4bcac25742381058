/*
 * Shows a static About screen: it logs a screen-load event, fills a title and a body text from
 * string resources, applies two asset fonts, and closes with a slide-back animation when the back
 * area is tapped.
 */
package com.zenretia.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;

public class AboutUsActivity extends ParentBaseActivity implements View.OnClickListener {

    //layout
    private LinearLayout linearLayoutBack;

    //textview
    private TextView textViewSettings, textViewMainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, such as a missing font asset, is printed and swallowed, so
        // the screen may open with its views only partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_us);
            Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("about"));
            initialize();
            fontStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both typefaces are loaded from the assets folder on each call; the body uses Roboto Regular
     * and the title Montserrat Medium.
     */
    private void fontStyle() {
        Typeface tfNotoSans_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface tfNunitoSans_Bold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");

        textViewSettings.setTypeface(tfNotoSans_Regular);
        textViewMainTitle.setTypeface(tfNunitoSans_Bold);
    }

    //Initialize by id
    private void initialize() {
        textViewSettings = (TextView) findViewById(R.id.textview_settings);
        textViewMainTitle = (TextView) findViewById(R.id.textViewMainTitle);

        linearLayoutBack = (LinearLayout) findViewById(R.id.linearLayoutBack);
        linearLayoutBack.setOnClickListener(this);

        // The title text is the about string followed by " :".
        textViewMainTitle.setText(getString(R.string.str_about) + " :");
        textViewSettings.setText(getResources().getString(R.string.about_us_text));
    }

    //Click on Mentioned id handle it
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // overridePendingTransition after finish sets the animation used while this screen
            // closes.
            case R.id.linearLayoutBack:
                finish();
                overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
                break;

        }
    }
}
