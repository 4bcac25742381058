/*
 * Builds an early-bird filter whose strength follows an integer opacity level from 0 to 100.
 * setSelectedOpacityLevel picks one of five bands and passes FilterOpacity.getEarlyBirdFilter
 * three Point arrays, one each for red, green and blue, taken from the matching getters. Below 30
 * it passes nulls instead of arrays. Each point pairs an x from 0 to 255 with a y value, and at
 * lower levels the y values sit closer to x, ending in the 10To0 getters, where every y equals its
 * x. Every getter builds a new array on each call, so callers share no state.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

public final class EarlyBirdFilterOpacityLevel {

    /**
     * Bands are checked from the top down: 90 to 100, 70 to 89, 50 to 69, 30 to 49, then 0 to 29.
     * For example, 75 fails the first test and takes the 90To70 arrays, and 30 takes the 50To30
     * arrays.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel) {
        // Remains null when no band matches, so a level above 100 or below 0 returns null instead
        // of a filter.
        Filter filter = null;
        if (opacityLevel <= 100 && opacityLevel >= 90) {
            filter = FilterOpacity.getEarlyBirdFilter(getRedKnotsLevel100(), getGreenKnotsLevel100(), getBlueKnotsLevel100());
        } else if(opacityLevel < 90 && opacityLevel >= 70) {
            filter = FilterOpacity.getEarlyBirdFilter(getRedKnotsLevel90To70(), getGreenKnotsLevel90To70(), getBlueKnotsLevel90To70());
        } else if(opacityLevel < 70 && opacityLevel >= 50) {
            filter = FilterOpacity.getEarlyBirdFilter(getRedKnotsLevel70To50(), getGreenKnotsLevel70To50(), getBlueKnotsLevel70To50());
        } else if(opacityLevel < 50 && opacityLevel >= 30) {
            filter = FilterOpacity.getEarlyBirdFilter(getRedKnotsLevel50To30(), getGreenKnotsLevel50To30(), getBlueKnotsLevel50To30());
        } else if(opacityLevel < 30 && opacityLevel >= 0) {
            // From 0 to 29, all three channel arguments are null rather than arrays, so the result
            // depends on how getEarlyBirdFilter treats null.
            filter = FilterOpacity.getEarlyBirdFilter(null, null, null);
        }

        return filter;
    }

    /**
     * Strongest red set: six points whose y exceeds x by 25, 35, 50, 60 and 10 before meeting at
     * (255, 255). For example, 45 maps to 80.
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{
                new Point(0, 25),
                new Point(45, 80),
                new Point(85, 135),
                new Point(120, 180),
                new Point(230, 240),
                new Point(255, 255)
        };
    }

    /**
     * Uses the same six x values as the level-100 red set, with each of the first five y values 10
     * lower, such as 0 to 15 instead of 25.
     */
    public static Point[] getRedKnotsLevel90To70() {
        return new Point[]{
                new Point(0, 15),
                new Point(45, 70),
                new Point(85, 125),
                new Point(120, 170),
                new Point(230, 230),
                new Point(255, 255)
        };
    }

    /**
     * The lifts over the first four points shrink to 10, 10, 15 and 40, while (230, 230) and (255,
     * 255) already have y equal to x.
     */
    public static Point[] getRedKnotsLevel70To50() {
        return new Point[] {
                new Point(0, 10),
                new Point(45, 55),
                new Point(85, 100),
                new Point(120, 160),
                new Point(230, 230),
                new Point(255, 255)
        };
    }

    /**
     * Weakest red set the band lookup selects: only 85 and 120 are still raised, by 5 and 10, and
     * every other point has y equal to x.
     */
    public static Point[] getRedKnotsLevel50To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(45, 45),
                new Point(85, 90),
                new Point(120, 130),
                new Point(230, 230),
                new Point(255, 255)
        };
    }

    /**
     * These red points lie between the level-100 set and the identity set, lifting 0 to 13 and 120
     * to 154. The 50To40 to 20To10 getters keep the same x values with steadily smaller lifts.
     */
    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 13),
                new Point(45, 62),
                new Point(85, 113),
                new Point(120, 154),
                new Point(230, 236),
                new Point(255, 255)
        };
    }

    /**
     * The lifts here are 10, 13, 23, 27 and 5 over the first five points.
     */
    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 10),
                new Point(45, 58),
                new Point(85, 108),
                new Point(120, 147),
                new Point(230, 235),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 7),
                new Point(45, 55),
                new Point(85, 102),
                new Point(120, 141),
                new Point(230, 234),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 4),
                new Point(45, 51),
                new Point(85, 97),
                new Point(120, 134),
                new Point(230, 233),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 1),
                new Point(45, 48),
                new Point(85, 91),
                new Point(120, 128),
                new Point(230, 232),
                new Point(255, 255)
        };
    }

    /**
     * Red identity set: each of the six x values maps to itself.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(45, 45),
                new Point(85, 85),
                new Point(120, 120),
                new Point(230, 230),
                new Point(255, 255)
        };
    }

    /**
     * Strongest green set: seven points whose y rises above x by up to 40 at 132, then drops below
     * x at the top, with 255 mapped to 240.
     */
    public static Point[] getGreenKnotsLevel100() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 55),
                new Point(88, 112),
                new Point(132, 172),
                new Point(168, 198),
                new Point(215, 218),
                new Point(255, 240)
        };
    }

    /**
     * The green lifts drop to 5, 12, 20 and 20, and the top point rises to 250, so the points sit
     * closer to y equal to x.
     */
    public static Point[] getGreenKnotsLevel90To70() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 45),
                new Point(88, 100),
                new Point(132, 152),
                new Point(168, 188),
                new Point(215, 215),
                new Point(255, 250)
        };
    }

    public static Point[] getGreenKnotsLevel70To50() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 40),
                new Point(88, 90),
                new Point(132, 142),
                new Point(168, 178),
                new Point(215, 215),
                new Point(255, 255)
        };
    }

    /**
     * Every green point equals its x except 88, which maps down to 80.
     */
    public static Point[] getGreenKnotsLevel50To30() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 40),
                new Point(88, 80),
                new Point(132, 132),
                new Point(168, 168),
                new Point(215, 215),
                new Point(255, 255)
        };
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 47),
                new Point(88, 100),
                new Point(132, 152),
                new Point(168, 182),
                new Point(215, 215),
                new Point(255, 248)
        };
    }

    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 45),
                new Point(88, 97),
                new Point(132, 147),
                new Point(168, 178),
                new Point(215, 215),
                new Point(255, 250)
        };
    }

    public static Point[] getGreenKnotsLevel40To30() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 43),
                new Point(88, 94),
                new Point(132, 142),
                new Point(168, 174),
                new Point(215, 215),
                new Point(255, 252)
        };
    }

    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 42),
                new Point(88, 91),
                new Point(132, 172),
                new Point(168, 198),
                new Point(215, 215),
                new Point(255, 254)
        };
    }

    public static Point[] getGreenKnotsLevel20To10() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 41),
                new Point(88, 86),
                new Point(132, 134),
                new Point(168, 170),
                new Point(215, 215),
                new Point(255, 255)
        };
    }

    /**
     * Green identity set over the same seven x values as the other green getters.
     */
    public static Point[] getGreenKnotsLevel10To0() {
        return new Point[] {
                new Point(0, 0),
                new Point(40, 40),
                new Point(88, 88),
                new Point(132, 132),
                new Point(168, 168),
                new Point(215, 215),
                new Point(255, 255)
        };
    }

    /**
     * Strongest blue set: low values are raised, 0 to 18 and 42 to 58, the lift narrows to 212
     * mapping to 215, and 255 is pulled down to 210.
     */
    public static Point[] getBlueKnotsLevel100() {
        return new Point[]{
                new Point(0, 18),
                new Point(42, 58),
                new Point(90, 102),
                new Point(120, 130),
                new Point(164, 170),
                new Point(212, 215),
                new Point(255, 210)
        };
    }

    /**
     * The blue lifts fall to 10 and 6 at the low end, 90 and 120 equal their x, 164 and 212 sit
     * under x, and 255 maps to 230.
     */
    public static Point[] getBlueKnotsLevel90To70() {
        return new Point[]{
                new Point(0, 10),
                new Point(42, 48),
                new Point(90, 90),
                new Point(120, 120),
                new Point(164, 160),
                new Point(212, 200),
                new Point(255,230)
        };
    }

    /**
     * Only the top point differs from x here, with 255 mapping to 240. The 50To30 set differs from
     * this one only by using 250.
     */
    public static Point[] getBlueKnotsLevel70To50() {
        return new Point[]{
                new Point(0, 0),
                new Point(42, 42),
                new Point(90, 90),
                new Point(120, 120),
                new Point(164, 164),
                new Point(212, 212),
                new Point(255, 240)
        };
    }

    public static Point[] getBlueKnotsLevel50To30() {
        return new Point[]{
                new Point(0, 0),
                new Point(42, 42),
                new Point(90, 90),
                new Point(120, 120),
                new Point(164, 164),
                new Point(212, 212),
                new Point(255, 250)
        };
    }

    /**
     * From 60To50 down to 20To10, the blue lift at 0 shrinks from 10 to 2 in steps of 2, while the
     * value at 255 climbs from 230 to 250 in steps of 5.
     */
    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 10),
                new Point(42, 50),
                new Point(90, 95),
                new Point(120, 126),
                new Point(164, 166),
                new Point(212, 212),
                new Point(255, 230)
        };
    }

    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 8),
                new Point(42, 48),
                new Point(90, 94),
                new Point(120, 125),
                new Point(164, 165),
                new Point(212, 212),
                new Point(255, 235)
        };
    }

    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 6),
                new Point(42, 46),
                new Point(90, 93),
                new Point(120, 124),
                new Point(164, 164),
                new Point(212, 212),
                new Point(255, 240)
        };
    }

    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 4),
                new Point(42, 44),
                new Point(90, 92),
                new Point(120, 123),
                new Point(164, 164),
                new Point(212, 212),
                new Point(255, 245)
        };
    }

    public static Point[] getBlueKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 2),
                new Point(42, 43),
                new Point(90, 91),
                new Point(120, 122),
                new Point(164, 164),
                new Point(212, 212),
                new Point(255, 250)
        };
    }

    /**
     * Blue identity set: each y equals its x, including 255 mapping to 255.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(42, 42),
                new Point(90, 90),
                new Point(120, 120),
                new Point(164, 164),
                new Point(212, 212),
                new Point(255, 255)
        };
    }
}
