package com.zenretia.controller.manager;

import android.app.Application;

/**
 * Start-up work that must be done before anything else; called from
 * ZenreTiaApplication.attachBaseContext.
 */
public class ApplicationManager {

    /**
     * Stores the Application itself as the app context: getApplicationContext() is not yet set
     * while attachBaseContext runs.
     */
    public static void prepareApplication(Application application) {
        CachingManager.setAppContext(application);
    }
}
