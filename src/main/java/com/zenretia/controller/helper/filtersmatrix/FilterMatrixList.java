package com.zenretia.controller.helper.filtersmatrix;

/**
 * The editor's filters as 4x5 colour matrices (the layout MatrixHelper works on). filterList
 * gives the names in list order; entry 0, "Normal", is the unfiltered image.
 * <p>
 * Each filter is described by saturation, contrast, a gain per channel and an offset per
 * channel, and getFilter turns that into the matrix.
 */
public class FilterMatrixList {

    public static final String[] filterList = {"Normal", "Clarendon", "Rise", "Hudson", "Mayfair", "Sierra",
            "Earlybird", "Sutro", "Kelvin", "Lo-Fi", "Nashville", "Adele"};

    /**
     * Per filter, in filterList order: saturation, contrast, red/green/blue gain, red/green/blue
     * offset (0..255 units).
     */
    private static final float[][] PARAMS = {
            {1f, 1f, 1f, 1f, 1f, 0, 0, 0},
            {1.35f, 1.2f, 1f, 1f, 1.05f, -5, 0, 10},
            {1.05f, 0.95f, 1.08f, 1.03f, 0.95f, 15, 10, 0},
            {1.1f, 1.15f, 0.95f, 1f, 1.1f, -5, 0, 15},
            {1.1f, 1.05f, 1.08f, 1f, 1f, 10, 5, 5},
            {0.85f, 0.9f, 1.05f, 1f, 0.95f, 20, 15, 10},
            {0.8f, 0.95f, 1.1f, 1f, 0.85f, 25, 15, 0},
            {0.7f, 1.1f, 1f, 0.9f, 0.95f, -10, -15, -10},
            {1.2f, 1.1f, 1.2f, 1.05f, 0.85f, 10, 5, -15},
            {1.5f, 1.35f, 1f, 1f, 1f, 0, 0, 0},
            {0.9f, 0.95f, 1.05f, 1f, 0.9f, 20, 10, 30},
            {0f, 1.1f, 1f, 1f, 1f, 0, 0, 0}};

    /** Luminance weights of red, green and blue, used for saturation. */
    private static final float[] LUM = {0.2126f, 0.7152f, 0.0722f};

    /**
     * Returns a new 20-entry matrix for the named filter; an unknown name gives the identity
     * ("Normal"). Row i is gain_i * contrast * (saturation mix of R, G, B) with offset
     * 128 * (1 - contrast) + offset_i; alpha passes through.
     */
    public static float[] getFilter(String name) {
        float[] p = PARAMS[0];
        for (int i = 0; i < filterList.length; i++) {
            if (filterList[i].equals(name)) {
                p = PARAMS[i];
            }
        }
        float sat = p[0];
        float contrast = p[1];
        float[] matrix = new float[20];
        for (int row = 0; row < 3; row++) {
            float gain = p[2 + row] * contrast;
            for (int col = 0; col < 3; col++) {
                matrix[row * 5 + col] = gain * ((1 - sat) * LUM[col] + (row == col ? sat : 0));
            }
            matrix[row * 5 + 4] = 128 * (1 - contrast) + p[5 + row];
        }
        matrix[18] = 1;
        return matrix;
    }
}
