/*
 * Loads a legal page into a WebView under a collapsing app bar, with a progress bar that follows
 * the page load. The "page" intent extra picks the analytics screen name. When it equals "login",
 * it also puts a policy-update title into both header texts. onCreate runs all setup inside one
 * try block, so an exception in any step is only logged and the steps after it are skipped.
 */
package com.zenretia.view.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.R;

public class LegalActivity extends ParentBaseActivity implements View.OnClickListener

{
    private TextView textViewMainTitle, textViewMainTitle1;
    private LinearLayout linearLayoutBack;
    private AppBarLayout appBar;
    /**
     * Starts as "" and becomes the extra's value, which may be null; every check on it guards
     * against null first.
     */
    private String mPage = "";
    private ProgressBar progressBar;

    //THIS CLASS IS USED TO LOAD THE LEGAL TERMS IN WEBVIEW
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_activity);
        try {
            // Without any extras, no screen-load event is logged and mPage stays "".
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                mPage = extra.getString("page");
                if (mPage != null && mPage.equals("login")) {
                    Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("terms_conditions"));
                } else {
                    Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("legal"));
                }
            }
            // initializeView runs first because the later steps use the view fields that it
            // assigns.
            initializeView();
            handleViewForTermsOfUse();
            collapseToolbarAction();
            setTypeface();
            addClickListener();
        } catch (Exception ex) {
            Log.d("Exception", "" + ex);
        }
    }

    private void handleViewForTermsOfUse() {
        if (mPage != null && mPage.equals("login")) {
            textViewMainTitle.setText(getString(R.string.str_policy_update));
            // setTextSize with a single float is in scaled pixels, so 18 follows the user's
            // font-size setting.
            textViewMainTitle.setTextSize(18);
            textViewMainTitle1.setText(getString(R.string.str_policy_update));
        }
    }

    private void collapseToolbarAction() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is cached on the first callback, with -1 as the unread marker.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // For example, with a range of 200 and an offset of -200 the sum is 0: the bar is
                // collapsed, so the second title shows and the first hides. Any other offset flips
                // them back the first time and then keeps the first title visible.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewMainTitle1.setVisibility(View.VISIBLE);
                    textViewMainTitle.setVisibility(View.INVISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewMainTitle1.setVisibility(View.INVISIBLE);
                    textViewMainTitle.setVisibility(View.VISIBLE);
                } else textViewMainTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initializeView() {
        progressBar = findViewById(R.id.progressBar);
        textViewMainTitle = findViewById(R.id.textViewMainTitle);
        textViewMainTitle1 = findViewById(R.id.textViewMainTitle1);
        appBar = findViewById(R.id.appBar);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);

        //  set webview control
        WebView wv = findViewById(R.id.webview);
        // The web settings are changed before loadUrl so that the first load already uses them.
        WebSettings settings = wv.getSettings();
        // getDimension returns a pixel value for the current density. Dividing by scaledDensity gives
        // back the unscaled size, since the web view applies density itself, and the cast truncates it.
        settings.setDefaultFontSize((int) (getResources().getDimension(R.dimen.txtSize)
                / getResources().getDisplayMetrics().scaledDensity));
        // Built-in zoom stays on but its on-screen buttons are hidden, which leaves pinch gestures
        // as the only way to zoom.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        wv.setWebViewClient(new CustomWebViewClient());
        wv.setWebChromeClient(new CustomWebChromeClient());
        // The same fixed address is loaded whatever the page extra says; only the titles and
        // analytics differ.
        wv.loadUrl("https://www.legal-pages.example/pages/privacy");

    }

    private void setTypeface() {
        // Only the main title gets this font; the collapsed title keeps the layout's font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        textViewMainTitle.setTypeface(typeface);
    }

    private void addClickListener() {
        linearLayoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutBack:
                handleFinishActivity();
                break;
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown when each navigation starts, including redirects, and hidden again
            // in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE keeps the bar's space in the layout, so the page does not shift when
            // loading ends.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, which matches a ProgressBar's default maximum, so it
            // is passed through unchanged.
            progressBar.setProgress(newProgress);
        }
    }

}
