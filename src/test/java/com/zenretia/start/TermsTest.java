/*
 * Goes from the first run's sign-up screen to the legal page and to the terms screen, accepts the
 * terms, then reopens them from the settings, where they can only be read. A second test opens
 * both web-view pages on an xxhdpi screen and checks their default font size. Navigation uses the
 * Steps helpers and AppHost.start. Acceptance is checked on Copilot's current user and in
 * SharePreference.
 */
package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.launch;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.copilot.core.Copilot;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.LegalActivity;
import com.zenretia.view.activity.OnboardingWelcomeActivity;
import com.zenretia.view.activity.SettingsActivity;
import com.zenretia.view.activity.TermsAndConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The legal page and the terms of use, accepted by a new guest; read-only from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void legalPageThenAcceptTerms() throws Exception {
        Activity signUp = launch();
        click(signUp, R.id.infoTextViewSignUp3);
        Activity legal = Steps.go();
        // The shadow web view records the last URL loaded, here the privacy page.
        assertEquals("https://www.legal-pages.example/pages/privacy", shadowOf((WebView) legal.findViewById(R.id.webview)).getLastLoadedUrl());

        // The sign-up screen is still alive, so its do-it-later link can be clicked after the
        // legal page was opened.
        click(signUp, R.id.textViewDoItLater);
        Activity terms = Steps.go();
        // The flag is true while the terms are shown but not yet accepted; accepting clears it, as
        // checked below.
        assertTrue(SharePreference.getBoolean(app, "IS_AGREE_TERM_CONDITION_NOT_CLICK"));
        click(terms, R.id.termsConditonButton);
        Intent welcome = next();
        assertEquals(OnboardingWelcomeActivity.class.getName(), screen(welcome));
        assertEquals("animation_screen", welcome.getStringExtra("ONBOARDING_KEY"));
        // Acceptance stores terms version 1.0 on Copilot's current user.
        assertEquals("1.0", Copilot.getInstance().Manage.CopilotConnect.getAuthTokenProvider().me().getString("terms"));
        assertFalse(SharePreference.getBoolean(app, "IS_AGREE_TERM_CONDITION_NOT_CLICK"));

        // Settings is started directly with an explicit Intent, not through the launcher.
        Activity settings = AppHost.start(new Intent(app, SettingsActivity.class));
        click(settings, R.id.textViewTerms);
        // Opened from the settings, the terms screen hides its accept button.
        assertEquals(View.GONE, Steps.go().findViewById(R.id.termsConditonButton).getVisibility());
    }

    /** On a dense screen the pages' text keeps its 14sp size (the web view scales it by itself). */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void pagesTextSizeOnDenseScreen() throws Exception {
        for (Class<?> page : new Class<?>[]{LegalActivity.class, TermsAndConditionActivity.class}) {
            Activity screen = AppHost.start(new Intent(app, page));
            // xxhdpi scales by 3, so a size that was scaled by density would read 42 here and
            // fail.
            assertEquals(14, ((WebView) screen.findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        }
    }
}
