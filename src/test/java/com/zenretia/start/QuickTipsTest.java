/*
 * Drives the quick tips in settings: the tour, the printer-connect path and the support mail. It
 * also checks how the printer search reacts to refused Bluetooth permissions and to Bluetooth left
 * off. Permissions are granted on the application shadow before each screen starts, because they
 * decide what the search asks for. Started intents are read one at a time through Steps.next or
 * AppHost.next, and clearing them first keeps an old intent from being read as a new one.
 */
package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.OnboardingWelcomeActivity;
import com.zenretia.view.activity.QuickTipsConnectivityActivity;
import com.zenretia.view.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Quick tips from the settings: the welcome tour again, connecting the printer, and a mail to support.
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
        // The tour reuses the welcome screen, whose key tells it that it was opened from quick
        // tips.
        assertEquals("quick_tips", tour.getStringExtra("ONBOARDING_KEY"));

        click(tips, R.id.connectPrinterLinearLayout);
        // Opening the connect tips also selects the default printer model.
        assertEquals(Constants.KODAK_SMILE, Global.getSelectedDevice());
        click(Steps.go(), R.id.findPrintersearchAgainButton);
        Activity connect = Steps.go();
        click(connect, R.id.contactSupportTextView);
        // The started intent wraps the mail in its EXTRA_INTENT, so the mail is read from there.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.send_email), mail.getDataString());
        assertEquals(app.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * The search asks for Bluetooth. A request the system drops answers nothing; refused, the app explains, and its OK
     * asks for Bluetooth again.
     */
    @Test
    public void refusedBluetoothIsAskedForAgain() throws Exception {
        // Only location is granted, so starting the screen makes the search ask for Bluetooth
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity connect = AppHost.start(new Intent(app, QuickTipsConnectivityActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(connect).getLastRequestedPermission();
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, asked.requestedPermissions[0]);
        // Empty arrays play a request the system dropped, and the app must get through it without
        // acting.
        connect.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // One denied entry for each requested permission; this refusal is what brings up the app's
        // explanation dialog.
        connect.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        // A new request object, rather than the first one still being reported, proves that the OK
        // asked again.
        assertNotSame(asked, shadowOf(connect).getLastRequestedPermission());
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(connect).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The user leaves Bluetooth off when asked; coming back to the search does not ask again. */
    @Test
    public void bluetoothLeftOffIsNotAskedForAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // With every permission granted, the disabled adapter is the only thing left to ask for.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        FragmentActivity connect = (FragmentActivity) AppHost.start(new Intent(app, QuickTipsConnectivityActivity.class));
        Intent ask = next();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Cleared before the answer, so the later check sees only intents started after it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(connect).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Fragment search = connect.getSupportFragmentManager().getFragments().get(0);
        // Capping the fragment at STARTED and then lifting it to RESUMED plays leaving the search
        // and coming back, which runs the fragment's resume path again.
        connect.getSupportFragmentManager().beginTransaction().setMaxLifecycle(search, Lifecycle.State.STARTED).commitNow();
        connect.getSupportFragmentManager().beginTransaction().setMaxLifecycle(search, Lifecycle.State.RESUMED).commitNow();
        // No further intent is reported, so the earlier refusal is kept and Bluetooth is not
        // requested again.
        assertNull(AppHost.next(2000));
    }
}
