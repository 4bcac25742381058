package com.zenretia.controller.manager;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (DeviceManager,
 * ValidationManager, AppUtil). Set by ApplicationManager.prepareApplication.
 */
public class CachingManager {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
