package com.zenretia.sync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.AppHost;
import com.zenretia.controller.database.Database;
import com.zenretia.controller.services.DownloadStickerService;
import com.zenretia.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part for the sync tests: a new process for each test, started services run as the system runs them,
 * time let pass. (One class loader serves all tests, so its statics outlive a test.)
 */
final class SyncHost {

    private SyncHost() {
    }

    /**
     * Starts the test as a new process of the app: the statics the Application's start sets only when unset (the
     * Database, which would still hold an earlier test's file; the event popup's once-a-run flag) start empty, and the
     * process starts as AppHost starts it.
     */
    static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Database.class, "instance", null);
        Database.initializeInstance(app);
        ReflectionHelpers.setStaticField(MainActivity.class, "isEventPopupShown", false);
        AppHost.startProcess();
    }

    /** Lets time pass on the main thread (and real time for the other threads) until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(what, condition.call());
    }

    /** Runs each download service the app started (created, then started with its Intent); returns how many. */
    static int runDownloadServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) {
                continue; // another app's service the app binds to
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            if (type.getPackage() == DownloadStickerService.class.getPackage()) {
                Robolectric.buildService(type, intent).create().startCommand(0, ++count);
            }
        }
        return count;
    }

    /** Clicks the view of that id in the list's row at position (brought on screen first). */
    static void clickRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
