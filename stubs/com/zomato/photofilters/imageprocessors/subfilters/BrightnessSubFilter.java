// Stand-in for the zomato photofilters library: adds a brightness offset to each channel.
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends PixelSubFilter {

    private final int brightness;

    /** @param brightness added to red, green and blue (clamped to 0-255) */
    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    int filter(int red, int green, int blue, int x, int y, int width, int height) {
        return rgb(red + brightness, green + brightness, blue + brightness);
    }
}
