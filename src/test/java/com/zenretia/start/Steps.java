package com.zenretia.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenretia.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Time passing as it does for a person at the phone: the main thread runs its due work while the app's own threads
 * (the splash delay, Volley) and the stand-in servers answer in real time.
 */
final class Steps {

    private Steps() {
    }

    /** Lets time pass until done holds; fails after about 10 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** Lets half a second pass on the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the next screen the app starts and returns its Intent. */
    static Intent next() throws InterruptedException {
        Intent[] started = {null};
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next screen and starts it. */
    static Activity go() throws Exception {
        return AppHost.start(next());
    }

    /** Starts the app from the launcher and returns the screen it leads to. */
    static Activity launch() throws Exception {
        AppHost.start(AppHost.launcher());
        return go();
    }

    /** The name of the screen an Intent starts. */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
