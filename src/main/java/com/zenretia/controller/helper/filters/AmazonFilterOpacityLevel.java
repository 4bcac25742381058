/*
 * Turns a 0–100 slider value into an Amazon filter. It picks one of ten fixed knot sets and a
 * float, then hands both to FilterOpacity.getAmazonFilter. Bands are ten wide and closed at the
 * bottom, so 85 lands in the 90To80 band, and each getter's name gives its band's upper and lower
 * bound. Each knot getter builds a fresh array on every call, and a value outside 0–100 matches no
 * band and yields null.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

public class AmazonFilterOpacityLevel {

    /**
     * The float is 1.2F for 90–100, 1.1F for 80–89 and 1.0F for every lower band, so below 80 only
     * the knot set changes from band to band.
     */
    public static Filter setSelectedOpacityLevel(int progress) {
        // Stays null when progress is below 0 or above 100, and that null is what the caller
        // receives.
        Filter selectedFilter = null;
        // Only this band includes its upper bound, 100; every lower band stops just below the
        // start of the band above it.
        if (progress <= 100 && progress >= 90) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel100(), 1.2F);
        } else if (progress < 90 && progress >= 80) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel90To80(), 1.1F);
        } else if (progress < 80 && progress >= 70) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel80To70(), 1.0F);
        } else if (progress < 70 && progress >= 60) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel70To60(), 1.0F);
        } else if (progress < 60 && progress >= 50) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel60To50(), 1.0F);
        } else if (progress < 50 && progress >= 40) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel50To40(), 1.0F);
        } else if (progress < 40 && progress >= 30) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel40To30(), 1.0F);
        } else if (progress < 30 && progress >= 20) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel30To20(), 1.0F);
        } else if (progress < 20 && progress >= 10) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel20To10(), 1.0F);
        } else if (progress < 10 && progress >= 0) {
            selectedFilter = FilterOpacity.getAmazonFilter(getBlueKnotsLevel10To0(), 1.0F);
        }
        return selectedFilter;
    }

    /**
     * All ten knot sets share the x values 0, 11, 36, 86, 167 and 255 and differ only in y, with
     * both ends fixed at (0,0) and (255,255).
     */
    public static Point[] getBlueKnotsLevel100() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 40),
                new Point(36, 99),
                new Point(86, 151),
                new Point(167, 209),
                new Point(255, 255)};
    }

    /**
     * From set to set, y at x=11 goes 40, 36, 32, 29, 26, 23, 20, 17, 14, 11 and y at x=36 falls
     * by 7 from 99 to 36. At x=167, y drops 19 from this set's 209 to 190 and then by 3 per band
     * down to 169, then 167.
     */
    public static Point[] getBlueKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 36),
                new Point(36, 92),
                new Point(86, 144),
                new Point(167, 190),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 32),
                new Point(36, 85),
                new Point(86, 137),
                new Point(167, 187),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 29),
                new Point(36, 78),
                new Point(86, 130),
                new Point(167, 184),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 26),
                new Point(36, 71),
                new Point(86, 123),
                new Point(167, 181),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 23),
                new Point(36, 64),
                new Point(86, 114),
                new Point(167, 178),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 20),
                new Point(36, 57),
                new Point(86, 107),
                new Point(167, 175),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 17),
                new Point(36, 50),
                new Point(86, 100),
                new Point(167, 172),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 14),
                new Point(36, 43),
                new Point(86, 93),
                new Point(167, 169),
                new Point(255, 255),};
    }

    /**
     * Every knot here has y equal to x; this is the end point of the sequence, used for progress
     * 0–9.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(11, 11),
                new Point(36, 36),
                new Point(86, 86),
                new Point(167, 167),
                new Point(255, 255)};
    }
}
