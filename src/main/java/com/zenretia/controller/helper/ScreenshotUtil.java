package com.zenretia.controller.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a laid-out view into a new bitmap, e.g. as the base of a blurred overlay.
 */
public class ScreenshotUtil {
    private static ScreenshotUtil instance;

    private ScreenshotUtil() {
    }

    public static ScreenshotUtil getInstance() {
        if (instance == null) {
            instance = new ScreenshotUtil();
        }
        return instance;
    }

    /**
     * Returns a mutable ARGB_8888 bitmap of the view's current size holding what the view draws.
     * The view must be laid out: a zero width or height makes createBitmap throw.
     */
    public Bitmap takeScreenshotForView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
