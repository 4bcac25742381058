package com.zenretia.controller.manager;

import android.util.Log;

/**
 * Reports caught exceptions. There is no crash-reporting service here, so they go to logcat.
 */
public class ExceptionManager {

    private static final String TAG = "ExceptionManager";

    /**
     * @param code      caller-chosen code identifying where it happened
     * @param message   the exception message (may be null)
     * @param exception the exception itself
     */
    public static void dispatchExceptionDetails(int code, String message, Exception exception) {
        Log.e(TAG, code + ": " + message, exception);
    }
}
