/*
 * Drives the settings flow under Robolectric. It first stores signed-in values in SharePreference
 * and starts MainActivity. It then opens SettingsActivity from the settings icon and clicks each
 * entry in turn, checking the class of the screen each one opens. Last, it clicks logout, starts
 * the Google sign-in activity that logout asks for, and hands its cancelled result back to
 * settings. It then checks that sign-up options is requested, that AppUtil reports the user signed
 * out, and that settings is finishing.
 */
package com.zenretia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.firmware.FirmwareNewUpdateActivity;
import com.zenretia.view.activity.AboutUsActivity;
import com.zenretia.view.activity.DeviceSettingsActivity;
import com.zenretia.view.activity.InternetSetting;
import com.zenretia.view.activity.LegalActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.QuickTipsActivity;
import com.zenretia.view.activity.SettingsActivity;
import com.zenretia.view.activity.SignUpOptionsActivity;
import com.zenretia.view.activity.TermsAndConditionActivity;
import com.obrara.socialmedia.googlephotopicker.model.NewGoogleLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen, reached from home, opens each of its screens; logout signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachEntryOpensItsScreenAndLogoutSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signed in, as the sign-in screens leave it.
        SharePreference.putdata(app, AppConstant.IS_LOGIN, "user@example.com");
        SharePreference.putBoolean(app, "KEY_PREF_USER_LOGIN_STATUS", true);
        Activity main = AppHost.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.imageViewSettings).performClick();
        Activity settings = AppHost.follow(0);
        assertEquals(SettingsActivity.class, settings.getClass());

        // entries and screens are parallel arrays: the entry at index i must open screens[i], so a
        // new entry needs its activity at the same index in the other array, or the loop checks
        // the wrong class.
        int[] entries = {R.id.textViewFirmwareUpdate, R.id.textViewDeviceSettings, R.id.textViewQuickTips,
                R.id.textViewInternetSetting, R.id.textViewAbout, R.id.textViewLegal, R.id.textViewTerms};
        Class<?>[] screens = {FirmwareNewUpdateActivity.class, DeviceSettingsActivity.class, QuickTipsActivity.class,
                InternetSetting.class, AboutUsActivity.class, LegalActivity.class, TermsAndConditionActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Every click goes to the same settings instance, and the screens opened earlier in
            // the loop are neither finished nor closed between iterations.
            settings.findViewById(entries[i]).performClick();
            Activity screen = AppHost.follow(0);
            assertEquals(screens[i], screen.getClass());
        }

        settings.findViewById(R.id.textViewLogout).performClick();
        // The logout intent is taken with AppHost.next(0) rather than followed, so its target can
        // be checked before the test starts it on its own.
        Intent google = AppHost.next(0);
        assertEquals(NewGoogleLoginActivity.class.getName(), google.getComponent().getClassName());
        Activity signOut = AppHost.start(google);
        // Started from the logout intent, the Google sign-in activity must already be finishing
        // right after start.
        assertTrue(signOut.isFinishing());
        // A cancelled result with null data is delivered to settings as the answer to that intent.
        // The checks after it require that even this answer leads on to sign-up options, clears
        // the login and finishes settings.
        shadowOf(settings).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals(SignUpOptionsActivity.class.getName(), AppHost.next(0).getComponent().getClassName());
        assertFalse(AppUtil.isUserLogin(app));
        assertTrue(settings.isFinishing());
    }
}
