package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A simple class for selecting opacity level for Vignette filter.
 */
public final class VignetteOpacityLevel {

    public static Filter setSelectedOpacityLevel(int level, Context mContext) {
        // The level goes straight through, with no banding or range check here.
        return FilterOpacity.getVintageFilter(mContext, level);
    }
}
