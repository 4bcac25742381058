// Stand-in for the zomato photofilters library: darkens the image towards its corners (computed, no image asset).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

public class VignetteSubfilter extends PixelSubFilter {

    private final int alpha;

    /**
     * @param context not needed here (the library drew a vignette image from its resources)
     * @param alpha   darkness at the corners, 0 (none) to 255 (black)
     */
    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    int filter(int red, int green, int blue, int x, int y, int width, int height) {
        // dx, dy run from -1 at one edge to 1 at the other, so distance is 0 in the centre and 1 in a corner
        float dx = (2f * x + 1) / width - 1;
        float dy = (2f * y + 1) / height - 1;
        float factor = 1f - alpha / 255f * (dx * dx + dy * dy) / 2f;
        return rgb(red * factor, green * factor, blue * factor);
    }
}
