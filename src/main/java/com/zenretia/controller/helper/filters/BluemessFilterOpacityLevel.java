/*
 * Turns a 0–100 slider value into a Bluemess filter. It chooses one of ten eight-knot arrays plus
 * an int and passes them with the Context to FilterOpacity.getBlueMessFilter. Progress is split
 * into ten bands of ten with the lower bound inclusive and 100 folded into the top band. As
 * progress falls, both the knots and the int move step by step toward a set where y equals x and
 * an int of 0. A fresh array is built per call, and a value outside 0–100 yields null.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

public final class BluemessFilterOpacityLevel {

    /**
     * Across the bands from top to bottom the int runs 30, 27, 23, 20, 16, 13, 9, 3, 2, 0. For
     * example, progress 45 fails every test above 40 and picks the 50To40 knots with 13.
     */
    public static Filter setSelectedOpacityLevel(int progress, Context context) {
        // Returned as null when progress lies outside 0–100, since no branch then assigns it.
        Filter selectedFilter = null;
        if (progress <= 100 && progress >= 90) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel100(), 30);
        } else if (progress < 90 && progress >= 80) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel90To80(), 27);
        } else if (progress < 80 && progress >= 70) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel80To70(), 23);
        } else if (progress < 70 && progress >= 60) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel70To60(), 20);
        } else if (progress < 60 && progress >= 50) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel60To50(), 16);
        } else if (progress < 50 && progress >= 40) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel50To40(), 13);
        } else if (progress < 40 && progress >= 30) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel40To30(), 9);
        } else if (progress < 30 && progress >= 20) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel30To20(), 3);
        } else if (progress < 20 && progress >= 10) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel20To10(), 2);
        } else if (progress < 10 && progress >= 0) {
            selectedFilter = FilterOpacity.getBlueMessFilter(context, getRedKnotsLevel10To0(), 0);
        }
        return selectedFilter;
    }

    /**
     * Every set uses the x values 0, 86, 117, 146, 170, 200, 225 and 255. In this strongest set y
     * sits below x up to 146 (86 maps to 34) and above it from 170 on (200 maps to 214).
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 34),
                new Point(117, 41),
                new Point(146, 80),
                new Point(170, 151),
                new Point(200, 214),
                new Point(225, 242),
                new Point(255, 255)};
    }

    /**
     * Between neighbouring sets, y at x=86 rises by 6 per band (34, 40, 46 … 82) with a last step
     * of 4 to 86. Meanwhile y at x=200 falls by 1 or 2 (214, 212, 211, 209, 208 …), so the low and
     * high parts of the curve close in on y equal to x from opposite sides.
     */
    public static Point[] getRedKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 40),
                new Point(117, 50),
                new Point(146, 88),
                new Point(170, 153),
                new Point(200, 212),
                new Point(225, 240),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 46),
                new Point(117, 59),
                new Point(146, 96),
                new Point(170, 155),
                new Point(200, 211),
                new Point(225, 238),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 52),
                new Point(117, 68),
                new Point(146, 104),
                new Point(170, 157),
                new Point(200, 209),
                new Point(225, 236),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 58),
                new Point(117, 77),
                new Point(146, 112),
                new Point(170, 159),
                new Point(200, 208),
                new Point(225, 234),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 64),
                new Point(117, 86),
                new Point(146, 120),
                new Point(170, 161),
                new Point(200, 206),
                new Point(225, 232),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 70),
                new Point(117, 95),
                new Point(146, 128),
                new Point(170, 163),
                new Point(200, 205),
                new Point(225, 230),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 76),
                new Point(117, 103),
                new Point(146, 136),
                new Point(170, 165),
                new Point(200, 203),
                new Point(225, 228),
                new Point(255, 255)};
    }

    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 82),
                new Point(117, 111),
                new Point(146, 144),
                new Point(170, 167),
                new Point(200, 202),
                new Point(225, 226),
                new Point(255, 255)};
    }

    /**
     * All knots here have y equal to x, and this set is paired with an int of 0 for progress 0–9.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(86, 86),
                new Point(117, 117),
                new Point(146, 146),
                new Point(170, 170),
                new Point(200, 200),
                new Point(225, 225),
                new Point(255, 255)};
    }
}
