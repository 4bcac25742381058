/*
 * Applies the same luminance-weighted saturation matrix as NewEditController.changeSaturation, but
 * right away: it draws srcImage through the matrix onto a new bitmap of equal size and config and
 * returns that bitmap. For example, level 50 gives scale 2.5 and boosts color, while level -100
 * gives scale 0 and turns the image gray.
 */
package com.zenretia.controller.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class SaturationController {
    public static Bitmap changeSaturation(Bitmap srcImage, float level) {
        float saturation = level;
        float scale;
        if (saturation > 0) {
            scale = (3 * saturation) / 100 + 1;
        } else {
            scale = saturation / 100 + 1;
        }

        float invSat = 1 - scale;
        float R = 0.3086f * invSat;
        float G = 0.6094f * invSat;
        float B = 0.0820f * invSat;
        float[] actualMatrix = new float[]{
                R + scale, G, B, 0, 0,
                R, G + scale, B, 0, 0,
                R, G, B + scale, 0, 0,
                0, 0, 0, 1, 0,};

        ColorMatrix saturationMatrix = new ColorMatrix(actualMatrix);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(saturationMatrix);

        Bitmap output = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(), srcImage.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(srcImage, 0, 0, paint);
        return output;
    }
}
