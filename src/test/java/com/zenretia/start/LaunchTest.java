/*
 * Launches the app from its launcher screen again and again and checks which screen each run
 * routes to. Routing depends on flags stored through SharePreference and on the network state, so
 * the tests write these flags directly between launches. Each flag stays as earlier steps left it
 * unless it is set again, so every route is checked with all the state set before it.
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
import android.net.ConnectivityManager;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.view.activity.AnimationSplashActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.OnBoardingActivity;
import com.zenretia.view.activity.SignUpOptionsActivity;
import com.zenretia.view.activity.SplashActivity;
import com.zenretia.view.activity.TermsAndConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launch and routing, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** A first run shows the animated sign-up; after the user went through it, a later run signs in silently and goes home. */
    @Test
    public void firstRunThenLaterRunGoesHome() throws Exception {
        // On a fresh install the launch lands on the animated sign-up screen, which also stores
        // the default internet setting.
        Activity signUp = launch();
        assertEquals(AnimationSplashActivity.class, signUp.getClass());
        assertEquals("Wifi + Cellular", SharePreference.getdata(app, AppConstant.INTERNET_DATA));
        // Going on as a guest, accepting the terms and skipping onboarding is the path that
        // completes the first run.
        click(signUp, R.id.textViewDoItLater);
        click(Steps.go(), R.id.termsConditonButton);
        click(Steps.go(), R.id.skipTextView);
        assertEquals(MainActivity.class.getName(), screen(next()));

        // The second launch in the same test sees the stored flags and goes through the plain
        // splash.
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        Intent home = next();
        assertEquals(MainActivity.class.getName(), screen(home));
        assertEquals("silentLogin", home.getStringExtra("silentLogin"));
    }

    /** Routing of a later run: signed out, a guest left offline, terms not accepted, session expired, offline. */
    @Test
    public void laterRunRouting() throws Exception {
        // Marks the animation as already seen, so launches take the later-run path.
        SharePreference.putBoolean(app, "MAIN_ANIMATION_FIRST_TIME", true);
        Intent signUp = route();
        assertEquals(SignUpOptionsActivity.class.getName(), screen(signUp));
        assertEquals(AppConstant.INTERNET_CONNECTED, signUp.getStringExtra(AppConstant.SIGNUP_CHECK_INTERNET));

        // A guest who started offline: back online, the anonymous sign-up is retried, then onboarding.
        SharePreference.putBoolean(app, "KEY_PREF_USER_LOGIN_STATUS", true);
        SharePreference.putBoolean(app, "IS_GUEST_USER_OFFLINE", true);
        // With both the login status and the offline-guest flag set, the splash retries the
        // anonymous sign-up and then clears the flag.
        Intent onboarding = route();
        assertEquals(OnBoardingActivity.class.getName(), screen(onboarding));
        assertEquals("splash_screen", onboarding.getStringExtra("ONBOARDING_KEY"));
        assertTrue(Copilot.getInstance().Manage.CopilotConnect.getAuthTokenProvider().canLoginSilently());
        assertFalse(SharePreference.getBoolean(app, "IS_GUEST_USER_OFFLINE"));

        SharePreference.putBoolean(app, "IS_AGREE_TERM_CONDITION_NOT_CLICK", true);
        // With the unaccepted-terms flag set, a signed-in user is sent back to the terms.
        assertEquals(TermsAndConditionActivity.class.getName(), screen(route()));

        SharePreference.putBoolean(app, "KEY_PREF_FIRST_TIME_ONBOARDING", true);
        SharePreference.putBoolean(app, "IS_LOGIN_SESSION_EXPIRED", true);
        // An expired session leads to sign-up even though the terms flag is still set.
        assertEquals(SignUpOptionsActivity.class.getName(), screen(route()));

        // Offline nothing is asked of Copilot: the stored state decides.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SharePreference.putBoolean(app, "IS_LOGIN_SESSION_EXPIRED", false);
        // Offline, with the session no longer expired, the stored flags alone send the user home,
        // even with the terms flag still set.
        assertEquals(MainActivity.class.getName(), screen(route()));
        // Logged out (settings): sign-up again.
        SharePreference.putBoolean(app, "KEY_PREF_USER_LOGIN_STATUS", false);
        assertEquals(SignUpOptionsActivity.class.getName(), screen(route()));
    }

    /**
     * Each route is one launch that must land on the splash, followed by the intent the splash
     * starts.
     */
    private static Intent route() throws Exception {
        assertEquals(SplashActivity.class, launch().getClass());
        return next();
    }
}
