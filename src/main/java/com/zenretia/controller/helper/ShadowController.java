/*
 * Makes an outer glow from a bitmap's shape. extractAlpha with an OUTER blur returns a mask
 * covering only the blurred area outside the opaque pixels, and offsetXY records where that mask's
 * origin lies relative to the image.
 */
package com.zenretia.controller.helper;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ShadowController {

    public static Bitmap changeShadow(Bitmap originalImage, float level) {

        BlurMaskFilter filter = new BlurMaskFilter(level, BlurMaskFilter.Blur.OUTER);

        Paint ptBlur = new Paint();
        ptBlur.setMaskFilter(filter);
        int[] offsetXY = new int[2];
        Bitmap alpha = originalImage.extractAlpha(ptBlur, offsetXY);

        Bitmap alphaBitmap = alpha.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(alphaBitmap);
        // Offsets are normally negative, so negating them puts the original back where it sits
        // over the glow.
        canvas.drawBitmap(originalImage, -offsetXY[0], -offsetXY[1], null);
        return alphaBitmap;
    }

}
