/*
 * Builds an edited copy of a photo. It first picks a source bitmap from the static filter and
 * rotate flags, then draws it through one combined brightness, contrast and saturation color
 * matrix onto a new bitmap, and may scale the red channel for warmth. The static fields are editor
 * state shared by every caller, and resetAllEditController zeroes most of them. Whether warmth is
 * applied depends on currentWarm, but its amount comes from the warm argument, so callers must set
 * currentWarm before calling ApplyEditChanges.
 */
package com.zenretia.controller.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zenretia.controller.helper.lutimagefilter.filter.Filter;

public class NewEditController {

    /**
     * Slider values start at 0.0. Of these, this class reads only currentWarm, as the gate for the
     * warmth pass.
     */
    public static double previousBrightness = 0.0, currentBrightness = 0.0;
    public static double previousContrast = 0.0, currentContrast = 0.0;
    public static double previousSaturation = 0.0, currentSaturation = 0.0;
    public static double previousWarm = 0.0, currentWarm = 0.0;

    public static int filterPosition = 0;
    public static boolean isScaleRotate = false;
    public static Matrix rotateMatrix;
    public static Filter filterFilter;


    public static Bitmap ApplyEditChanges(Bitmap bitmap, Bitmap croppedDirectBitmap, Bitmap croppedFilterBitmap, double contrast, double brightness, double saturation, double warm) {

        Bitmap afterFilterImage = bitmap;

        // A positive filterPosition uses the filtered crop, or the direct crop when isScaleRotate
        // is set; with a null croppedFilterBitmap it falls back to bitmap. For example,
        // filterPosition 2 with isScaleRotate true selects croppedDirectBitmap.
        if (filterPosition > 0) {
            if (croppedFilterBitmap != null) {
                if (!isScaleRotate) {
                    afterFilterImage = croppedFilterBitmap;
                } else {
                    afterFilterImage = croppedDirectBitmap;
                }
            }
        } else {
            // Without a filter, the direct crop is used only when the rotate flag is set and
            // bitmap is non-null; otherwise the uncropped bitmap is used.
            if (isScaleRotate && bitmap != null) {

                afterFilterImage = croppedDirectBitmap;
            } else {

                afterFilterImage = bitmap;
            }

        }


        //apply brightness
        ColorMatrix cmBrightness = new ColorMatrix();
        // Brightness is added straight to R, G and B in 0-255 units, so 20 lifts each channel by
        // 20, clamped at 255.
        cmBrightness.postConcat(changeBrightness((float) brightness));

        //apply contrast
        ColorMatrix cmContrast = new ColorMatrix();
        //Contrast range is 0-1 so convert from percent to 0-1 val
        float contrastValueZeroToOne = (float) (contrast / 100.0);
        // Contrast 50 gives scale 1.5 and translate (-0.75 + 0.5) * 255 = -63.75, so mid-gray
        // 127.5 maps to 127.5 * 1.5 - 63.75 = 127.5 and stays fixed while other values spread out.
        // Contrast -100 gives scale 0 and translate 127.5, which makes every pixel mid-gray.
        float scale = contrastValueZeroToOne + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f;

        float[] contrastFinalMatrixArray = {
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0};
        cmContrast.postConcat(new ColorMatrix(contrastFinalMatrixArray));

        //apply saturation
        ColorMatrix finalSaturationMatrix = changeSaturation((float) saturation);

        // postConcat applies each added matrix after the ones already in place, so brightness runs
        // first, then contrast, then saturation. Reordering changes the result because contrast
        // also scales the brightness offset.
        ColorMatrix cmMatrix = new ColorMatrix();
        cmMatrix.postConcat(cmBrightness);
        cmMatrix.postConcat(cmContrast);
        cmMatrix.postConcat(finalSaturationMatrix);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cmMatrix);
        // Drawing into a fresh bitmap of the same size and config leaves the chosen source bitmap
        // unmodified.
        Bitmap outputBmp = Bitmap.createBitmap(afterFilterImage.getWidth(), afterFilterImage.getHeight(), afterFilterImage.getConfig());
        Canvas canvas = new Canvas(outputBmp);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(afterFilterImage, 0, 0, paint);

        // Warmth runs only when currentWarm lies outside ±0.5. The warm argument is shifted by 100
        // and then used to scale red by value/128: warm 0 gives about 0.78, warm 28 gives exactly
        // 1.0, and warm 100 gives about 1.56.
        if (currentWarm > 0.5 || currentWarm < -0.5) {
            float temperatureValue = (float) (warm + 100.0);
            outputBmp = changeRedAndCyanColor(outputBmp, temperatureValue);
        }

        return outputBmp;

    }

    /**
     * Builds a matrix that adds level to each color channel and leaves alpha alone.
     */
    public static ColorMatrix changeBrightness(float leve) {
        float level = leve;
        float[] matriximage = {
                1, 0, 0, 0, level,
                0, 1, 0, 0, level,
                0, 0, 1, 0, level,
                0, 0, 0, 1, 0,};
        return new ColorMatrix(matriximage);
    }

    /**
     * Takes a fraction rather than a percent, so level 0 gives scale 1 and translate 0, which
     * leaves the image unchanged.
     */
    public static ColorMatrix changeContrast(float level) {
        float scale = level + 1.f;

        float translate = (-.5f * scale + .5f) * 255.f;

        float[] ret = {
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0};
        return new ColorMatrix(ret);
    }

    /**
     * Positive levels scale three times as steeply, so 50 gives scale 2.5, while -50 gives 0.5 and
     * -100 gives 0, which is pure grayscale. Each row sums to invSat * 1 + scale = 1 because the
     * luminance weights add up to 1, so grays stay gray at any level.
     */
    public static ColorMatrix changeSaturation(float level) {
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
        return saturationMatrix;
    }


    /**
     * Multiplies red only; green, blue and alpha pass through unchanged, and the result is drawn
     * into a new bitmap.
     */
    public static Bitmap changeRedAndCyanColor(Bitmap src, float value) {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();

        // scale the red channel only
        ColorMatrix cm = new ColorMatrix(new float[]{
                value / 128, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());

        Canvas canvas = new Canvas(bmOut);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);
        return bmOut;
    }

    /**
     * rotateMatrix and filterFilter are not touched here, so they keep their last values.
     */
    public static void resetAllEditController() {
        previousBrightness = 0.0;
        currentBrightness = 0.0;
        previousContrast = 0.0;
        currentContrast = 0.0;
        previousSaturation = 0.0;
        currentSaturation = 0.0;
        previousWarm = 0.0;
        currentWarm = 0.0;
        filterPosition = 0;
        isScaleRotate = false;
    }
}
