/*
 * Sets version keys in the preferences that copilot() writes, sends a connectivity broadcast, and
 * checks the alert fragment tagged dialog that the screen shows in answer. The first test gets a
 * recommended update offer and cancels it, then checks that a second broadcast shows nothing. It
 * then sets a required version and follows OK to the Play Store Intent. The second test rotates
 * the screen while the required alert shows and checks that the rebuilt screen still leads to the
 * store.
 */
package com.zenretia.start;

import static com.zenretia.start.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * On each connectivity change a screen asks Copilot for the app's version status: a recommended update is offered
 * once a day, an unsupported version must be updated (Play Store).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void versionCheckOnConnectivityChange() throws Exception {
        Activity screen = AppHost.start(new Intent(app, SettingsActivity.class));
        // 99 is above the 1.0 the app reports elsewhere, so an update is recommended.
        copilot("recommended_version", "99");
        Fragment offer = alertAfterConnectivityChange(screen);
        assertEquals(app.getString(R.string.version_string1), text(offer, R.id.textViewTitle));
        offer.getView().findViewById(R.id.textViewCancel).performClick();
        // After Cancel, a second change on the same day brings no offer.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An absence can't be awaited with until, so a fixed 500 ms is let pass on the main thread
        // before checking.
        Steps.idle();
        assertNull(screen.getFragmentManager().findFragmentByTag("dialog"));

        // recommended_version is still 99 as well; with both set, the alert carries the required
        // title.
        copilot("required_version", "99");
        Fragment required = alertAfterConnectivityChange(screen);
        assertEquals(app.getString(R.string.version_string), text(required, R.id.textViewTitle));
        required.getView().findViewById(R.id.textViewOk).performClick();
        // OK starts a view Intent for the app's Play Store page and finishes the screen.
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenretia&hl=en", store.getDataString());
        assertTrue(screen.isFinishing());
    }

    /** The required-update dialog still leads to the Play Store after the screen is rotated while it shows. */
    @Test
    public void requiredUpdateAfterRotation() throws Exception {
        StandInServers.start();
        AppHost.startProcess();
        // The screen is built with an ActivityController so it can be recreated. The servers and
        // the app process are therefore started by hand first.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup();
        copilot("required_version", "99");
        alertAfterConnectivityChange(screen.get());
        // recreate destroys and rebuilds the activity as a rotation does, and the dialog fragment
        // is then looked up on the new activity under the same tag.
        screen.recreate();
        Fragment required = screen.get().getFragmentManager().findFragmentByTag("dialog");
        assertEquals(app.getString(R.string.version_string), text(required, R.id.textViewTitle));
        required.getView().findViewById(R.id.textViewOk).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.zenretia&hl=en", next().getDataString());
    }

    /** Sets an app setting at Copilot's stand-in. */
    private void copilot(String key, String value) {
        // commit writes synchronously, so the value is in place before the broadcast that follows.
        app.getSharedPreferences("copilot_stand_in", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Each call sends one broadcast and waits for a fragment tagged dialog. A dialog still
     * attached from before would end the wait at once.
     */
    private Fragment alertAfterConnectivityChange(Activity screen) throws InterruptedException {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Steps.until(() -> screen.getFragmentManager().findFragmentByTag("dialog") != null);
        return screen.getFragmentManager().findFragmentByTag("dialog");
    }

    private static String text(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
