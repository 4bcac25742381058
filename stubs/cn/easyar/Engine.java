// Stand-in for the EasyAR SDK engine: license check at start-up (the tracking engine itself is not here).
package cn.easyar;

import android.app.Activity;

public class Engine {

    private static String errorMessage = "";

    /** Succeeds when a license key is given; otherwise errorMessage() says why it failed. */
    public static boolean initialize(Activity activity, String key) {
        errorMessage = key == null || key.trim().isEmpty() ? "EasyAR: no license key given" : "";
        return errorMessage.isEmpty();
    }

    public static String errorMessage() {
        return errorMessage;
    }
}
