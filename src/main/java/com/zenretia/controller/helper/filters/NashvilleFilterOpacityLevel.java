/*
 * Maps an opacity percentage to a Nashville filter by sorting the value into one of ten bands and
 * passing that band's red, green and blue knot arrays to FilterOpacity.getNashVilleFilter. The
 * thirty getters below hold the tables and share no state, and each call builds a fresh array.
 * Within a channel the knot x positions are fixed across bands, and every y moves steadily toward
 * x as the band falls. In the lowest band all three channels reach y equal to x at every knot.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

public final class NashvilleFilterOpacityLevel {

    /**
     * Values below 0 or above 100 match no branch, so the method returns the null that is set on
     * the next line.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel) {
        Filter filter = null;
        // Lower bounds are inclusive, so both 90 and 100 select the top tables. That makes this
        // band eleven values wide, while every other band is ten.
        if (opacityLevel <= 100 && opacityLevel >= 90) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel100(), getGreenKnotsLevel100(), getBlueKnotsLevel100());
        } else if (opacityLevel < 90 && opacityLevel >= 80) {
            // Each band takes the tables named for the range one step above it. Example: 85 fails
            // 85 >= 90, then passes 85 < 90 && 85 >= 80, so it gets the 90To80 tables.
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel90To80(), getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80());
        } else if (opacityLevel < 80 && opacityLevel >= 70) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel80To70(), getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70());
        } else if (opacityLevel < 70 && opacityLevel >= 60) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel70To60(), getGreenKnotsLevel70To60(), getBlueKnotsLevel70To60());
        } else if (opacityLevel < 60 && opacityLevel >= 50) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50());
        } else if (opacityLevel < 50 && opacityLevel >= 40) {
            // Example: 45 is below 50 and at least 40, so it takes the tables named 50To40.
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40());
        } else if (opacityLevel < 40 && opacityLevel >= 30) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30());
        } else if (opacityLevel < 30 && opacityLevel >= 20) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20());
        } else if (opacityLevel < 20 && opacityLevel >= 10) {
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10());
        } else if (opacityLevel < 10 && opacityLevel >= 0) {
            // Values 0 to 9 select the three tables whose knots all have y equal to x.
            filter = FilterOpacity.getNashVilleFilter(getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0());
        }
        return filter;

    }

    /**
     * There are six red knots with x from 0 to 255. Here every y is at or above x; for example, x
     * 122 has y 180. The top knot stays at (255, 255) in every band.
     */
    public static Point[] getRedKnotsLevel100() {
        return new Point[]{
                new Point(0, 12),
                new Point(40, 44),
                new Point(85, 125),
                new Point(122, 180),
                new Point(170, 220),
                new Point(255, 255)
        };
    }

    /**
     * Each red y falls from the band above by a fixed step for that knot: 1 at x 0 and 40, 4 at
     * 85, 7 at 122 and 6 at 170. For example, the 122 knot goes from 180 to 173.
     */
    public static Point[] getRedKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 11),
                new Point(40, 43),
                new Point(85, 121),
                new Point(122, 173),
                new Point(170, 214),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 10),
                new Point(40, 42),
                new Point(85, 117),
                new Point(122, 166),
                new Point(170, 208),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 9),
                new Point(40, 41),
                new Point(85, 113),
                new Point(122, 159),
                new Point(170, 202),
                new Point(255, 255)
        };
    }

    /**
     * The x 40 red knot reaches y 40 here and keeps it in every lower band, so from this band on
     * only four red knots still lie above x.
     */
    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 8),
                new Point(40, 40),
                new Point(85, 109),
                new Point(122, 152),
                new Point(170, 196),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 7),
                new Point(40, 40),
                new Point(85, 105),
                new Point(122, 145),
                new Point(170, 190),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 6),
                new Point(40, 40),
                new Point(85, 100),
                new Point(122, 138),
                new Point(170, 184),
                new Point(255, 255)
        };
    }

    public static Point[] getRedKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 4),
                new Point(40, 40),
                new Point(85, 95),
                new Point(122, 131),
                new Point(170, 178),
                new Point(255, 255)
        };
    }

    /**
     * The lifts are nearly gone: the largest is 5 at x 85 (y 90), and the 122 knot sits just 2
     * above x.
     */
    public static Point[] getRedKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 2),
                new Point(40, 40),
                new Point(85, 90),
                new Point(122, 124),
                new Point(170, 174),
                new Point(255, 255)
        };
    }

    /**
     * Every red knot has y equal to x, which is where the per-band steps above end.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(40, 40),
                new Point(85, 85),
                new Point(122, 122),
                new Point(170, 170),
                new Point(255, 255)
        };
    }

    /**
     * Green lifts every knot except the top one. For example, x 0 gets y 35 and x 90 gets 140,
     * while x 255 sits at 245, just under its x.
     */
    public static Point[] getGreenKnotsLevel100() {
        return new Point[]{
                new Point(0, 35),
                new Point(40, 78),
                new Point(90, 140),
                new Point(130, 188),
                new Point(175, 215),
                new Point(255, 245)
        };
    }

    /**
     * From band to band the x 0 green knot drops by 4 (35, 31, 27 ... 3) and then reaches 0.
     * Meanwhile the x 255 knot climbs toward 255 (245, 247, 248 ... 254, 255).
     */
    public static Point[] getGreenKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 31),
                new Point(40, 74),
                new Point(90, 134),
                new Point(130, 182),
                new Point(175, 210),
                new Point(255, 247)
        };
    }

    public static Point[] getGreenKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 27),
                new Point(40, 70),
                new Point(90, 128),
                new Point(130, 175),
                new Point(175, 206),
                new Point(255, 248)
        };
    }

    public static Point[] getGreenKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 23),
                new Point(40, 66),
                new Point(90, 122),
                new Point(130, 169),
                new Point(175, 201),
                new Point(255, 249)
        };
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 19),
                new Point(40, 62),
                new Point(90, 116),
                new Point(130, 162),
                new Point(175, 197),
                new Point(255, 250)
        };
    }

    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 15),
                new Point(40, 58),
                new Point(90, 110),
                new Point(130, 156),
                new Point(175, 192),
                new Point(255, 251)
        };
    }

    /**
     * Halfway down the bands, the x 130 green knot is 19 above x (149); in the 100 band the gap
     * was 58.
     */
    public static Point[] getGreenKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 11),
                new Point(40, 54),
                new Point(90, 104),
                new Point(130, 149),
                new Point(175, 188),
                new Point(255, 252)
        };
    }

    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 7),
                new Point(40, 50),
                new Point(90, 98),
                new Point(130, 143),
                new Point(175, 183),
                new Point(255, 253)
        };
    }

    public static Point[] getGreenKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 3),
                new Point(40, 45),
                new Point(90, 92),
                new Point(130, 136),
                new Point(175, 179),
                new Point(255, 254)
        };
    }

    /**
     * Every green knot has y equal to x, so this band leaves the green knots on the line from
     * (0,0) to (255,255).
     */
    public static Point[] getGreenKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(40, 40),
                new Point(90, 90),
                new Point(130, 130),
                new Point(175, 175),
                new Point(255, 255)
        };
    }

    /**
     * Blue has five knots and the largest lift at the bottom: x 0 carries y 63, while x 255 is
     * held down to 220.
     */
    public static Point[] getBlueKnotsLevel100() {
        return new Point[]{
                new Point(0, 63),
                new Point(85, 150),
                new Point(130, 170),
                new Point(165, 185),
                new Point(255, 220)
        };
    }

    /**
     * The x 0 blue knot drops by 7 per band (63, 56, 49 ... 7, 0). The x 255 knot rises by 4 per
     * band up to 252 (220, 224 ... 252), then by 3 to 255.
     */
    public static Point[] getBlueKnotsLevel90To80() {
        return new Point[]{
                new Point(0, 56),
                new Point(85, 143),
                new Point(130, 166),
                new Point(165, 182),
                new Point(255, 224)
        };
    }

    public static Point[] getBlueKnotsLevel80To70() {
        return new Point[]{
                new Point(0, 49),
                new Point(85, 136),
                new Point(130, 161),
                new Point(165, 179),
                new Point(255, 228)
        };
    }

    public static Point[] getBlueKnotsLevel70To60() {
        return new Point[]{
                new Point(0, 42),
                new Point(85, 129),
                new Point(130, 157),
                new Point(165, 176),
                new Point(255, 232)
        };
    }

    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{
                new Point(0, 35),
                new Point(85, 122),
                new Point(130, 152),
                new Point(165, 173),
                new Point(255, 236)
        };
    }

    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{
                new Point(0, 28),
                new Point(85, 115),
                new Point(130, 148),
                new Point(165, 170),
                new Point(255, 240)
        };
    }

    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{
                new Point(0, 21),
                new Point(85, 108),
                new Point(130, 143),
                new Point(165, 167),
                new Point(255, 244)
        };
    }

    /**
     * The x 165 blue knot is 166 here and reaches 165 in the next band down, before any other
     * lifted blue knot reaches its x.
     */
    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{
                new Point(0, 14),
                new Point(85, 101),
                new Point(130, 139),
                new Point(165, 166),
                new Point(255, 248)
        };
    }

    public static Point[] getBlueKnotsLevel20To10() {
        return new Point[]{
                new Point(0, 7),
                new Point(85, 94),
                new Point(130, 134),
                new Point(165, 165),
                new Point(255, 252)
        };
    }

    /**
     * Every blue knot has y equal to x, matching the red and green tables of this band.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        return new Point[]{
                new Point(0, 0),
                new Point(85, 85),
                new Point(130, 130),
                new Point(165, 165),
                new Point(255, 255)
        };
    }
}
