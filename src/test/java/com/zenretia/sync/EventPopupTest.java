/*
 * Launches the app as a returning, signed-in user who has seen the onboarding, and checks that the
 * splash screen fetches and stores the event message. The test then starts the home screen the
 * splash asked for and checks that the popup shows that message and its picture. Tapping OK closes
 * the popup and logs an analytics event.
 */
package com.zenretia.sync;

import static com.zenretia.sync.SyncHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.copilot.analytics.AbstractAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The event message fetched on the splash screen, kept, and shown over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EventPopupTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Among other things, this clears MainActivity's once-a-run popup flag, without which the
        // popup would not show again in this test.
        SyncHost.newProcess();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void theEventMessageIsFetchedKeptAndShownOverTheHomeScreen() throws Exception {
        // A returning user, signed in with an e-mail account (as the sign-in screen leaves it) and past the onboarding.
        app.getSharedPreferences("copilot_stand_in", 0).edit().putString("session", "u1")
                .putString("user.u1", new JSONObject().put("id", "u1").put("email", "ann@example.com").toString()).commit();
        SharePreference.putBoolean(app, "MAIN_ANIMATION_FIRST_TIME", true);
        SharePreference.putBoolean(app, "KEY_PREF_USER_LOGIN_STATUS", true);
        SharePreference.putdata(app, AppConstant.IS_LOGIN, "xyz");
        SharePreference.putBoolean(app, "KEY_PREF_FIRST_TIME_ONBOARDING", true);

        AppHost.start(AppHost.launcher());
        Activity splash = AppHost.follow(0);
        assertTrue(splash instanceof SplashActivity);
        // The splash screen moves on only after its fetch, so the test polls until an activity
        // start is recorded; peek leaves that intent in place.
        waitFor("the splash screen moved on", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("New Birthday and Holiday stickers and frames!", SharePreference.getWelcomeStickerAndFrameAPIDataPref(app).getMessage());

        // getNextStartedActivity takes the intent the splash screen recorded, and that intent
        // starts the home screen.
        MainActivity main = (MainActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("welcome_event");
        assertTrue(popup.getDialog().isShowing());
        assertEquals("New Birthday and Holiday stickers and frames!",
                ((TextView) popup.getDialog().findViewById(R.id.textViewEventMessage)).getText().toString());
        ImageView picture = popup.getDialog().findViewById(R.id.imgEvent);
        // The picture loads asynchronously; its bitmap is expected to be 160 pixels wide.
        waitFor("the event's picture shown", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
        popup.getDialog().findViewById(R.id.btnOk).performClick();
        waitFor("the popup closed", () -> !popup.isAdded());
        List<AbstractAnalyticsEvent> events = Copilot.getInstance().Report.getLoggedEvents();
        // The OK tap is the last event logged, and it carries "1" as its event_name parameter.
        AbstractAnalyticsEvent tap = events.get(events.size() - 1);
        assertEquals("tap_event_popup", tap.getEventName());
        assertEquals("1", tap.getEventParameters().get("event_name"));
    }
}
