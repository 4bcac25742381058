package com.zenretia.controller.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Display helpers shared by the pre-cut screens.
 */
public class AndroidUtilities {

    /**
     * Width and height of the display in pixels, read once when the class loads.
     */
    public static Point displaySize = new Point();

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
    }
}
