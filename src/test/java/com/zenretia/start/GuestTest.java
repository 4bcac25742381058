package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.launch;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.copilot.core.Copilot;
import com.copilot.core.Store;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.TermsAndConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Continue as a guest ("do it later") on the first run, online and offline, and on a later run from the sign-up options;
 * the terms come next.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Online the guest gets an anonymous Copilot account. */
    @Test
    public void online() throws Exception {
        assertTerms();
        assertFalse(store().me().has("email"));
        assertFalse(SharePreference.getBoolean(app, "IS_GUEST_USER_OFFLINE"));
    }

    /** Offline the guest goes on with the device's id and is marked for the anonymous sign-up later. */
    @Test
    public void offline() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c4d");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTerms();
        assertNull(store().me());
        assertTrue(SharePreference.getBoolean(app, "IS_GUEST_USER_OFFLINE"));
        assertEquals("5a1e0c4d", SharePreference.getdata(app, "USER_UNIQUE_ID"));
    }

    /** On a later run, signed out, the sign-up options' "do it later" leads to the terms as well. */
    @Test
    public void laterRun() throws Exception {
        SharePreference.putBoolean(app, "MAIN_ANIMATION_FIRST_TIME", true);
        launch();
        click(Steps.go(), R.id.textViewDoItLater);
        Intent terms = next();
        assertEquals(TermsAndConditionActivity.class.getName(), screen(terms));
        assertEquals("signup_option_screen", terms.getStringExtra("ONBOARDING_KEY"));
    }

    private void assertTerms() throws Exception {
        click(launch(), R.id.textViewDoItLater);
        Intent terms = next();
        assertEquals(TermsAndConditionActivity.class.getName(), screen(terms));
        assertEquals("animation_screen", terms.getStringExtra("ONBOARDING_KEY"));
        assertTrue(SharePreference.getBoolean(app, "KEY_PREF_USER_LOGIN_STATUS"));
        assertTrue(SharePreference.getBoolean(app, "MAIN_ANIMATION_FIRST_TIME"));
    }

    private static Store store() {
        return Copilot.getInstance().Manage.CopilotConnect.getAuthTokenProvider();
    }
}
