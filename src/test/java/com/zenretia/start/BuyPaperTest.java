/*
 * Checks that the welcome screen's website link starts the buy-paper screen with the shop link. It
 * also checks that this screen loads the link it is given into its WebView.
 */
package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.view.activity.BuyPaperActivity;
import com.zenretia.view.activity.OnboardingWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Don't have a printer?" on the onboarding welcome opens the buy-paper page.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyPaperTest {

    @Test
    public void buyPaperPage() throws Exception {
        Activity welcome = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OnboardingWelcomeActivity.class)
                .putExtra("ONBOARDING_KEY", "animation_screen"));
        click(welcome, R.id.tv_website);
        // The intent the click started is captured rather than run, so its extra can be checked
        // before the page opens.
        Intent intent = Steps.next();
        assertEquals(AppUrl.DONT_HAVE_PRINTER_URL, intent.getStringExtra("BUY_PAPER_LINK"));
        // Starting the captured intent itself keeps the page's input exactly what the click
        // produced.
        Activity page = AppHost.start(intent);
        // The page loads the link it was given.
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The page shows the shop link it is opened with. */
    @Test
    public void buyPaperPageLoadsGivenLink() throws Exception {
        Activity page = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BuyPaperActivity.class)
                .putExtra("BUY_PAPER_LINK", AppUrl.DONT_HAVE_PRINTER_URL));
        // Here the exact link is compared, not only that some URL was loaded.
        assertEquals(AppUrl.DONT_HAVE_PRINTER_URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
