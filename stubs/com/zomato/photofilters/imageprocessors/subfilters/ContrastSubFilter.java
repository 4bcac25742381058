// Stand-in for the zomato photofilters library: scales each channel's distance from mid-grey.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends PixelSubFilter {

    private final float contrast;

    /** @param contrast 1 keeps the image, above 1 raises contrast, below 1 lowers it */
    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    int filter(int red, int green, int blue, int x, int y, int width, int height) {
        return rgb(apply(red), apply(green), apply(blue));
    }

    private float apply(int channel) {
        return ((channel / 255f - 0.5f) * contrast + 0.5f) * 255f;
    }
}
