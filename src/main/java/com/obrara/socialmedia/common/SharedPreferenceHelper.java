/*
 * Stores and reads boolean flags in one private preference file named myPrefs, which both methods
 * open, so a value written by one is read by the other.
 */
package com.obrara.socialmedia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferenceHelper is a helper class to read/write shared preference data.
 */
public class SharedPreferenceHelper {

    // write
    public static void putBoolean(Context ct, String key, boolean value) {
        SharedPreferences prefs = ct.getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is saved before the method returns.
        editor.commit();
    }

    // read
    public static Boolean getBoolean(Context ct, String key) {
        SharedPreferences prefs = ct.getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE);
        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }
}
