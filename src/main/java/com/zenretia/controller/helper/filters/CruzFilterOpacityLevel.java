/*
 * Maps an integer opacity level from 0 to 100 onto one of ten preset argument triples for
 * FilterOpacity.getCruzFilter, using bands ten wide, and returns the filter it builds.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public final class CruzFilterOpacityLevel {

    public static Filter setSelectedOpacityLevel(int opacityLevel) {
        // Stays null when no band matches, so a level above 100 or below 0 returns null.
        Filter filter = null;
        // Each lower band raises the first argument by 0.1 and lowers the third by 2. For example,
        // 75 lands in 70 to 79 and yields (0.2, 1.1, 16).
        if (opacityLevel <= 100 && opacityLevel >= 90) {
            filter = FilterOpacity.getCruzFilter(0.0f, 1.3f, 20);
        } else if(opacityLevel < 90 && opacityLevel >= 80) {
            filter = FilterOpacity.getCruzFilter(0.1f,1.2f, 18);
        } else if(opacityLevel < 80 && opacityLevel >= 70) {
            filter = FilterOpacity.getCruzFilter(0.2f,1.1f, 16);
        } else if(opacityLevel < 70 && opacityLevel >= 60) {
            filter = FilterOpacity.getCruzFilter(0.3f,1.0f, 14);
        } else if(opacityLevel < 60 && opacityLevel >= 50) {
            filter = FilterOpacity.getCruzFilter(0.4f,1.0f, 12);
        } else if(opacityLevel < 50 && opacityLevel >= 40) {
            filter = FilterOpacity.getCruzFilter(0.5f,1.0f, 10);
        } else if(opacityLevel < 40 && opacityLevel >= 30) {
            filter = FilterOpacity.getCruzFilter(0.6f,1.0f, 8);
        } else if(opacityLevel < 30 && opacityLevel >= 20) {
            filter = FilterOpacity.getCruzFilter(0.7f,1.0f, 6);
        } else if(opacityLevel < 20 && opacityLevel >= 10) {
            filter = FilterOpacity.getCruzFilter(0.8f,1.0f, 4);
        } else if(opacityLevel < 10 && opacityLevel >= 0) {
            filter = FilterOpacity.getCruzFilter(1.0f,1.0f, 0);
        }

        return filter;
    }
}
