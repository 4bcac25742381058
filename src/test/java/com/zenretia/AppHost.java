package com.zenretia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.zenretia.standin.StandInServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Executors;

/**
 * The host's part, done the way a phone does it: the stand-in servers run, the process starts, an Intent starts its
 * activity, time passes, and the activity an open screen starts is started in turn. The Application is the real one
 * (Robolectric creates it from the manifest).
 */
public final class AppHost {

    /** The Application whose process was started. */
    private static Application process;

    private AppHost() {
    }

    /**
     * What Android does as the app's process starts, once a test (Robolectric creates no manifest provider and leaves the
     * process name unset): the manifest's providers that the jobs meet are created: Picasso's, the Facebook SDK's
     * initializer, and androidx.startup's WorkManager initializer.
     */
    public static void startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (process == app) {
            return;
        }
        process = app;
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder()
                .setDefaultProcessName(app.getPackageName()).build(), new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
    }

    /** Starts the activity the Intent names (created, started, resumed, visible), as the launcher would. */
    public static Activity start(Intent intent) throws Exception {
        StandInServers.start();
        startProcess();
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
