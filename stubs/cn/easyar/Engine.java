// Stand-in for the EasyAR SDK engine: its license check at start-up. No license server is here, so the check
// always refuses (the tracking engine itself is not here either).
package cn.easyar;

import android.app.Activity;

public class Engine {

    private static String errorMessage = "";

    /** Fails: the license key cannot be verified here; errorMessage() says why. */
    public static boolean initialize(Activity activity, String key) {
        errorMessage = key == null || key.trim().isEmpty() ? "EasyAR: no license key given"
                : "EasyAR: the license key could not be verified";
        return false;
    }

    public static String errorMessage() {
        return errorMessage;
    }
}
