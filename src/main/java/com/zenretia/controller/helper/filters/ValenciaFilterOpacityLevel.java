/*
 * Turns an integer level from 0 to 100 into a Filter by choosing one of ten fixed sets of red,
 * green and blue curve knots and passing them to FilterOpacity.getRise1Filter.
 * setSelectedOpacityLevel picks a band ten wide from the level and calls the three knot getters
 * for that band. Each getter builds a new Point array on every call, so no state is shared between
 * calls or callers. Across the bands, each channel's first coordinates stay fixed while the second
 * coordinates step toward them, until they are equal in the lowest band.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A simple class for selecting opacity level for Valencia filter.
 */
public final class ValenciaFilterOpacityLevel {

    /**
     * Out-of-range levels are not clamped: anything above 100 or below 0 matches no branch and
     * yields null.
     */
    public static Filter setSelectedOpacityLevel(int level) {
        // Starting at null is what a level like 101 or -5 returns, since no branch assigns it;
        // callers must handle a null Filter.
        Filter filter = null;

        // Only this top band includes its upper bound, so both 100 and 90 land here. Every lower
        // band is half-open (lower bound in, upper bound out), so each integer from 0 to 100
        // matches exactly one branch; for example, 89 falls to the next band.
        if (level <= 100 && level >= 90) { //OPACITY LEVEL: 100
            // Arguments go in red, green, blue order, and all three come from the same band so the
            // channels stay in step.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel100(),
                    getGreenKnotsLevel100(), getBlueKnotsLevel100());

        } else if (level < 90 && level >= 80) { //OPACITY LEVEL: .90
            // A level of 85 lands here, because it is below 90 and at least 80.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel90To80(),
                    getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80());

        } else if (level < 80 && level >= 70) { //OPACITY LEVEL: .80
            // A level of 79 lands here rather than in the band above, because 80 is the inclusive
            // lower bound of that band.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel80To70(),
                    getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70());

        } else if (level < 70 && level >= 60) { //OPACITY LEVEL: .70
            // Levels 60 through 69 use these knots.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel70To60(),
                    getGreenKnotsLevel70To60(), getBlueKnotsLevel70To60());

        } else if (level < 60 && level >= 50) { //OPACITY LEVEL: .60
            // Levels 50 through 59 use these knots.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel60To50(),
                    getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50());

        } else if (level < 50 && level >= 40) { //OPACITY LEVEL: .50
            // Levels 40 through 49 use these knots.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel50To40(),
                    getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40());

        } else if (level < 40 && level >= 30) { //OPACITY LEVEL: .40
            // Levels 30 through 39 use these knots.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel40To30(),
                    getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30());

        } else if (level < 30 && level >= 20) { //OPACITY LEVEL: .30
            // Levels 20 through 29 use these knots.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel30To20(),
                    getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20());

        } else if (level < 20 && level >= 10) { //OPACITY LEVEL: .20
            // Levels 10 through 19 use these knots.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel20To10(),
                    getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10());

        } else if (level < 10 && level >= 0) { //OPACITY LEVEL: .10
            // Levels 0 through 9 use the knots whose second values equal their first values.
            filter = FilterOpacity.getRise1Filter(getRedKnotsLevel10To0(),
                    getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0());

        }
        // Null here means the level was outside 0 to 100.
        return filter;
    }

    //OPACITY LEVEL: 1
    //Red Color Knots
    public static Point[] getRedKnotsLevel100() {
        // Six red knots at first values 0, 50, 85, 128, 228 and 255, the same positions in every
        // red getter; only the second values change by band. This top band differs most from the
        // diagonal: the knot at 0 is raised to 20 and the one at 255 lowered to 240.
        return new Point[]{
                new Point(0, 20),
                new Point(50, 80),
                new Point(85, 120),
                new Point(128, 162),
                new Point(228, 224),
                new Point(255, 240)};
    }

    //Green Color Knots
    public static Point[] getGreenKnotsLevel100() {
        // Seven green knots at 0, 18, 60, 104, 148, 212 and 255. The ends stay at (0, 0) and (255,
        // 255) in every green getter, while here 18 is pulled down to 12 and 104 pushed up to 128.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 12),
                new Point(60, 70),
                new Point(104, 128),
                new Point(148, 178),
                new Point(212, 224),
                new Point(255, 255)};
    }

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel100() {
        // Seven blue knots at 0, 42, 80, 124, 170, 220 and 255, positions shared by every blue
        // getter; in this top band the ends sit at 20 and 230.
        return new Point[]{
                new Point(0, 20),
                new Point(42, 62),
                new Point(80, 104),
                new Point(124, 144),
                new Point(170, 182),
                new Point(220, 210),
                new Point(255, 230)};
    }

    //Opacity Level: .90
    //Red Color Knots
    public static Point[] getRedKnotsLevel90To80() {
        // The knot at 0 drops from 20 to 18, two below the top band, and the knot at 128 goes from
        // 162 to 160.
        return new Point[]{
                new Point(0, 18),
                new Point(50, 78),
                new Point(85, 118),
                new Point(128, 160),
                new Point(228, 225),
                new Point(255, 242)};
    }

    //Opacity Level: .80
    //Red Color Knots
    public static Point[] getRedKnotsLevel80To70() {
        // The knot at 0 is 16, while the knot at 228 climbs from 224 through 225 to 226 as the
        // level falls.
        return new Point[]{
                new Point(0, 16),
                new Point(50, 76),
                new Point(85, 114),
                new Point(128, 158),
                new Point(228, 226),
                new Point(255, 244)};
    }

    //Opacity Level: .70
    //Red Color Knots
    public static Point[] getRedKnotsLevel70To60() {
        // The knot at 0 is 14, and the knot at 85 drops to 109.
        return new Point[]{
                new Point(0, 14),
                new Point(50, 74),
                new Point(85, 109),
                new Point(128, 150),
                new Point(228, 227),
                new Point(255, 246)};
    }

    //Opacity Level: .60
    //Red Color Knots

    public static Point[] getRedKnotsLevel60To50() {
        // The knot at 0 is 12, and the knot at 228 reaches 228, its own position.
        return new Point[]{
                new Point(0, 12),
                new Point(50, 70),
                new Point(85, 105),
                new Point(128, 148),
                new Point(228, 228),
                new Point(255, 248)};
    }

    //Opacity Level: .50
    //Red Color Knots
    public static Point[] getRedKnotsLevel50To40() {
        // The knot at 0 is 10. From this band down, the knot at 228 stays at 228.
        return new Point[]{
                new Point(0, 10),
                new Point(50, 66),
                new Point(85, 101),
                new Point(128, 144),
                new Point(228, 228),
                new Point(255, 250)};
    }

    //Opacity Level: .40
    //Red Color Knots
    public static Point[] getRedKnotsLevel40To30() {
        // The knot at 0 is 8, and the knot at 255 reaches 252.
        return new Point[]{
                new Point(0, 8),
                new Point(50, 62),
                new Point(85, 97),
                new Point(128, 140),
                new Point(228, 228),
                new Point(255, 252)};
    }

    //Opacity Level: .30
    //Red Color Knots
    public static Point[] getRedKnotsLevel30To20() {
        // The knot at 0 is 6, and the knot at 50 is 58.
        return new Point[]{
                new Point(0, 6),
                new Point(50, 58),
                new Point(85, 93),
                new Point(128, 136),
                new Point(228, 228),
                new Point(255, 254)};
    }

    //Opacity Level: .20
    //Red Color Knots
    public static Point[] getRedKnotsLevel20To10() {
        // The knot at 0 is 4; the last knot keeps 254, the same value as the band above.
        return new Point[]{
                new Point(0, 4),
                new Point(50, 54),
                new Point(85, 89),
                new Point(128, 132),
                new Point(228, 228),
                new Point(255, 254)};
    }

    //Opacity Level: .10
    //Red Color Knots
    public static Point[] getRedKnotsLevel10To0() {
        // Every red knot has equal coordinates, so all six lie on the diagonal.
        return new Point[]{
                new Point(0, 0),
                new Point(50, 50),
                new Point(85, 85),
                new Point(128, 128),
                new Point(228, 228),
                new Point(255, 255)};
    }

    //Opacity Level: .90
    //Green Color Knots
    public static Point[] getGreenKnotsLevel90To80() {
        // Here 18 rises to 13, one step above the top band's 12, and 60 falls to 69.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 13),
                new Point(60, 69),
                new Point(104, 126),
                new Point(148, 174),
                new Point(212, 222),
                new Point(255, 255)};
    }

    //Opacity Level: .80
    //Green Color Knots
    public static Point[] getGreenKnotsLevel80To70() {
        // 18 maps to 14 and 60 to 68; each band moves these knots by one toward their positions.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 14),
                new Point(60, 68),
                new Point(104, 124),
                new Point(148, 172),
                new Point(212, 220),
                new Point(255, 255)};
    }

    //Opacity Level: .70
    //Green Color Knots
    public static Point[] getGreenKnotsLevel70To60() {
        // 18 maps to 15, 60 to 67 and 104 to 122.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 15),
                new Point(60, 67),
                new Point(104, 122),
                new Point(148, 170),
                new Point(212, 218),
                new Point(255, 255)};
    }

    //Opacity Level: .60
    //Green Color Knots
    public static Point[] getGreenKnotsLevel60To50() {
        // 18 maps to 16, 60 to 66, and the knot at 212 is at 214.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 16),
                new Point(60, 66),
                new Point(104, 120),
                new Point(148, 168),
                new Point(212, 214),
                new Point(255, 255)};
    }

    //Opacity Level: .50
    //Green Color Knots
    public static Point[] getGreenKnotsLevel50To40() {
        // 18 maps to 17, 60 to 65, and the knot at 212 reaches 212.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 17),
                new Point(60, 65),
                new Point(104, 118),
                new Point(148, 164),
                new Point(212, 212),
                new Point(255, 255)};
    }


    //Opacity Level: .40
    //Green Color Knots
    public static Point[] getGreenKnotsLevel40To30() {
        // The knot at 18 reaches 18; 60 is still raised to 64.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 18),
                new Point(60, 64),
                new Point(104, 116),
                new Point(148, 160),
                new Point(212, 212),
                new Point(255, 255)};
    }

    //Opacity Level: .30
    //Green Color Knots
    public static Point[] getGreenKnotsLevel30To20() {
        // 60 maps to 63, and the knot at 104 is down to 112.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 18),
                new Point(60, 63),
                new Point(104, 112),
                new Point(148, 154),
                new Point(212, 212),
                new Point(255, 255)};
    }

    //Opacity Level: .20
    //Green Color Knots
    public static Point[] getGreenKnotsLevel20To10() {
        // 60 maps to 62, and the knot at 148 is down to 150.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 18),
                new Point(60, 62),
                new Point(104, 110),
                new Point(148, 150),
                new Point(212, 212),
                new Point(255, 255)};
    }

    //Opacity Level: .10
    //Green Color Knots
    public static Point[] getGreenKnotsLevel10To0() {
        // Every green knot has equal coordinates, so all seven lie on the diagonal.
        return new Point[]{
                new Point(0, 0),
                new Point(18, 18),
                new Point(60, 60),
                new Point(104, 104),
                new Point(148, 148),
                new Point(212, 212),
                new Point(255, 255)};
    }

    //OPACITY LEVEL: .90

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel90To80() {
        // The ends move to 18 and 235, from 20 and 230 in the top band.
        return new Point[]{
                new Point(0, 18),
                new Point(42, 60),
                new Point(80, 102),
                new Point(124, 142),
                new Point(170, 180),
                new Point(220, 211),
                new Point(255, 235)};
    }

    //OPACITY LEVEL: .80

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel80To70() {
        // The ends are 16 and 237.
        return new Point[]{
                new Point(0, 16),
                new Point(42, 58),
                new Point(80, 100),
                new Point(124, 140),
                new Point(170, 178),
                new Point(220, 212),
                new Point(255, 237)};
    }

    //OPACITY LEVEL: .70

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel70To60() {
        // The ends are 14 and 239.
        return new Point[]{
                new Point(0, 14),
                new Point(42, 56),
                new Point(80, 98),
                new Point(124, 138),
                new Point(170, 176),
                new Point(220, 213),
                new Point(255, 239)};
    }

    //OPACITY LEVEL: .60

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel60To50() {
        // The ends are 12 and 242.
        return new Point[]{
                new Point(0, 12),
                new Point(42, 54),
                new Point(80, 96),
                new Point(124, 136),
                new Point(170, 174),
                new Point(220, 214),
                new Point(255, 242)};
    }

    //OPACITY LEVEL: .50

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel50To40() {
        // The ends are 10 and 245, and the knot at 170 is at 172.
        return new Point[]{
                new Point(0, 10),
                new Point(42, 52),
                new Point(80, 94),
                new Point(124, 134),
                new Point(170, 172),
                new Point(220, 215),
                new Point(255, 245)};
    }

    //OPACITY LEVEL: .40

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel40To30() {
        // The start stays at 10 as in the band above, the end rises to 250, and the knot at 170
        // reaches 170.
        return new Point[]{
                new Point(0, 10),
                new Point(42, 50),
                new Point(80, 92),
                new Point(124, 132),
                new Point(170, 170),
                new Point(220, 216),
                new Point(255, 250)};
    }

    //OPACITY LEVEL: .30

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel30To20() {
        // The ends are 7 and 252.
        return new Point[]{
                new Point(0, 7),
                new Point(42, 48),
                new Point(80, 90),
                new Point(124, 130),
                new Point(170, 170),
                new Point(220, 217),
                new Point(255, 252)};
    }

    //OPACITY LEVEL: .20

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel20To10() {
        // The ends are 4 and 254, and the knot at 80 is at 85.
        return new Point[]{
                new Point(0, 4),
                new Point(42, 44),
                new Point(80, 85),
                new Point(124, 128),
                new Point(170, 170),
                new Point(220, 218),
                new Point(255, 254)};
    }

    //OPACITY LEVEL: .10

    //Blue Color Knots
    public static Point[] getBlueKnotsLevel10To0() {
        // Every blue knot has equal coordinates, so all seven lie on the diagonal.
        return new Point[]{
                new Point(0, 0),
                new Point(42, 42),
                new Point(80, 80),
                new Point(124, 124),
                new Point(170, 170),
                new Point(220, 220),
                new Point(255, 255)};
    }


}
