/*
 * Builds a Hudson-style color filter whose strength follows an opacity level from 0 to 100.
 * setSelectedOpacityLevel sorts the level into one of eleven bands. It then fetches three arrays
 * of curve knots for that band, one each for red, green and blue, and passes them to
 * FilterOpacity.getRise1Filter to get the Filter. The knot getters hold no state and build new
 * Point arrays on every call. Within a channel every band uses the same x positions, and the y
 * values move step by step toward the diagonal as the band drops, reaching y equal to x in the
 * lowest band.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * @brief Class is can be use to hold the knots for various opacity level of
 * Hudson Red Channel, Hudson Green Channel, Hudson Blue Channel
 *
 */
public class HudsonFilterOpacityLevel {
    /**
     * Picks one of eleven knot sets by opacityLevel and passes its red, green and blue arrays, in
     * that order, to FilterOpacity.getRise1Filter. Each band includes its lower bound and excludes
     * its upper one, except the top band, which includes 100. So 100 to 95 uses the Level100 set,
     * 94 to 90 uses Level95To90, and so on down to 9 to 0 with Level10To0. Band labels name the
     * upper end, so 95 itself falls in the Level100 band, not Level95To90.
     */
    public static Filter setSelectedOpacityLevel(final int opacityLevel) {
        // Stays null when no band matches, so a level below 0 or above 100 makes the method return
        // null to its caller.
        Filter hudsonFilter = null;

        // The top band is tested on its own, not as the head of the else-if chain below. Every
        // range in that chain lies under 95, so a level from 95 to 100 matches none of them and
        // keeps the filter built here.
        if (opacityLevel <= 100 && opacityLevel >= 95) {
            // Each branch calls the three getters of the same band, so the red, green and blue
            // arrays passed together always belong to one band. Adding a band means adding three
            // getters and one branch.
            hudsonFilter = FilterOpacity.getRise1Filter(getRedKnotsLevel100(),
                    getGreenKnotsLevel100(), getBlueKnotsLevel100());
        }
        // Only one branch of this chain can run. Example: 92 fails the test above, passes this
        // one, and gets the 95To90 knots.
        if (opacityLevel < 95 && opacityLevel >= 90) {
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel95To90(), getGreenKnotsLevel95To90(),
                    getBlueKnotsLevel95To90());
        } else if (opacityLevel < 90 && opacityLevel >= 85) {

            // Example: 87 fails the two tests above and lands here, in the 90To85 band.
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel90To85(), getGreenKnotsLevel90To85(),
                    getBlueKnotsLevel90To85());
        } else if (opacityLevel < 85 && opacityLevel >= 80) {

            // Covers 80 to 84. A level of 85 was already taken by the branch above.
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel85To80(), getGreenKnotsLevel85To80(),
                    getBlueKnotsLevel85To80());
        } else if (opacityLevel < 80 && opacityLevel >= 75) {

            // 79 is the highest level in this branch, and 80 belongs to the band above.
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel80To75(), getGreenKnotsLevel80To75(),
                    getBlueKnotsLevel80To75());
        } else if (opacityLevel < 75 && opacityLevel >= 60) {

            // This band is fifteen wide, 60 to 74. The bands above it are five wide and those
            // below are ten wide. A level of 70 lands here.
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel75To60(), getGreenKnotsLevel75To60(),
                    getBlueKnotsLevel75To60());
        } else if (opacityLevel < 60 && opacityLevel >= 50) {

            // Covers 50 to 59. A level of 60 passes the previous test, so it uses the 75To60
            // knots, not these.
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(),
                    getBlueKnotsLevel60To50());
        } else if (opacityLevel < 50 && opacityLevel >= 40) {

            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(),
                    getBlueKnotsLevel50To40());
        } else if (opacityLevel < 40 && opacityLevel >= 30) {

            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(),
                    getBlueKnotsLevel40To30());
        } else if (opacityLevel < 30 && opacityLevel >= 20) {

            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(),
                    getBlueKnotsLevel30To20());
        } else if (opacityLevel < 20 && opacityLevel >= 10) {

            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(),
                    getBlueKnotsLevel20To10());
        } else if (opacityLevel < 10 && opacityLevel >= 0) {

            // A level of 0 lands here, which selects the three knot arrays whose points all have y
            // equal to x.
            hudsonFilter = FilterOpacity.getRise1Filter(
                    getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(),
                    getBlueKnotsLevel10To0());
        }

        // At most one getRise1Filter call happens per invocation, because the top-band test and
        // the chain cover ranges that do not overlap.
        return hudsonFilter;
    }

    /************************************************ FILTER 100% ************************************************/
    public static Point[] getRedKnotsLevel100() {
        // Red knots for the strongest band. Every y lies above its x except at 255: 0 maps to 35
        // and 142 maps to 165.
        return new Point[] {new Point(0, 35), new Point(42, 68),
                new Point(85, 115), new Point(142, 165), new Point(170, 200),
                new Point(215, 228), new Point(255, 255)};
    }

    /************************************************ FILTER 95 to 90% ************************************************/
    public static Point[] getRedKnotsLevel95To90() {
        // Going down the red bands, the y at x 0 falls by 3 per band (35, 32, 29, and so on) until
        // 8 at 30To20. The last two steps are 4 each, ending at 0.
        return new Point[] {new Point(0, 32), new Point(42, 66),
                new Point(85, 112), new Point(142, 163), new Point(170, 197),
                new Point(215, 227), new Point(255, 255)};
    }

    /************************************************ FILTER 90 to 85% ************************************************/
    public static Point[] getRedKnotsLevel90To85() {
        // The red knot at x 42 falls by 2 per band (68, 66, 64, and so on) until 50 at 30To20,
        // then by 4 to 46 and 42.
        return new Point[] {new Point(0, 29), new Point(42, 64),
                new Point(85, 109), new Point(142, 161), new Point(170, 194),
                new Point(215, 226), new Point(255, 255)};
    }

    /************************************************ FILTER 85 to 80% ************************************************/
    public static Point[] getRedKnotsLevel85To80() {
        return new Point[] {new Point(0, 26), new Point(42, 62),
                new Point(85, 106), new Point(142, 159), new Point(170, 191),
                new Point(215, 225), new Point(255, 255)};
    }

    /************************************************ FILTER 80 to 75% ************************************************/
    public static Point[] getRedKnotsLevel80To75() {
        // The last red knot stays at (255, 255) in every band, so only the points below it shift
        // between levels.
        return new Point[] {new Point(0, 23), new Point(42, 60),
                new Point(85, 103), new Point(142, 157), new Point(170, 188),
                new Point(215, 224), new Point(255, 255)};
    }

    /************************************************ FILTER 75 to 60% ************************************************/
    public static Point[] getRedKnotsLevel75To60() {
        return new Point[] {new Point(0, 20), new Point(42, 58),
                new Point(85, 100), new Point(142, 155), new Point(170, 185),
                new Point(215, 223), new Point(255, 255)};
    }

    /************************************************ FILTER 60 to 50% ************************************************/
    public static Point[] getRedKnotsLevel60To50() {
        return new Point[] {new Point(0, 17), new Point(42, 56),
                new Point(85, 97), new Point(142, 153), new Point(170, 182),
                new Point(215, 222), new Point(255, 255)};
    }

    /************************************************ FILTER 50 to 40% ************************************************/
    public static Point[] getRedKnotsLevel50To40() {
        return new Point[] {new Point(0, 14), new Point(42, 54),
                new Point(85, 94), new Point(142, 151), new Point(170, 179),
                new Point(215, 221), new Point(255, 255)};
    }

    /************************************************ FILTER 40 to 30% ************************************************/
    public static Point[] getRedKnotsLevel40To30() {
        // The red knot at x 215 falls by exactly 1 per band, from 228 at the top to 215 at the
        // bottom, so it moves far less than the low knots.
        return new Point[] {new Point(0, 11), new Point(42, 52),
                new Point(85, 91), new Point(142, 149), new Point(170, 176),
                new Point(215, 220), new Point(255, 255)};
    }

    /************************************************ FILTER 30 to 20% ************************************************/
    public static Point[] getRedKnotsLevel30To20() {
        return new Point[] {new Point(0, 8), new Point(42, 50),
                new Point(85, 88), new Point(142, 147), new Point(170, 173),
                new Point(215, 219), new Point(255, 255)};
    }

    /************************************************ FILTER 20 to 10% ************************************************/
    public static Point[] getRedKnotsLevel20To10() {
        // In this band the red knots at 85 and 170 already sit on the diagonal, while the others
        // are still a few steps above it.
        return new Point[] {new Point(0, 4), new Point(42, 46),
                new Point(85, 85), new Point(142, 145), new Point(170, 170),
                new Point(215, 218), new Point(255, 255)};
    }

    /************************************************ FILTER 10 to 0% ************************************************/
    public static Point[] getRedKnotsLevel10To0() {
        // Every red knot has y equal to x here, so the red array for levels 0 to 9 describes the
        // identity mapping.
        return new Point[] {new Point(0, 0), new Point(42, 42),
                new Point(85, 85), new Point(142, 142), new Point(170, 170),
                new Point(215, 215), new Point(255, 255)};
    }

    /************************************************ FILTER 100% ************************************************/
    public static Point[] getGreenKnotsLevel100() {
        // Green uses six knots, not seven, and its end points are fixed at (0, 0) and (255, 255)
        // in every band, so only the four inner knots move. At the top band the knot at 140 maps
        // to 182.
        return new Point[] {new Point(0, 0), new Point(45, 60),
                new Point(102, 135), new Point(140, 182), new Point(192, 215),
                new Point(255, 255)};
    }

    /************************************************ FILTER 95 to 90% ************************************************/
    public static Point[] getGreenKnotsLevel95To90() {
        // The green knot at 140 falls by 4 per band (182, 178, 174, and so on) to 146 at 30To20,
        // then to 142 and finally 140 on the diagonal.
        return new Point[] {new Point(0, 0), new Point(45, 59),
                new Point(102, 132), new Point(140, 178), new Point(192, 213),
                new Point(255, 255)};
    }

    /************************************************ FILTER 90 to 85% ************************************************/
    public static Point[] getGreenKnotsLevel90To85() {
        return new Point[] {new Point(0, 0), new Point(45, 58),
                new Point(102, 129), new Point(140, 174), new Point(192, 211),
                new Point(255, 255)};
    }

    /************************************************ FILTER 85 to 80% ************************************************/
    public static Point[] getGreenKnotsLevel85To80() {
        return new Point[] {new Point(0, 0), new Point(45, 57),
                new Point(102, 126), new Point(140, 170), new Point(192, 209),
                new Point(255, 255)};
    }

    /************************************************ FILTER 80 to 75% ************************************************/
    public static Point[] getGreenKnotsLevel80To75() {
        // The green knot at 102 falls by 3 per band: 135, 132, 129, down to 108 at 30To20, then
        // 105 and 102.
        return new Point[] {new Point(0, 0), new Point(45, 56),
                new Point(102, 123), new Point(140, 166), new Point(192, 207),
                new Point(255, 255)};
    }

    /************************************************ FILTER 75 to 60% ************************************************/
    public static Point[] getGreenKnotsLevel75To60() {
        return new Point[] {new Point(0, 0), new Point(45, 55),
                new Point(102, 120), new Point(140, 162), new Point(192, 205),
                new Point(255, 255)};
    }

    /************************************************ FILTER 60 to 50% ************************************************/
    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[] {new Point(0, 0), new Point(45, 54),
                new Point(102, 117), new Point(140, 158), new Point(192, 203),
                new Point(255, 255)};
    }

    /************************************************ FILTER 50 to 40% ************************************************/
    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[] {new Point(0, 0), new Point(45, 53),
                new Point(102, 114), new Point(140, 154), new Point(192, 201),
                new Point(255, 255)};
    }

    /************************************************ FILTER 40 to 30% ************************************************/
    public static Point[] getGreenKnotsLevel40To30() {
        // The green knot at 45 falls by 1 per band down to 53 in the 50To40 band. From this band
        // on it falls by 2 per band: 51, 49, 47, 45.
        return new Point[] {new Point(0, 0), new Point(45, 51),
                new Point(102, 111), new Point(140, 150), new Point(192, 199),
                new Point(255, 255)};
    }

    /************************************************ FILTER 30 to 20% ************************************************/
    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[] {new Point(0, 0), new Point(45, 49),
                new Point(102, 108), new Point(140, 146), new Point(192, 197),
                new Point(255, 255)};
    }

    /************************************************ FILTER 20 to 10% ************************************************/
    public static Point[] getGreenKnotsLevel20To10() {
        // The green knot at 192 falls by 2 per band from 215, so here it sits at 195, three above
        // the diagonal.
        return new Point[] {new Point(0, 0), new Point(45, 47),
                new Point(102, 105), new Point(140, 142), new Point(192, 195),
                new Point(255, 255)};
    }

    /************************************************ FILTER 10 to 0% ************************************************/
    public static Point[] getGreenKnotsLevel10To0() {
        // Every green knot has y equal to x, matching the identity arrays of the other two
        // channels for levels 0 to 9.
        return new Point[] {new Point(0, 0), new Point(45, 45),
                new Point(102, 102), new Point(140, 140), new Point(192, 192),
                new Point(255, 255)};
    }

    /************************************************ FILTER 100% ************************************************/
    public static Point[] getBlueKnotsLevel100() {
        // Blue is the only channel whose last knot is not at (255, 255) in the upper bands. At the
        // top band 255 maps to 245, while the middle knots sit well above the diagonal, with 105
        // mapping to 170.
        return new Point[] {new Point(0, 0), new Point(24, 42),
                new Point(60, 100), new Point(105, 170), new Point(145, 208),
                new Point(210, 235), new Point(255, 245)};
    }

    /************************************************ FILTER 95 to 90% ************************************************/
    public static Point[] getBlueKnotsLevel95To90() {
        // The blue end knot climbs by 1 per band (245, 246, and so on) to 254 at 30To20 and
        // reaches 255 at 20To10. Meanwhile the knot at 105 falls by 6 per band: 170, 164, 158, and
        // so on.
        return new Point[] {new Point(0, 0), new Point(24, 40),
                new Point(60, 96), new Point(105, 164), new Point(145, 202),
                new Point(210, 232), new Point(255, 246)};
    }

    /************************************************ FILTER 90 to 85% ************************************************/
    public static Point[] getBlueKnotsLevel90To85() {
        return new Point[] {new Point(0, 0), new Point(24, 38),
                new Point(60, 92), new Point(105, 158), new Point(145, 196),
                new Point(210, 229), new Point(255, 247)};
    }

    /************************************************ FILTER 85 to 80% ************************************************/
    public static Point[] getBlueKnotsLevel85To80() {
        return new Point[] {new Point(0, 0), new Point(24, 36),
                new Point(60, 88), new Point(105, 152), new Point(145, 190),
                new Point(210, 226), new Point(255, 248)};
    }

    /************************************************ FILTER 80 to 75% ************************************************/
    public static Point[] getBlueKnotsLevel80To75() {
        // The blue knot at 60 falls by 4 per band (100, 96, 92, 88, then 84 here) down to 64 at
        // 30To20, then by 2 to 62 and 60.
        return new Point[] {new Point(0, 0), new Point(24, 34),
                new Point(60, 84), new Point(105, 146), new Point(145, 184),
                new Point(210, 223), new Point(255, 249)};
    }

    /************************************************ FILTER 75 to 60% ************************************************/
    public static Point[] getBlueKnotsLevel75To60() {
        return new Point[] {new Point(0, 0), new Point(24, 32),
                new Point(60, 80), new Point(105, 140), new Point(145, 178),
                new Point(210, 221), new Point(255, 250)};
    }

    /************************************************ FILTER 60 to 50% ************************************************/
    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[] {new Point(0, 0), new Point(24, 30),
                new Point(60, 76), new Point(105, 134), new Point(145, 172),
                new Point(210, 219), new Point(255, 251)};
    }

    /************************************************ FILTER 50 to 40% ************************************************/
    public static Point[] getBlueKnotsLevel50To40() {
        // The blue knot at 145 falls by 6 per band from 208 and reaches 166 here. It is 21 above
        // the diagonal, still the largest gap in this band together with the knot at 105, which
        // maps to 128.
        return new Point[] {new Point(0, 0), new Point(24, 28),
                new Point(60, 72), new Point(105, 128), new Point(145, 166),
                new Point(210, 217), new Point(255, 252)};
    }

    /************************************************ FILTER 40 to 30% ************************************************/
    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[] {new Point(0, 0), new Point(24, 26),
                new Point(60, 68), new Point(105, 122), new Point(145, 160),
                new Point(210, 215), new Point(255, 253)};
    }

    /************************************************ FILTER 30 to 20% ************************************************/
    public static Point[] getBlueKnotsLevel30To20() {
        // The blue knot at x 24 already sits on the diagonal here, at (24, 24), while the other
        // inner knots remain above it.
        return new Point[] {new Point(0, 0), new Point(24, 24),
                new Point(60, 64), new Point(105, 116), new Point(145, 154),
                new Point(210, 213), new Point(255, 254)};
    }

    /************************************************ FILTER 20 to 10% ************************************************/
    public static Point[] getBlueKnotsLevel20To10() {
        // Every blue knot here is within 5 of the diagonal. The largest gap is at 105, which maps
        // to 110, and the end knot is back at (255, 255).
        return new Point[] {new Point(0, 0), new Point(24, 24),
                new Point(60, 62), new Point(105, 110), new Point(145, 148),
                new Point(210, 211), new Point(255, 255)};
    }

    /************************************************ FILTER 10 to 0% ************************************************/
    public static Point[] getBlueKnotsLevel10To0() {
        // Every blue knot has y equal to x, so all three arrays used for levels 0 to 9 lie on the
        // diagonal.
        return new Point[] {new Point(0, 0), new Point(24, 24),
                new Point(60, 60), new Point(105, 105), new Point(145, 145),
                new Point(210, 210), new Point(255, 255)};
    }
}
