/*
 * Builds a lime filter by passing 165 minus the level to FilterOpacity, so 100 gives 65 and 0
 * gives 165, unclamped.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class LimeFilterOpacityLevel {

    public static Filter setSelectedOpacityLevel(int opacityLevel, Context mContext) {

        return FilterOpacity.getLimeStutterFilter(mContext, (165-opacityLevel));

    }
}
