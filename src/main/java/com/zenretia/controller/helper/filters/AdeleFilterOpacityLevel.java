package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Maps a 0–100 slider value to an Adele filter. The float passed to FilterOpacity.getAdeleFilter
 * rises as progress falls, from 0f (grey) at 95 and 0.1f at 90 to 1f below 10.
 */
public final class AdeleFilterOpacityLevel {

    /**
     * Bands below 90 are ten wide and include their lower edge, so 59 and 50 both give 0.5f.
     * Values above 100 or below 0 match nothing and return null.
     */
    public static Filter setSelectedOpacityLevel(int progress, Context context) {
        Filter selectedFilter = null;
        // The top band, 95 to 100, gets its own value of 0f.
        if (progress <= 100 && progress >= 95) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0f);
        }
        // This new if leaves the top band's value in place, because every branch below requires
        // progress under 95.
        if (progress < 95 && progress >= 90) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.1f);
        } else if (progress < 90 && progress >= 80) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.2f);
        } else if (progress < 80 && progress >= 70) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.3f);
        } else if (progress < 70 && progress >= 60) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.4f);
        } else if (progress < 60 && progress >= 50) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.5f);
        } else if (progress < 50 && progress >= 40) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.6f);
        } else if (progress < 40 && progress >= 30) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.7f);
        } else if (progress < 30 && progress >= 20) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.8f);
        } else if (progress < 20 && progress >= 10) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 0.9f);
        } else if (progress < 10 && progress >= 0) {
            selectedFilter = FilterOpacity.getAdeleFilter(context, 1f);
        }
        return selectedFilter;
    }
}
