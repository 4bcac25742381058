package com.zenretia.controller.customevents;

import android.app.Application;
import android.util.Log;

import com.copilot.analytics.EventLogProvider;

import java.util.Map;

/**
 * Analytics destination given to Copilot. The analytics service is not in the build, so every
 * event goes to logcat.
 */
public class FirebaseAnalyticsEventLogProvider implements EventLogProvider {

    public FirebaseAnalyticsEventLogProvider(Application application) {
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        Log.i("Analytics", name + " " + params);
    }
}
