/*
 * Picks one of ten preset sets of colour-curve knots from a 0–100 opacity value. It hands that
 * set, with the Android Context, to FilterOpacity.getAweStruckVibeFilter to build a Filter.
 * setSelectedOpacityLevel is the only method that ties the parts together: it tests the value
 * against descending ten-point bands and calls the four matching knot getters, one each for the
 * combined RGB curve and the red, green and blue curves. The getters hold no state and build a
 * fresh array on every call, so they can be read in any order. Across bands the knots move step by
 * step from the strongest curve down to the straight diagonal of the lowest band.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Holds no fields and every member is static, so the class is used only through its methods.
 */
public final class StruckFilterOpacityLevel {
    /**
     * Bands are checked from high to low. Each band includes its lower bound and excludes its
     * upper one, except the first, which accepts 90 through 100 inclusive. So 100 and 90 both get
     * the Level100 tables, 89 gets the Level90To80 tables, and 0 through 9 get the Level10To0
     * tables. Values above 100 or below 0 match no band and fall through to null, so callers must
     * check the result before applying it.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel,Context mContext) {
        if(opacityLevel<=100 && opacityLevel>=90){
            // The Context is passed straight through; this class does not use it itself.
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel100(), getRedKnotsLevel100(), getGreenKnotsLevel100(),
                    getBlueKnotsLevel100());
        } else if(opacityLevel<90 && opacityLevel>=80){
            // The getter names run one step above the values they serve: 80 to 89 uses the tables
            // named 90To80, and each later band follows the same pattern.
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel90To80(), getRedKnotsLevel90To80(), getGreenKnotsLevel90To80(),
                    getBlueKnotsLevel90To80());
        }else if(opacityLevel<80 && opacityLevel>=70){
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel80To70(), getRedKnotsLevel80To70(), getGreenKnotsLevel80To70(),
                    getBlueKnotsLevel80To70());
        }else if(opacityLevel<70 && opacityLevel>=60){
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel70To60(), getRedKnotsLevel70To60(), getGreenKnotsLevel70To60(),
                    getBlueKnotsLevel70To60());
        }else if(opacityLevel<60 && opacityLevel>=50){
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel60To50(), getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(),
                    getBlueKnotsLevel60To50());
        }else if(opacityLevel<50 && opacityLevel>=40){
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel50To40(), getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(),
                    getBlueKnotsLevel50To40());
        }else if(opacityLevel<40 && opacityLevel>=30){
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel40To30(), getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(),
                    getBlueKnotsLevel40To30());
        }else if(opacityLevel<30 && opacityLevel>=20){
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel30To20(), getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(),
                    getBlueKnotsLevel30To20());
        }else if(opacityLevel<20 && opacityLevel>=10){
            // Values 10 to 19 land here, on tables one step short of the diagonal.
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel20To10(), getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(),
                    getBlueKnotsLevel20To10());
        }else if(opacityLevel<10 && opacityLevel>=0){
            // The lowest band's tables lie on the diagonal, so this call receives curves in which
            // every knot maps an input to itself.
            return FilterOpacity.getAweStruckVibeFilter(mContext,
                    getRGBKnotsLevel10To0(), getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(),
                    getBlueKnotsLevel10To0());
        }else {
            // Reached only for a negative value or one above 100; no filter is built then.
            return null;
        }
    }

    /**
     * Combined-channel knots for the strongest band. Each Point pairs an input level (x) with an
     * output level (y), and the ends are pinned at (0,0) and (255,255). The three inner knots sit
     * below the diagonal; for example, input 80 maps to 43, so mid-tones come out darker.
     */
    public static Point[] getRGBKnotsLevel100() {
        // A new array is built on each call, so a caller that changes the returned array does not
        // change later results.
        return new Point[]{
                new Point(0, 0),
                new Point(80, 43),
                new Point(149, 102),
                new Point(201, 173),
                new Point(255, 255)
        };
    }

    /**
     * Same x positions as the strongest band, with each inner y moved toward the diagonal: at x=80
     * from 43 to 47, at 149 from 102 to 107, at 201 from 173 to 176.
     */
    public static Point[] getRGBKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 47),
                new Point(149, 107),
                new Point(201, 176),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 51),
                new Point(149, 112),
                new Point(201, 179),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 55),
                new Point(149, 117),
                new Point(201, 182),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 59),
                new Point(149, 122),
                new Point(201, 185),
                new Point(255, 255)
        };
    }

    /**
     * In this middle table the x=149 knot maps to 127, roughly halfway between 102 in the
     * strongest table and 149 in the straight one.
     */
    public static Point[] getRGBKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 63),
                new Point(149, 127),
                new Point(201, 188),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 67),
                new Point(149, 132),
                new Point(201, 191),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 71),
                new Point(149, 137),
                new Point(201, 194),
                new Point(255, 255)
        };
    }

    public static Point[] getRGBKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 75),
                new Point(149, 142),
                new Point(201, 197),
                new Point(255, 255)
        };
    }

    /**
     * Every knot lies on the diagonal (x equals y), so this table describes a curve that leaves
     * levels unchanged. The step into it at x=80 is 5 (75 to 80), not the 4 seen between earlier
     * bands.
     */
    public static Point[] getRGBKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(80, 80),
                new Point(149, 149),
                new Point(201, 201),
                new Point(255, 255)
        };
    }

    /**
     * Red knots bend the other way from the combined curve. Each inner y is above x, for example
     * 125 maps to 147, which lifts red mid-tones.
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 147),
                new Point(177, 199),
                new Point(213, 228),
                new Point(255, 255)
        };
    }

    /**
     * From one band to the next, red outputs drop by 3 at x=125 and x=177 (147, 144, 141 and so
     * on), and by 2 at x=213 (228, 226, 224).
     */
    public static Point[] getRedKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 144),
                new Point(177, 196),
                new Point(213, 226),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 141),
                new Point(177, 193),
                new Point(213, 224),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 138),
                new Point(177, 190),
                new Point(213, 222),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 135),
                new Point(177, 187),
                new Point(213, 220),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 132),
                new Point(177, 184),
                new Point(213, 218),
                new Point(255, 255)
        };
    }

    /**
     * From here on the red steps shrink: at x=125 the outputs go 130, 128, 126, 125, so the gap to
     * the diagonal closes unevenly rather than linearly.
     */
    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 130),
                new Point(177, 181),
                new Point(213, 216),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 128),
                new Point(177, 179),
                new Point(213, 215),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 126),
                new Point(177, 178),
                new Point(213, 214),
                new Point(255, 255)
        };
    }

    /**
     * Straight-line red table for the lowest band: the same shape as the combined one at that
     * level, but with knots at 125, 177 and 213.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(125, 125),
                new Point(177, 177),
                new Point(213, 213),
                new Point(255, 255)
        };
    }

    /**
     * Green uses four inner knots instead of three, so its arrays have six points. Code reading
     * these tables must not assume the same knot count for every channel.
     */
    public static Point[] getGreenKnotsLevel100() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 76),
                new Point(103, 130),
                new Point(167, 192),
                new Point(211, 229),
                new Point(255, 255)
        };
    }

    /**
     * At x=57 the green output goes 76, 73, 70, 67 across the first bands, then drops by 2 and
     * finally by 1 per band down to 57.
     */
    public static Point[] getGreenKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 73),
                new Point(103, 127),
                new Point(167, 189),
                new Point(211, 227),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 70),
                new Point(103, 124),
                new Point(167, 186),
                new Point(211, 225),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 67),
                new Point(103, 121),
                new Point(167, 183),
                new Point(211, 223),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 65),
                new Point(103, 118),
                new Point(167, 180),
                new Point(211, 221),
                new Point(255, 255)
        };
    }

    /**
     * In the middle green table every inner knot is still above the diagonal, e.g. 103 maps to 115
     * and 211 to 219.
     */
    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 63),
                new Point(103, 115),
                new Point(167, 177),
                new Point(211, 219),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 61),
                new Point(103, 112),
                new Point(167, 174),
                new Point(211, 217),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 59),
                new Point(103, 109),
                new Point(167, 171),
                new Point(211, 215),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 58),
                new Point(103, 106),
                new Point(167, 169),
                new Point(211, 213),
                new Point(255, 255)
        };
    }

    /**
     * Identity green table with all six knots on the diagonal.
     */
    public static Point[] getGreenKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(57, 57),
                new Point(103, 103),
                new Point(167, 167),
                new Point(211, 211),
                new Point(255, 255)
        };
    }

    /**
     * Blue has five inner knots, seven points in all, and like red and green it sits above the
     * diagonal; at x=38 the output is 62.
     */
    public static Point[] getBlueKnotsLevel100() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 62),
                new Point(75, 112),
                new Point(116, 158),
                new Point(171, 204),
                new Point(212, 233),
                new Point(255, 255)
        };
    }

    /**
     * Blue outputs at x=75 fall by 4 per band (112, 108, 104 and so on) and reach 80 two tables
     * before the end.
     */
    public static Point[] getBlueKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 59),
                new Point(75, 108),
                new Point(116, 153),
                new Point(171, 200),
                new Point(212, 230),
                new Point(255, 255)
        };
    }

    public static Point[] getBlueKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 56),
                new Point(75, 104),
                new Point(116, 148),
                new Point(171, 196),
                new Point(212, 227),
                new Point(255, 255)
        };
    }

    public static Point[] getBlueKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 53),
                new Point(75, 100),
                new Point(116, 143),
                new Point(171, 192),
                new Point(212, 224),
                new Point(255, 255)
        };
    }

    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 50),
                new Point(75, 96),
                new Point(116, 138),
                new Point(171, 188),
                new Point(212, 221),
                new Point(255, 255)
        };
    }

    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 47),
                new Point(75, 92),
                new Point(116, 133),
                new Point(171, 184),
                new Point(212, 219),
                new Point(255, 255)
        };
    }

    /**
     * At x=116 the blue output drops by 5 per band down to 128 in this table, then by 4, giving
     * 124, 120 and finally 116.
     */
    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 44),
                new Point(75, 88),
                new Point(116, 128),
                new Point(171, 180),
                new Point(212, 217),
                new Point(255, 255)
        };
    }

    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 42),
                new Point(75, 84),
                new Point(116, 124),
                new Point(171, 176),
                new Point(212, 215),
                new Point(255, 255)
        };
    }

    public static Point[] getBlueKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 40),
                new Point(75, 80),
                new Point(116, 120),
                new Point(171, 173),
                new Point(212, 213),
                new Point(255, 255)
        };
    }

    /**
     * Lowest-band blue table: all seven knots lie on the diagonal, matching the other Level10To0
     * getters.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(38, 38),
                new Point(75, 75),
                new Point(116, 116),
                new Point(171, 171),
                new Point(212, 212),
                new Point(255, 255)
        };
    }
}
