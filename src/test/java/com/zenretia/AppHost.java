package com.zenretia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenretia.standin.StandInServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part, done the way a phone does it: the stand-in servers run, an Intent starts its activity, time passes,
 * and the activity an open screen starts is started in turn. The Application is the real one (Robolectric creates it
 * from the manifest).
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the activity the Intent names (created, started, resumed, visible), as the launcher would. */
    public static Activity start(Intent intent) throws Exception {
        StandInServers.start();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher Intent of the manifest. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Lets up to the given time pass, on the main thread and in real time for the app's own threads and the servers;
     * returns the Intent of the next activity started, or null.
     */
    public static Intent next(long millis) throws InterruptedException {
        for (long waited = 0; waited <= millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** Lets time pass and starts the next activity if one was started; returns it, or null. */
    public static Activity follow(long millis) throws Exception {
        Intent intent = next(millis);
        return intent == null ? null : start(intent);
    }
}
