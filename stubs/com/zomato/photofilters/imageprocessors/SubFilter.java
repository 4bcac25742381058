// Stand-in for the zomato photofilters library: one pixel operation of a Filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {

    /** Changes the pixels of the given mutable bitmap and returns it. */
    Bitmap process(Bitmap inputImage);
}
