/*
 * Passes the brightness value and context straight to FilterOpacity.getBrightnessFilter, with no
 * banding or range check.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class BrightnessOpacityLevel {

    public static Filter setSelectedOpacityLevel(int brightness, Context context) {
        return FilterOpacity.getBrightnessFilter(context, brightness);
    }
}
