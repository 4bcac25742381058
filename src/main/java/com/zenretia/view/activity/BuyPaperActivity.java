/*
 * Shows an ordering page in an embedded WebView: the URL and screen title come from the launching
 * Intent, the page loads with JavaScript enabled, and a progress dialog from UiUtil is dismissed
 * once a page finishes loading. Every link stays inside the WebView, and the back key steps back
 * through its history before it leaves the screen.
 */
package com.zenretia.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.util.UiUtil;

public class BuyPaperActivity extends ParentBaseActivity implements View.OnClickListener {


    //Layout
    private LinearLayout linearLayoutBack;

    //textview
    private TextView textViewMainTitle;

    //webview
    private WebView webView;

    /**
     * Both come from the "BUY_PAPER_LINK" and "BUY_PAPER_TITLE" extras and are null when the
     * Intent lacks them.
     */
    private String buyPaperUrl, titleBuyPaper;
    /**
     * Created in initializeView and dismissed by the web client each time a page finishes.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_paper_layout);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("order_paper"));
        // Must run before initializeView, which uses the title and URL read here.
        getDataFromBundle();
        initializeView();
        setTypeface();
    }

    private void getDataFromBundle() {
        buyPaperUrl = getIntent().getStringExtra("BUY_PAPER_LINK");
        titleBuyPaper = getIntent().getStringExtra("BUY_PAPER_TITLE");
    }

    private void setTypeface() {
        Typeface tfNunitoSans_Bold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        textViewMainTitle.setTypeface(tfNunitoSans_Bold);
    }

    private void initializeView() {

        textViewMainTitle = (TextView) findViewById(R.id.textViewMainTitle);
        linearLayoutBack = (LinearLayout) findViewById(R.id.linearLayoutBack);

        textViewMainTitle.setText(titleBuyPaper);

        // The dialog is created before loading starts, so onPageFinished always has a dialog to
        // dismiss.
        dialog = UiUtil.BuyPaperProgressDialog(BuyPaperActivity.this);

        linearLayoutBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new myWebClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(buyPaperUrl);

        // An all-zero ARGB value has zero alpha, so the WebView background is transparent and the
        // layout behind it shows through.
        webView.setBackgroundColor(0x00000000);

    }

    /**
     * While the WebView has history, the back key goes back one page and the event is consumed;
     * only on the first page does back reach the superclass.
     */
    @Override
    public boolean onKeyDown(int key_code, KeyEvent key_event) {
        if ((key_code == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();

            return true;
        }
        return super.onKeyDown(key_code, key_event);
    }

    //Click any mentioned region
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linearLayoutBack:
                handleFinishActivity();
                break;

        }
    }

    /**
     * Keeps navigation and loading feedback inside this screen.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Each link is loaded in the same WebView and true is returned, so no external browser is
         * opened.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Runs after each page load, so the dismiss call also repeats on later pages.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UiUtil.dismissDialog(dialog);
        }
    }
}
