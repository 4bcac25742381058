// Stand-in for the zomato photofilters library: tints the image by adding depth times a colour.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends PixelSubFilter {

    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    /**
     * @param depth strength of the tint, 0-255
     * @param red   share of red in the tint, 0-1 (green and blue alike)
     */
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    int filter(int r, int g, int b, int x, int y, int width, int height) {
        return rgb(r + depth * red, g + depth * green, b + depth * blue);
    }
}
