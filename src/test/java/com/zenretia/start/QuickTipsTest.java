package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.OnboardingWelcomeActivity;
import com.zenretia.view.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J9: quick tips from the settings: the welcome tour again, connecting the printer, and a mail to support.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTipsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void quickTipsAndSupportMail() throws Exception {
        // Location and Bluetooth were allowed during onboarding.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        click(AppHost.start(new Intent(app, SettingsActivity.class)), R.id.textViewQuickTips);
        Activity tips = Steps.go();
        click(tips, R.id.welcomeLinearLayout);
        Intent tour = next();
        assertEquals(OnboardingWelcomeActivity.class.getName(), screen(tour));
        assertEquals("quick_tips", tour.getStringExtra("ONBOARDING_KEY"));

        click(tips, R.id.connectPrinterLinearLayout);
        assertEquals(Constants.KODAK_SMILE, Global.getSelectedDevice());
        click(Steps.go(), R.id.findPrintersearchAgainButton);
        Activity connect = Steps.go();
        click(connect, R.id.contactSupportTextView);
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.send_email), mail.getDataString());
        assertEquals(app.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
