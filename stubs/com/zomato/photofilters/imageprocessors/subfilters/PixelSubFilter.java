// Stand-in for the zomato photofilters library: shared pixel loop of the sub-filters (Bitmap getPixels/setPixels).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Reads all pixels, maps each one through {@link #filter} and writes them back; alpha is kept.
 */
abstract class PixelSubFilter implements SubFilter {

    @Override
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                pixels[y * width + x] = filter((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF,
                        x, y, width, height) | (color & 0xFF000000);
            }
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }

    /** Returns the new colour as 0x00RRGGBB for the pixel at (x, y). */
    abstract int filter(int red, int green, int blue, int x, int y, int width, int height);

    static int rgb(float red, float green, float blue) {
        return clamp(red) << 16 | clamp(green) << 8 | clamp(blue);
    }

    static int clamp(double value) {
        return value <= 0 ? 0 : value >= 255 ? 255 : (int) Math.round(value);
    }
}
