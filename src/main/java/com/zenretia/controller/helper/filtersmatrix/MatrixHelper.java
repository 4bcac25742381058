/*
 * Builds Android colour filters from 4x5 colour matrices stored row by row, where each row gives
 * one output channel (red, green, blue, alpha) as weights of the input R, G, B and A plus an
 * offset on the 0–255 scale. Most helpers read at least 15 entries of a base matrix, rewrite its
 * three colour rows and rebuild the alpha row as 0,0,0,1,0, so alpha passes through unchanged. The
 * helpers that return float[] can be chained, each taking the previous result.
 * adjustAllEffectWithEdit chains them for opacity, brightness, contrast, warmth, highlights and
 * shadows, then concatenates a separate saturation matrix.
 */
package com.zenretia.controller.helper.filtersmatrix;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.alexvasilkov.gestures.views.GestureImageView;

public class MatrixHelper {
    /**
     * Holds the filter most recently built by OpacityChangeOld; it is static, so every caller
     * shares and overwrites the same value.
     */
    public static ColorMatrixColorFilter colorMatrixColorFilter;
    private GestureImageView gestureImageView = null;

    /**
     * ColorMatrixColorFilter reads the first 20 values of nums as a 4x5 matrix, so a shorter array
     * is rejected by the platform.
     */
    public static ColorMatrixColorFilter customisedColorMatrixColorFilter(float[] nums) {
        return new ColorMatrixColorFilter(nums);
    }

    /**
     * Blends every entry of the first three rows toward the identity matrix: entry + ((identity -
     * entry) / 100) * (100 - temp). With temp 100 the base is kept; with temp 0 the result is the
     * identity. With temp 50, a diagonal entry of 2 becomes 2 + (-1/100) * 50 = 1.5.
     */
    public static ColorMatrixColorFilter OpacityChangeOld(float[] flMatrixMain, int temp) {
        float[] mColorMatrix = {
                flMatrixMain[0] + (((1 - flMatrixMain[0]) / 100f) * (100 - temp)), flMatrixMain[1] + (((0 - flMatrixMain[1]) / 100f) * (100 - temp)), flMatrixMain[2] + (((0 - flMatrixMain[2]) / 100f) * (100 - temp)), flMatrixMain[3] + (((0 - flMatrixMain[3]) / 100f) * (100 - temp)), flMatrixMain[4] + (((0 - flMatrixMain[4]) / 100f) * (100 - temp)),
                flMatrixMain[5] + (((0 - flMatrixMain[5]) / 100f) * (100 - temp)), flMatrixMain[6] + (((1 - flMatrixMain[6]) / 100f) * (100 - temp)), flMatrixMain[7] + (((0 - flMatrixMain[7]) / 100f) * (100 - temp)), flMatrixMain[8] + (((0 - flMatrixMain[8]) / 100f) * (100 - temp)), flMatrixMain[9] + (((0 - flMatrixMain[9]) / 100f) * (100 - temp)),
                flMatrixMain[10] + (((0 - flMatrixMain[10]) / 100f) * (100 - temp)), flMatrixMain[11] + (((0 - flMatrixMain[11]) / 100f) * (100 - temp)), flMatrixMain[12] + (((1 - flMatrixMain[12]) / 100f) * (100 - temp)), flMatrixMain[13] + (((0 - flMatrixMain[13]) / 100f) * (100 - temp)), flMatrixMain[14] + (((0 - flMatrixMain[14]) / 100f) * (100 - temp)),
                0, 0, 0, 1, 0
        };
        colorMatrixColorFilter = new ColorMatrixColorFilter(mColorMatrix);
        return colorMatrixColorFilter;
    }

    /**
     * Scales each channel by contrast/100 + 1 and offsets it by (1 - scale) * 128, which keeps
     * mid-grey fixed. For contrast 50: scale 1.5, offset -64, so 128 stays 128 and 200 maps to 300
     * - 64 = 236.
     */
    public static ColorMatrixColorFilter setContrast(float contrast) {
        contrast = (contrast / 100) + 1;
        float value = (1 - contrast) * 128;

        float[] mat = new float[]{
                contrast, 0, 0, 0, value,
                0, contrast, 0, 0, value,
                0, 0, contrast, 0, value,
                0, 0, 0, 1f, 0};

        ColorMatrix cm = new ColorMatrix(mat);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * The temp line reduces to -1.28 * temp, for example -64 for temp 50. The diagonal is not
     * scaled, so this only shifts each channel. The alpha-weight entries 3, 8 and 13 add the
     * matching values of flMatrixOffSet. The offset entries 4, 9 and 14 are taken from
     * flMatrixOffSet plus temp rather than from flMatrixMain.
     */
    public static ColorMatrixColorFilter changeContrastOld(float[] flMatrixOffSet, float flMatrixMain[], float temp) {

        // Offset added to each colour channel for the given contrast
        temp = ( 1 - ( 1 + temp/100 )) * 128;


        float[] mColorMatrix = {
                flMatrixMain[0], flMatrixMain[1],
                flMatrixMain[2], flMatrixMain[3] + flMatrixOffSet[3],
                flMatrixOffSet[4] + temp, flMatrixMain[5],
                flMatrixMain[6], flMatrixMain[7],
                flMatrixMain[8] + flMatrixOffSet[8], flMatrixOffSet[9] + temp,
                flMatrixMain[10], flMatrixMain[11],
                flMatrixMain[12], flMatrixMain[13] + flMatrixOffSet[13],
                flMatrixOffSet[14] + temp,
                0, 0, 0, 1, 0
        };
        ColorMatrix cm = new ColorMatrix(mColorMatrix);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Uses the same blend toward identity as OpacityChangeOld, driven by opacity. It then sets
     * each colour offset to the contrast shift alone, -1.28 * temp, so any offsets in flMatrixMain
     * are dropped.
     */
    public static ColorMatrixColorFilter changeContrastAndOpacityFilter(float[] flMatrixMain, float temp,float opacity) {



        temp = ( 1 - ( 1 + temp/100 )) * 128;


        float[] mColorMatrix = {
                flMatrixMain[0] + (((1 - flMatrixMain[0]) / 100f) * (100 - opacity)), flMatrixMain[1] + (((0 - flMatrixMain[1]) / 100f) * (100 - opacity)), flMatrixMain[2] + (((0 - flMatrixMain[2]) / 100f) * (100 - opacity)), flMatrixMain[3] + (((0 - flMatrixMain[3]) / 100f) * (100 - opacity)), temp,
                flMatrixMain[5] + (((0 - flMatrixMain[5]) / 100f) * (100 - opacity)), flMatrixMain[6] + (((1 - flMatrixMain[6]) / 100f) * (100 - opacity)), flMatrixMain[7] + (((0 - flMatrixMain[7]) / 100f) * (100 - opacity)), flMatrixMain[8] + (((0 - flMatrixMain[8]) / 100f) * (100 - opacity)), temp,
                flMatrixMain[10] + (((0 - flMatrixMain[10]) / 100f) * (100 - opacity)), flMatrixMain[11] + (((0 - flMatrixMain[11]) / 100f) * (100 - opacity)), flMatrixMain[12] + (((1 - flMatrixMain[12]) / 100f) * (100 - opacity)), flMatrixMain[13] + (((0 - flMatrixMain[13]) / 100f) * (100 - opacity)), temp,
                0, 0, 0, 1, 0
        };
        ColorMatrix cm = new ColorMatrix(mColorMatrix);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * The result depends only on temp, mapped to s = temp/100 + 1. Each row is (1 - s) times the
     * luminance weights, plus s on the diagonal. Because the weights sum to 1, greys are
     * unchanged. temp -100 gives s = 0, where every row equals the weights (greyscale), and temp 0
     * gives the identity.
     */
    public static ColorMatrixColorFilter setSaturation(float[] flMatrixMain, float temp) {

        temp = (temp / 100) + 1;

        // Luminance weights
        float lumR = 0.212671f;
        float lumG = 0.71516f;
        float lumB = 0.072169f;

        float satLumInvR = (1 - temp) * lumR;
        float satLumInvG = (1 - temp) * lumG;
        float satLumInvB = (1 - temp) * lumB;

        float[] mColorMatrix = {
                satLumInvR + temp, satLumInvG, satLumInvB, 0, 0,
                satLumInvR, satLumInvG + temp, satLumInvB, 0, 0,
                satLumInvR, satLumInvG, satLumInvB + temp, 0, 0,
                0, 0, 0, 1, 0};

        return new ColorMatrixColorFilter(mColorMatrix);

    }

    /**
     * ColorMatrix.setSaturation replaces every entry of the matrix, so the values copied from
     * flMatrixMain do not reach the returned filter. Here temp is the platform's factor, with 0
     * for grey and 1 for unchanged.
     */
    public static ColorMatrixColorFilter changeSaturationOld(float[] flMatrixMain, float temp) {
        ColorMatrix mColorMatrix = new ColorMatrix(flMatrixMain);
        mColorMatrix.setSaturation(temp);
        return new ColorMatrixColorFilter(mColorMatrix);
    }

    /**
     * Adds temp to each colour offset on the 0–255 scale, so temp 20 lifts every channel by 20 on
     * top of an identity matrix.
     */
    public static ColorMatrixColorFilter setBrightness(float[] flMatrixMain, float temp) {


        temp = 1*temp;

        float[] mColorMatrix = { 1, 0, 0, 0, temp,
                0, 1, 0, 0, temp,
                0, 0, 1, 0, temp,
                0, 0, 0, 1, 0};

        return new ColorMatrixColorFilter(mColorMatrix);


    }

    /**
     * Keeps the base matrix's colour weights but sets each offset to temp, replacing the base
     * offsets instead of adding to them.
     */
    public static ColorMatrixColorFilter changeBrightnessOld(float[] flMatrixMain, float temp) {

        temp = 1*temp;

        float[] mColorMatrix = {
                flMatrixMain[0], flMatrixMain[1],
                flMatrixMain[2], flMatrixMain[3], temp,
                flMatrixMain[5], flMatrixMain[6],
                flMatrixMain[7], flMatrixMain[8], temp,
                flMatrixMain[10], flMatrixMain[11],
                flMatrixMain[12], flMatrixMain[13], temp,
                0, 0, 0, 1, 0
        };

        return new ColorMatrixColorFilter(mColorMatrix);
    }

    /**
     * Order matters: every float[] step feeds the next. The contrast step always runs, with
     * non-zero values divided by 1.4 (70 becomes 50, giving an offset of -64). The other steps run
     * only when their value is non-zero.
     */
    public static ColorMatrixColorFilter adjustAllEffectWithEdit(float[] flMatrixMain, float opacity, float brightness, float contrast, float warm, float saturation, float highlights, float shadows) {


        ColorMatrix newConcat2 = new ColorMatrix();



        ColorMatrix newConcat = new ColorMatrix();

        float[] newMatrix;
        newMatrix= changeOpacity(flMatrixMain, opacity);
        newMatrix=brightness!=0 ? changeBrightness(newMatrix, brightness):newMatrix;
        newMatrix=changeContrast(newMatrix, contrast!=0 ? contrast/1.4f:contrast);
        newMatrix=warm!=0 ? changeWarm(newMatrix, warm):newMatrix;

        // Saturation is kept in its own matrix and concatenated at the end
        if (saturation!=0){
            newConcat.set(changeSaturationTest(saturation));
        }

        newMatrix=highlights!=0? changeHighlights(newMatrix, highlights):newMatrix;
        newMatrix=shadows!=0? changeShadow(newMatrix, shadows):newMatrix;
        newConcat2.set(newMatrix);

        ColorMatrix newConcatFinal = new ColorMatrix();
        newConcatFinal.setConcat(newConcat2, newConcat);
        return new ColorMatrixColorFilter(newConcatFinal);
    }

    /**
     * Same blend toward identity as OpacityChangeOld, returned as a raw array for chaining, with
     * no filter built and the static field left unchanged.
     */
    private static float[] changeOpacity(float[] flMatrixMain, float opacity) {

        return new float[]{
                flMatrixMain[0] + (((1 - flMatrixMain[0]) / 100f) * (100 - opacity)), flMatrixMain[1] + (((0 - flMatrixMain[1]) / 100f) * (100 - opacity)), flMatrixMain[2] + (((0 - flMatrixMain[2]) / 100f) * (100 - opacity)), flMatrixMain[3] + (((0 - flMatrixMain[3]) / 100f) * (100 - opacity)), flMatrixMain[4] + (((0 - flMatrixMain[4]) / 100f) * (100 - opacity)),
                flMatrixMain[5] + (((0 - flMatrixMain[5]) / 100f) * (100 - opacity)), flMatrixMain[6] + (((1 - flMatrixMain[6]) / 100f) * (100 - opacity)), flMatrixMain[7] + (((0 - flMatrixMain[7]) / 100f) * (100 - opacity)), flMatrixMain[8] + (((0 - flMatrixMain[8]) / 100f) * (100 - opacity)), flMatrixMain[9] + (((0 - flMatrixMain[9]) / 100f) * (100 - opacity)),
                flMatrixMain[10] + (((0 - flMatrixMain[10]) / 100f) * (100 - opacity)), flMatrixMain[11] + (((0 - flMatrixMain[11]) / 100f) * (100 - opacity)), flMatrixMain[12] + (((1 - flMatrixMain[12]) / 100f) * (100 - opacity)), flMatrixMain[13] + (((0 - flMatrixMain[13]) / 100f) * (100 - opacity)), flMatrixMain[14] + (((0 - flMatrixMain[14]) / 100f) * (100 - opacity)),

                0, 0, 0, 1, 0
        };
    }

    /**
     * Adds temp to the existing offsets, so brightness stacks on earlier offsets in the chain.
     */
    private static float[] changeBrightness(float[] flMatrixMain1, float temp) {

        temp = 1*temp;

        return new float[]{
                flMatrixMain1[0], flMatrixMain1[1], flMatrixMain1[2],
                flMatrixMain1[3], flMatrixMain1[4] + temp,
                flMatrixMain1[5], flMatrixMain1[6],
                flMatrixMain1[7], flMatrixMain1[8], flMatrixMain1[9] + temp,
                flMatrixMain1[10], flMatrixMain1[11],
                flMatrixMain1[12], flMatrixMain1[13], flMatrixMain1[14] + temp,
                0, 0, 0, 1, 0
        };
    }

    /**
     * Only the offsets change, by (1 - (temp/100 + 1)) * 128 = -1.28 * temp; the weights are
     * copied unchanged. temp 0 adds nothing but still rebuilds the alpha row.
     */
    public static float[] changeContrast(float[] flMatrixMain, float temp) {

        float temp2 = (1 - ((temp / 100) + 1)) * 128;

        return new float[]{
                flMatrixMain[0], flMatrixMain[1], flMatrixMain[2], flMatrixMain[3],
                temp2 + flMatrixMain[4], flMatrixMain[5], flMatrixMain[6], flMatrixMain[7],
                flMatrixMain[8], temp2 + flMatrixMain[9], flMatrixMain[10], flMatrixMain[11],
                flMatrixMain[12], flMatrixMain[13],
                temp2 + flMatrixMain[14], 0, 0,
                0, 1, 0
        };
    }

    /**
     * Changes only the red row, moving its R, G and B weights toward 3 by temp/100. Negative temp
     * is divided by 3 first. On identity with temp 30: 1 + 0.02 * 30 = 1.6 and 0 + 0.03 * 30 =
     * 0.9. With temp -30 (which becomes -10), the weights are 0.8, -0.3 and -0.3.
     */
    public static float[] changeWarm(float[] flMatrixMain, float temp) {

        if (temp < 0) temp = temp / 3;


        return new float[]{
                flMatrixMain[0] + (((3 - flMatrixMain[0]) / 100f) * temp), flMatrixMain[1] + (((3 - flMatrixMain[1]) / 100f) * temp), flMatrixMain[2] + (((3 - flMatrixMain[2]) / 100f) * temp), flMatrixMain[3], flMatrixMain[4],
                flMatrixMain[5], flMatrixMain[6], flMatrixMain[7], flMatrixMain[8], flMatrixMain[9],
                flMatrixMain[10], flMatrixMain[11], flMatrixMain[12], flMatrixMain[13], flMatrixMain[14],
                0, 0, 0, 1, 0
        };


    }

    /**
     * Adds 1.5 * temp to each colour offset, so temp 20 lifts every channel by 30.
     */
    private static float[] changeHighlights(float[] flMatrixMain, float temp) {

        temp = 1*temp*1.5f;

        return new float[]{
                flMatrixMain[0], flMatrixMain[1], flMatrixMain[2],
                flMatrixMain[3], flMatrixMain[4] + temp,
                flMatrixMain[5], flMatrixMain[6],
                flMatrixMain[7], flMatrixMain[8], flMatrixMain[9] + temp,
                flMatrixMain[10], flMatrixMain[11],
                flMatrixMain[12], flMatrixMain[13], flMatrixMain[14] + temp,
                0, 0, 0, 1, 0
        };

    }

    /**
     * Shifts each offset by (1 - (1.5 * temp/100 + 1)) * 128 = -1.92 * temp. temp 50 gives -96, so
     * positive values darken and negative values lighten.
     */
    public static float[] changeShadow(float[] flMatrixMain, float temp) {

        float temp2 = (1 - ((temp / 100) * 1.5f + 1)) * 128;
        return new float[]{
                flMatrixMain[0], flMatrixMain[1], flMatrixMain[2],
                flMatrixMain[3], flMatrixMain[4] + temp2,
                flMatrixMain[5], flMatrixMain[6],
                flMatrixMain[7], flMatrixMain[8], flMatrixMain[9] + temp2,
                flMatrixMain[10], flMatrixMain[11],
                flMatrixMain[12], flMatrixMain[13], flMatrixMain[14] + temp2,
                0, 0, 0, 1, 0
        };

    }

    /**
     * Moves each of the nine colour weights toward 3 by one hundredth of (3 minus the matching
     * saturation-matrix entry); offsets and alpha weights are copied. On identity with temp 0 (s =
     * 1), the diagonal becomes 1 + 0.02 * 2 = 1.04 and an off-diagonal entry becomes 0 + 0.03 * 3
     * = 0.09.
     */
    public static float[] changeSaturation(float[] flMatrixMain, float temp) {


        temp = (temp / 100) + 1;

        float lumR = 0.212671f;
        float lumG = 0.71516f;
        float lumB = 0.072169f;

        float satLumInvR = (1 - temp) * lumR;
        float satLumInvG = (1 - temp) * lumG;
        float satLumInvB = (1 - temp) * lumB;

        float[] colorMatrix = new float[20];

        // Each colour entry is moved towards the saturation matrix value
        colorMatrix[0] = flMatrixMain[0] + (((3 - flMatrixMain[0]) / 100f) * (3 - (satLumInvR + temp)));
        colorMatrix[1] = flMatrixMain[1] + (((3 - flMatrixMain[1]) / 100f) * (3 - satLumInvG));
        colorMatrix[2] = flMatrixMain[2] + (((3 - flMatrixMain[2]) / 100f) * (3 - satLumInvB));
        colorMatrix[3] = flMatrixMain[3];
        colorMatrix[4] = flMatrixMain[4];

        colorMatrix[5] = flMatrixMain[5] + (((3 - flMatrixMain[5]) / 100f) * (3 - satLumInvR));
        colorMatrix[6] = flMatrixMain[6] + (((3 - flMatrixMain[6]) / 100f) * (3 - (satLumInvG + temp)));
        colorMatrix[7] = flMatrixMain[7] + (((3 - flMatrixMain[7]) / 100f) * (3 - satLumInvB));
        colorMatrix[8] = flMatrixMain[8];
        colorMatrix[9] = flMatrixMain[9];

        colorMatrix[10] = flMatrixMain[10] + (((3 - flMatrixMain[10]) / 100f) * (3 - satLumInvR));
        colorMatrix[11] = flMatrixMain[11] + (((3 - flMatrixMain[11]) / 100f) * (3 - satLumInvG));
        colorMatrix[12] = flMatrixMain[12] + (((3 - flMatrixMain[12]) / 100f) * (3 - (satLumInvB + temp)));
        colorMatrix[13] = flMatrixMain[13];
        colorMatrix[14] = flMatrixMain[14];

        colorMatrix[15] = 0f;
        colorMatrix[16] = 0f;
        colorMatrix[17] = 0f;
        colorMatrix[18] = 1f;
        colorMatrix[19] = 0f;

        return colorMatrix;


    }

    /**
     * The filter is created from cm before setSaturation is called on it. The view is taken from
     * the instance field, which this class sets to null.
     */
    private void grayScale() {
        ColorMatrix cm = new ColorMatrix();
        ColorMatrixColorFilter defaultImageColorFilter = new ColorMatrixColorFilter(cm);
        cm.setSaturation(0);
        gestureImageView.setColorFilter(defaultImageColorFilter);
    }

    /**
     * Positive values are tripled before mapping, so temp 20 gives s = 1.6, while temp -100 still
     * gives s = 0 (greyscale). Uses the weights 0.3086, 0.6094 and 0.082, which sum to 1.
     */
    public static float[] changeSaturationTest(float temp) {

        temp = temp > 0 ? temp * 3 : temp;

        temp = (temp / 100) + 1;
        // Returns a 5x5 matrix whose last row is 0,0,0,0,1. ColorMatrix.set reads only its first
        // 20 values, which is how adjustAllEffectWithEdit uses it.
        float[] colorMatrix = new float[25];

        float lumR = 0.3086f;
        float lumG = 0.6094f;
        float lumB = 0.082f;

        float satLumInvR = (1 - temp) * lumR;
        float satLumInvG = (1 - temp) * lumG;
        float satLumInvB = (1 - temp) * lumB;

        colorMatrix[0] = satLumInvR + temp;
        colorMatrix[1] = satLumInvG;
        colorMatrix[2] = satLumInvB;
        colorMatrix[3] = 0f;
        colorMatrix[4] = 0;

        colorMatrix[5] = satLumInvR;
        colorMatrix[6] = satLumInvG + temp;
        colorMatrix[7] = satLumInvB;
        colorMatrix[8] = 0f;
        colorMatrix[9] = 0;

        colorMatrix[10] = satLumInvR;
        colorMatrix[11] = satLumInvG;
        colorMatrix[12] = satLumInvB + temp;
        colorMatrix[13] = 0f;
        colorMatrix[14] = 0;

        colorMatrix[15] = 0f;
        colorMatrix[16] = 0f;
        colorMatrix[17] = 0f;
        colorMatrix[18] = 1f;
        colorMatrix[19] = 0f;

        colorMatrix[20] = 0f;
        colorMatrix[21] = 0f;
        colorMatrix[22] = 0f;
        colorMatrix[23] = 0f;
        colorMatrix[24] = 1f;

        return colorMatrix;
    }


}
