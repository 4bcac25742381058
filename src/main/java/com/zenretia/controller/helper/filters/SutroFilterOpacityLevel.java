/*
 * Maps an integer opacity level to a Sutro-style curve Filter, built by
 * FilterOpacity.getSutroFilter from three knot arrays passed in red, green, blue order.
 * setSelectedOpacityLevel tests the level against the buckets from the top down and calls the
 * matching trio of getters, each of which allocates a fresh Point array on every call. Within each
 * channel the x positions stay the same in every bucket and only the y outputs shift, so lower
 * levels move the red knots step by step onto the line y = x.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Has only static methods and no fields, so calls share no state and each caller gets its own
 * arrays.
 */
public final class SutroFilterOpacityLevel {

    // Picks the curve knots for the opacity bucket; returns null for levels outside the handled ranges.
    public static Filter setSelectedOpacityLevel(int selectedOpacityLevel){

        // At most one branch below assigns this, because the tested ranges do not overlap.
        Filter myFilter = null;

        // Each bucket includes its lower bound and excludes its upper one, except that the first
        // also takes 100. Getters are named by the bucket's upper bound, so level 85 fails this
        // test (85 < 90), passes the next one and gets the 90To80 knots, while level 95 gets the
        // Level100 knots.
        if (selectedOpacityLevel <= 100 && selectedOpacityLevel >= 90)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel100() ,getGreenKnotsLevel100() ,getBlueKnotsLevel100());
        else if (selectedOpacityLevel < 90 && selectedOpacityLevel >= 80)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel90To80() ,getGreenKnotsLevel90To80() ,getBlueKnotsLevel90To80());
        else if (selectedOpacityLevel < 80 && selectedOpacityLevel >= 70)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel80To70() ,getGreenKnotsLevel80To70() ,getBlueKnotsLevel80To70());
        else if (selectedOpacityLevel < 70 && selectedOpacityLevel >= 60)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel70To60() ,getGreenKnotsLevel70To60() ,getBlueKnotsLevel70To60());
        else if (selectedOpacityLevel < 60 && selectedOpacityLevel >= 50)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel60To50() ,getGreenKnotsLevel60To50() ,getBlueKnotsLevel60To50());
        else if (selectedOpacityLevel < 50 && selectedOpacityLevel >= 40)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel50To40() ,getGreenKnotsLevel50To40() ,getBlueKnotsLevel50To40());
        else if (selectedOpacityLevel < 40 && selectedOpacityLevel >= 30)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel40To30() ,getGreenKnotsLevel40To30() ,getBlueKnotsLevel40To30());
        else if (selectedOpacityLevel < 30 && selectedOpacityLevel >= 20)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel30To20() ,getGreenKnotsLevel30To20() ,getBlueKnotsLevel30To20());
        else if (selectedOpacityLevel < 20 && selectedOpacityLevel >= 10)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel20To10() ,getGreenKnotsLevel20To10() ,getBlueKnotsLevel20To10());
        else if (selectedOpacityLevel < 10 && selectedOpacityLevel >= 5)
            myFilter = FilterOpacity.getSutroFilter(getRedKnotsLevel10To0() ,getGreenKnotsLevel10To0() ,getBlueKnotsLevel10To0());
        else if (selectedOpacityLevel == 0)
            myFilter = FilterOpacity.getSutroFilter(null ,null ,null);

        // Levels 5 to 9 end up with the 10To0 knots. Level 0 gets whatever getSutroFilter builds
        // when it is given null for all three channels.
        return myFilter;
    }

    /**
     * Six red knots at x = 0, 40, 90, 145, 235, 255, the same positions every red getter uses;
     * here 145 is lifted to 155 and 255 is pulled down to 235.
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{
                new Point(0, 0), new Point(40, 35),
                new Point(90, 92), new Point(145, 155),
                new Point(235, 230), new Point(255, 235)
        };
    }

    /**
     * From one bucket to the next, the red y at x = 145 drops by one and the y at x = 255 rises by
     * two, giving 154 and 237 here.
     */
    public static Point[] getRedKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0), new Point(40, 36),
                new Point(90, 91), new Point(145, 154),
                new Point(235, 230), new Point(255, 237)
        };
    }

    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0), new Point(40, 37),
                new Point(90, 90), new Point(145, 153),
                new Point(235, 231), new Point(255, 239)
        };
    }

    public static Point[] getRedKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0), new Point(40, 38),
                new Point(90, 90), new Point(145, 152),
                new Point(235, 232), new Point(255, 241)
        };
    }

    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0), new Point(40, 39),
                new Point(90, 90), new Point(145, 151),
                new Point(235, 233), new Point(255, 243)
        };
    }

    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0), new Point(40, 40),
                new Point(90, 90), new Point(145, 150),
                new Point(235, 234), new Point(255, 245)
        };
    }

    /**
     * From this bucket on, the 40 and 90 knots sit on y = x, and the top knot climbs by three
     * instead of two, to 248 here and 251 in the next bucket.
     */
    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0), new Point(40, 40),
                new Point(90, 90), new Point(145, 149),
                new Point(235, 235), new Point(255, 248)
        };
    }

    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0), new Point(40, 40),
                new Point(90, 90), new Point(145, 148),
                new Point(235, 235), new Point(255, 251)
        };
    }

    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0), new Point(40, 40),
                new Point(90, 90), new Point(145, 147),
                new Point(235, 235), new Point(255, 253)
        };
    }

    /**
     * Every red knot here has y equal to x, so the red curve passes values through unchanged for
     * this bucket.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0), new Point(40, 40),
                new Point(90, 90), new Point(145, 145),
                new Point(235, 235), new Point(255, 255)
        };
    }

    /**
     * Five green knots at x = 0, 62, 155, 210, 255. The last one stays at 225 in every bucket
     * except 10To0.
     */
    public static Point[] getGreenKnotsLevel100() {
        return new Point[]{
                new Point(0, 0), new Point(62, 50),
                new Point(155, 140), new Point(210, 188),
                new Point(255, 225)
        };
    }

    /**
     * Each step down lifts the three middle green knots by one to three, giving 51, 142 and 191
     * here.
     */
    public static Point[] getGreenKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0), new Point(62, 51),
                new Point(155, 142), new Point(210, 191),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0), new Point(62, 52),
                new Point(155, 144), new Point(210, 194),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0), new Point(62, 53),
                new Point(155, 146), new Point(210, 197),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0), new Point(62, 54),
                new Point(155, 148), new Point(210, 200),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0), new Point(62, 56),
                new Point(155, 150), new Point(210, 202),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0), new Point(62, 57),
                new Point(155, 151), new Point(210, 204),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0), new Point(62, 58),
                new Point(155, 152), new Point(210, 206),
                new Point(255, 225)
        };
    }

    public static Point[] getGreenKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0), new Point(62, 60),
                new Point(155, 153), new Point(210, 208),
                new Point(255, 225)
        };
    }

    /**
     * The green curve in the lowest bucket is not the identity: its middle knots lie on y = x, but
     * 255 maps to 240.
     */
    public static Point[] getGreenKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0), new Point(62, 62),
                new Point(155, 155), new Point(210, 210),
                new Point(255, 240)
        };
    }

    /**
     * Five blue knots at x = 0, 80, 128, 182, 255. The 0 and 80 knots lie on y = x in every
     * bucket.
     */
    public static Point[] getBlueKnotsLevel100() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 112), new Point(182, 145),
                new Point(255, 220)
        };
    }

    /**
     * Per bucket the blue 128 knot rises by two through 30To20 and the 182 knot by four through
     * 20To10, giving 114 and 149 here.
     */
    public static Point[] getBlueKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 114), new Point(182, 149),
                new Point(255, 221)
        };
    }

    public static Point[] getBlueKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 116), new Point(182, 153),
                new Point(255, 222)
        };
    }

    public static Point[] getBlueKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 118), new Point(182, 157),
                new Point(255, 223)
        };
    }

    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 120), new Point(182, 161),
                new Point(255, 224)
        };
    }

    /**
     * From this bucket on, the blue top knot stays at 225, the same value as the green top knot.
     */
    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 122), new Point(182, 165),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 124), new Point(182, 169),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 126), new Point(182, 173),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 127), new Point(182, 177),
                new Point(255, 225)
        };
    }

    /**
     * In this bucket 128 maps to itself, the 182 knot moves from 177 in 20To10 to 175, and the top
     * knot jumps from 225 to 250.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0), new Point(80, 80),
                new Point(128, 128), new Point(182, 175),
                new Point(255, 250)
        };
    }
}
