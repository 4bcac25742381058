/*
 * Turns a 0–100 slider value into a Clarendon filter. For each band it builds three four-knot
 * arrays from the red, green and blue getters, picks a float and an int, and passes all five to
 * FilterOpacity.getClarendon. Progress falls into ten bands of ten with the lower bound inclusive
 * and 100 in the top band. As progress falls, the middle knots of every array move toward y equal
 * to x, the float drops from 1.5F to 1.0F and the int rises from -10 to -1. Values outside 0–100
 * give null.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

public class ClarendonFilterOpacityLevel {

    /**
     * The float falls by 0.1F per band from 1.5F to 1.0F at 40–49 and stays 1.0F below that, while
     * the int goes -10, -9 … -1, one step per band. Progress 63 therefore picks the 70To60 arrays
     * with 1.2F and -7.
     */
    public static Filter setSelectedOpacityLevel(int progress) {
        // Left null for progress below 0 or above 100, because no branch matches.
        Filter selectedFilter = null;
        if (progress <= 100 && progress >= 90) {
            // Every branch pairs the red, green and blue getters that share one level name, so a
            // change to one level's knots only affects that band; all three arrays are built anew
            // on each call.
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel100(), getGreenKnotsLevel100(), getBlueKnotsLevel100(), 1.5F, -10);
        } else if (progress < 90 && progress >= 80) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel90To80(), getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80(), 1.4F, -9);
        } else if (progress < 80 && progress >= 70) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel80To70(), getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70(), 1.3F, -8);
        } else if (progress < 70 && progress >= 60) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel70To60(), getGreenKnotsLevel70To60(), getBlueKnotsLevel70To60(), 1.2F, -7);
        } else if (progress < 60 && progress >= 50) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50(), 1.1F, -6);
        } else if (progress < 50 && progress >= 40) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40(), 1.0F, -5);
        } else if (progress < 40 && progress >= 30) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30(), 1.0F, -4);
        } else if (progress < 30 && progress >= 20) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20(), 1.0F, -3);
        } else if (progress < 20 && progress >= 10) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10(), 1.0F, -2);
        } else if (progress < 10 && progress >= 0) {
            selectedFilter = FilterOpacity.getClarendon(getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0(), 1.0F, -1);
        }
        return selectedFilter;
    }

    /**
     * All red sets have knots at x = 0, 56, 196 and 255. From the top band down, y at 56 goes 68,
     * 66, 64, 62, then falls by 1 to 56, and y at 196 falls by 1 per band from 206 to 196.
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{new Point(0, 0), new Point(56, 68), new Point(196, 206), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel90To80() {
        return new Point[]{new Point(0, 0), new Point(56, 66), new Point(196, 205), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{new Point(0, 0), new Point(56, 64), new Point(196, 204), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel70To60() {
        return new Point[]{new Point(0, 0), new Point(56, 62), new Point(196, 203), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{new Point(0, 0), new Point(56, 61), new Point(196, 202), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{new Point(0, 0), new Point(56, 60), new Point(196, 201), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{new Point(0, 0), new Point(56, 59), new Point(196, 200), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{new Point(0, 0), new Point(56, 58), new Point(196, 199), new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{new Point(0, 0), new Point(56, 57), new Point(196, 198), new Point(255, 255)};
    }

    /**
     * Red knots with y equal to x, used for progress 0–9.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{new Point(0, 0), new Point(56, 56), new Point(196, 196), new Point(255, 255)};
    }

    /**
     * Green sets use x = 0, 46, 160 and 255. From the top band down, y at 46 falls by 4 per band
     * from 77 to 45, and y at 160 falls by 5 from 200 to 170, then goes 166, 162 and 160.
     */
    public static Point[] getGreenKnotsLevel100() {
        return new Point[]{new Point(0, 0), new Point(46, 77), new Point(160, 200), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel90To80() {
        return new Point[]{new Point(0, 0), new Point(46, 73), new Point(160, 195), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel80To70() {
        return new Point[]{new Point(0, 0), new Point(46, 69), new Point(160, 190), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel70To60() {
        return new Point[]{new Point(0, 0), new Point(46, 65), new Point(160, 185), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[]{new Point(0, 0), new Point(46, 61), new Point(160, 180), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[]{new Point(0, 0), new Point(46, 57), new Point(160, 175), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel40To30() {
        return new Point[]{new Point(0, 0), new Point(46, 53), new Point(160, 170), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[]{new Point(0, 0), new Point(46, 49), new Point(160, 166), new Point(255, 255)};
    }

    /**
     * Here y at 46 is 45, one below x, before the 10To0 set returns to 46.
     */
    public static Point[] getGreenKnotsLevel20To10() {
        return new Point[]{new Point(0, 0), new Point(46, 45), new Point(160, 162), new Point(255, 255)};
    }

    /**
     * Green knots with y equal to x, used for progress 0–9.
     */
    public static Point[] getGreenKnotsLevel10To0() {
        return new Point[]{new Point(0, 0), new Point(46, 46), new Point(160, 160), new Point(255, 255)};
    }

    /**
     * Blue sets use x = 0, 33, 126 and 255, and both middle y values fall by 6 per band. At 33
     * they go from 86 to 38 then 33, and at 126 from 180 down to 126.
     */
    public static Point[] getBlueKnotsLevel100() {
        return new Point[]{new Point(0, 0), new Point(33, 86), new Point(126, 180), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel90To80() {
        return new Point[]{new Point(0, 0), new Point(33, 80), new Point(126, 174), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel80To70() {
        return new Point[]{new Point(0, 0), new Point(33, 74), new Point(126, 168), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel70To60() {
        return new Point[]{new Point(0, 0), new Point(33, 68), new Point(126, 162), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{new Point(0, 0), new Point(33, 62), new Point(126, 156), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{new Point(0, 0), new Point(33, 56), new Point(126, 150), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{new Point(0, 0), new Point(33, 50), new Point(126, 144), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{new Point(0, 0), new Point(33, 44), new Point(126, 138), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel20To10() {
        return new Point[]{new Point(0, 0), new Point(33, 38), new Point(126, 132), new Point(255, 255)};
    }

    /**
     * Blue knots with y equal to x; even with all three 10To0 sets, this band still passes the
     * float 1.0F and the int -1.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        return new Point[]{new Point(0, 0), new Point(33, 33), new Point(126, 126), new Point(255, 255)};
    }
}
