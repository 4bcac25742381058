/*
 * Maps an integer opacity level to a tone-curve Filter, built by FilterOpacity.getToneCurveFilter2
 * from two knot arrays passed in order: an RGB curve and a red curve. setSelectedOpacityLevel
 * checks the buckets from the top down and calls the matching pair of getters, each of which
 * returns a newly allocated Point array. Within each curve the x positions never change. Lowering
 * the level moves the y outputs step by step until both curves in the lowest bucket lie on y = x.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Has only static methods and no fields, so calls share no state.
 */
public final class ToneCurveOpacityLevel {

    // Picks the curve knots for the opacity bucket; returns null for levels outside 0..100.
    public static Filter setSelectedOpacityLevel(int selectedOpacityLevel){

        // At most one branch assigns this, because the buckets do not overlap.
        Filter myFilter = null;

        // Buckets include their lower bound and exclude their upper one; the top bucket also takes
        // 100 and the bottom one covers 0 to 9. Level 45 fails the first five tests and passes <
        // 50 && >= 40, so it gets the 50To40 pair: RGB middle knot (175, 159) and red knots (125,
        // 132), (177, 184), (213, 218).
        if (selectedOpacityLevel <= 100 && selectedOpacityLevel >= 90)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel100() ,getRedKnotsLevel100());
        else if (selectedOpacityLevel < 90 && selectedOpacityLevel >= 80)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel90To80() ,getRedKnotsLevel90To80());
        else if (selectedOpacityLevel < 80 && selectedOpacityLevel >= 70)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel80To70() ,getRedKnotsLevel80To70());
        else if (selectedOpacityLevel < 70 && selectedOpacityLevel >= 60)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel70To60() ,getRedKnotsLevel70To60());
        else if (selectedOpacityLevel < 60 && selectedOpacityLevel >= 50)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel60To50() ,getRedKnotsLevel60To50());
        else if (selectedOpacityLevel < 50 && selectedOpacityLevel >= 40)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel50To40() ,getRedKnotsLevel50To40());
        else if (selectedOpacityLevel < 40 && selectedOpacityLevel >= 30)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel40To30() ,getRedKnotsLevel40To30());
        else if (selectedOpacityLevel < 30 && selectedOpacityLevel >= 20)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel30To20() ,getRedKnotsLevel30To20());
        else if (selectedOpacityLevel < 20 && selectedOpacityLevel >= 10)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel20To10() ,getRedKnotsLevel20To10());
        else if (selectedOpacityLevel < 10 && selectedOpacityLevel >= 0)
            myFilter = FilterOpacity.getToneCurveFilter2(getRGBKnotsLevel10To0() ,getRedKnotsLevel10To0());

        return myFilter;
    }

    /**
     * Three RGB knots, of which only the middle one at x = 175 changes between buckets; here it
     * maps to 139, below the diagonal.
     */
    public static Point[] getRGBKnotsLevel100() {
        return new Point[]{
                new Point(0, 0), new Point(175, 139),
                new Point(255, 255)
        };
    }

    /**
     * Each step down raises the RGB middle y by four (139, 143, 147 and so on) until it reaches
     * 175.
     */
    public static Point[] getRGBKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0), new Point(175, 143),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0), new Point(175, 147),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0), new Point(175, 151),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0), new Point(175, 155),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0), new Point(175, 159),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0), new Point(175, 163),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0), new Point(175, 167),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0), new Point(175, 171),
                new Point(255, 255)
        };
    }

    /**
     * The middle knot at (175, 175) puts all three RGB knots on y = x, so this curve leaves values
     * unchanged.
     */
    public static Point[] getRGBKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0), new Point(175, 175),
                new Point(255, 255)
        };
    }

    /**
     * Five red knots at x = 0, 125, 177, 213, 255, with both ends fixed on y = x; here the middle
     * knots sit above the diagonal, by 22 at x = 125.
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{
                new Point(0, 0), new Point(125, 147),
                new Point(177, 199), new Point(213, 228),
                new Point(255, 255)
        };
    }

    /**
     * Down to 40To30, the red 125 and 177 knots fall by three per bucket and the 213 knot by two,
     * giving 144, 196 and 226 here.
     */
    public static Point[] getRedKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0), new Point(125, 144),
                new Point(177, 196), new Point(213, 226),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0), new Point(125, 141),
                new Point(177, 193), new Point(213, 224),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0), new Point(125, 138),
                new Point(177, 190), new Point(213, 222),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0), new Point(125, 135),
                new Point(177, 187), new Point(213, 220),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0), new Point(125, 132),
                new Point(177, 184), new Point(213, 218),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0), new Point(125, 129),
                new Point(177, 181), new Point(213, 216),
                new Point(255, 255)
        };
    }

    /**
     * The steps shrink near the bottom: 127, 179 and 214 here, against 129, 181 and 216 one bucket
     * up.
     */
    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0), new Point(125, 127),
                new Point(177, 179), new Point(213, 214),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0), new Point(125, 126),
                new Point(177, 178), new Point(213, 213),
                new Point(255, 255)
        };
    }

    /**
     * Every red knot lies on y = x, so together with the RGB knots of this bucket both curves are
     * the identity.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0), new Point(125, 125),
                new Point(177, 177), new Point(213, 213),
                new Point(255, 255)
        };
    }
}
