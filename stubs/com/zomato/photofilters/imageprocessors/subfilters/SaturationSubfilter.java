// Stand-in for the zomato photofilters library: moves each colour towards (or away from) its luminance.
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubfilter extends PixelSubFilter {

    private final float level;

    /** @param level 1 keeps the colours, 0 gives grey, above 1 strengthens them */
    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    int filter(int red, int green, int blue, int x, int y, int width, int height) {
        float luminance = 0.299f * red + 0.587f * green + 0.114f * blue;
        return rgb(luminance + (red - luminance) * level, luminance + (green - luminance) * level,
                luminance + (blue - luminance) * level);
    }
}
