/*
 * Turns an opacity percentage into a filter by sorting it into one of ten bands and passing that
 * band's red, green and blue knot arrays to FilterOpacity.getMyFairFilter. The thirty getters
 * below hold the knot tables, and setSelectedOpacityLevel is the only method that calls the
 * others. Within each channel the knot x positions are the same in every band, while the y values
 * for the most part step closer to x as the band falls, so lower bands bend each channel less. No
 * state is kept, and each getter builds a new array on every call.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

public final class MyFairFilterOpacityLevel {

    /**
     * The class has only static members, so the private constructor stops it from being
     * instantiated.
     */
    private MyFairFilterOpacityLevel(){}

    /**
     * Returns null when opacityLevel is below 0 or above 100, because no branch matches and the
     * initial null is returned unchanged. Callers that apply the result need to handle that case.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel){
        Filter filter = null;

        // Bands are tested from the top down and each includes its lower bound, so 90 and 100 both
        // land here. That makes this band eleven values wide, while every other band is ten.
        if (opacityLevel <= 100 && opacityLevel >= 90){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel100(), getGreenKnotsLevel100(), getBlueKnotsLevel100());
        } else if (opacityLevel < 90 && opacityLevel >= 80){
            // Each band uses the tables named for the range one step above it. An opacityLevel of
            // 85 fails the first test (85 < 90) and passes this one, so it gets the tables named
            // 90To80.
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel90To80(), getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80());
        } else if (opacityLevel < 80 && opacityLevel >= 70){
            // Example: 75 fails the two tests above and passes 75 < 80 && 75 >= 70, so it selects
            // the 80To70 tables.
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel80To70(), getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70());
        } else if (opacityLevel < 70 && opacityLevel >= 60){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel70To60(), getGreenKnotsLevel70To60(), getBlueKnotsLevel70To60());
        } else if (opacityLevel < 60 && opacityLevel >= 50){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50());
        } else if (opacityLevel < 50 && opacityLevel >= 40){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40());
        } else if (opacityLevel < 40 && opacityLevel >= 30){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30());
        } else if (opacityLevel < 30 && opacityLevel >= 20){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20());
        } else if (opacityLevel < 20 && opacityLevel >= 10){
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10());
        } else if (opacityLevel < 10 && opacityLevel >= 0){
            // Values 0 to 9 take the lowest tables, and 0 is the smallest input that still yields
            // a filter.
            filter = FilterOpacity.getMyFairFilter(getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0());
        }
        return filter;
    }

    /**
     * Each Point is an (x, y) knot, and x rises from 0 to 254 across the five red knots. In this
     * band y lies above x at the first four knots and below it at x 254 (y 242). For example, the
     * knot at x 85 has y 110, which is 25 above.
     */
    public static Point[] getRedKnotsLevel100(){
       return new Point[]{
                new Point(0, 30),
                new Point(85, 110),
                new Point(125, 170),
                new Point(221, 232),
                new Point(254, 242)
        };
    }

    /**
     * Compared with the band above, the first red knot drops by 4 (30 to 26), the 85 knot by 3,
     * the 125 knot by 5 and the 221 knot by 2, while the 254 knot rises by 2 (242 to 244). The
     * same steps repeat down through the 50To40 table.
     */
    public static Point[] getRedKnotsLevel90To80(){
        return new Point[]{
                new Point(0, 26),
                new Point(85, 107),
                new Point(125, 165),
                new Point(221, 230),
                new Point(254, 244)
        };
    }

    public static Point[] getRedKnotsLevel80To70(){
        return new Point[]{
                new Point(0, 22),
                new Point(85, 104),
                new Point(125, 160),
                new Point(221, 228),
                new Point(254, 246)
        };
    }

    public static Point[] getRedKnotsLevel70To60(){
        return new Point[]{
                new Point(0, 18),
                new Point(85, 101),
                new Point(125, 155),
                new Point(221, 226),
                new Point(254, 248)
        };
    }

    public static Point[] getRedKnotsLevel60To50(){
        return new Point[]{
                new Point(0, 14),
                new Point(85, 98),
                new Point(125, 150),
                new Point(221, 224),
                new Point(254, 250)
        };
    }

    public static Point[] getRedKnotsLevel50To40(){
        return new Point[]{
                new Point(0, 10),
                new Point(85, 95),
                new Point(125, 145),
                new Point(221, 222),
                new Point(254, 252)
        };
    }

    /**
     * In this band the two upper red knots reach y equal to x (221 and 254), and they stay there
     * in every lower band. Only the three lower knots still differ from x.
     */
    public static Point[] getRedKnotsLevel40To30(){
        return new Point[]{
                new Point(0, 6),
                new Point(85, 92),
                new Point(125, 140),
                new Point(221, 221),
                new Point(254, 254)
        };
    }

    public static Point[] getRedKnotsLevel30To20(){
        return new Point[]{
                new Point(0, 2),
                new Point(85, 89),
                new Point(125, 135),
                new Point(221, 221),
                new Point(254, 254)
        };
    }

    /**
     * The first two red knots now have y equal to x, and only the 125 knot (y 130) still lies
     * above x.
     */
    public static Point[] getRedKnotsLevel20To10(){
        return new Point[]{
                new Point(0, 0),
                new Point(85, 85),
                new Point(125, 130),
                new Point(221, 221),
                new Point(254, 254)
        };
    }

    /**
     * The first knot has y 3, above the 0 of the band above, while every other red knot has y
     * equal to x.
     */
    public static Point[] getRedKnotsLevel10To0(){
        return new Point[]{
                new Point(0, 3),
                new Point(85, 85),
                new Point(125, 125),
                new Point(221, 221),
                new Point(254, 254)
        };
    }

    /**
     * The green knots at x 0, 40 and 80 sit exactly 15 above x in this band. The 142 knot is
     * lifted by 54 (to 196), and the 255 knot lowers the top to 230.
     */
    public static Point[] getGreenKnotsLevel100(){
        return new Point[]{
                new Point(0, 15),
                new Point(40, 55),
                new Point(80, 95),
                new Point(142, 196),
                new Point(188, 215),
                new Point(255, 230)
        };
    }

    /**
     * The equal lift on the three lowest green knots shrinks by 2 per band (15, 13, 11 ... 3),
     * then by 1 (2, 1, 0). Here it is 13; the 142 knot drops from 196 to 190 and the 255 knot
     * rises by 3 (230 to 233).
     */
    public static Point[] getGreenKnotsLevel90To80(){
        return new Point[]{
                new Point(0, 13),
                new Point(40, 53),
                new Point(80, 93),
                new Point(142, 190),
                new Point(188, 212),
                new Point(255, 233)
        };
    }

    public static Point[] getGreenKnotsLevel80To70(){
        return new Point[]{
                new Point(0, 11),
                new Point(40, 51),
                new Point(80, 91),
                new Point(142, 184),
                new Point(188, 209),
                new Point(255, 236)
        };
    }

    public static Point[] getGreenKnotsLevel70To60(){
        return new Point[]{
                new Point(0, 9),
                new Point(40, 49),
                new Point(80, 89),
                new Point(142, 176),
                new Point(188, 206),
                new Point(255, 239)
        };
    }

    public static Point[] getGreenKnotsLevel60To50(){
        return new Point[]{
                new Point(0, 7),
                new Point(40, 47),
                new Point(80, 87),
                new Point(142, 172),
                new Point(188, 203),
                new Point(255, 242)
        };
    }

    public static Point[] getGreenKnotsLevel50To40(){
        return new Point[]{
                new Point(0, 5),
                new Point(40, 45),
                new Point(80, 85),
                new Point(142, 166),
                new Point(188, 200),
                new Point(255, 245)
        };
    }

    public static Point[] getGreenKnotsLevel40To30(){
        return new Point[]{
                new Point(0, 3),
                new Point(40, 43),
                new Point(80, 83),
                new Point(142, 160),
                new Point(188, 197),
                new Point(255, 248)
        };
    }

    public static Point[] getGreenKnotsLevel30To20(){
        return new Point[]{
                new Point(0, 2),
                new Point(40, 42),
                new Point(80, 82),
                new Point(142, 154),
                new Point(188, 194),
                new Point(255, 251)
        };
    }

    public static Point[] getGreenKnotsLevel20To10(){
        return new Point[]{
                new Point(0, 1),
                new Point(40, 41),
                new Point(80, 81),
                new Point(142, 148),
                new Point(188, 191),
                new Point(255, 253)
        };
    }

    /**
     * Every green knot has y equal to x, so the knots of this table all lie on the line from (0,0)
     * to (255,255).
     */
    public static Point[] getGreenKnotsLevel10To0(){
        return new Point[]{
                new Point(0, 0),
                new Point(40, 40),
                new Point(80, 80),
                new Point(142, 142),
                new Point(188, 188),
                new Point(255, 255)
        };
    }

    /**
     * The seven blue knots keep the same x positions, 0 to 255, in every band. The last knot stays
     * at (255, 225), below its x, in all ten blue tables.
     */
    public static Point[] getBlueKnotsLevel100(){
        return new Point[]{
                new Point(0, 15),
                new Point(40, 60),
                new Point(85, 115),
                new Point(135, 185),
                new Point(182, 215),
                new Point(235, 230),
                new Point(255, 225)
        };
    }

    /**
     * Relative to the band above, the first blue knot drops by 2 (15 to 13) and the 135 knot by 6
     * (185 to 179), while the 235 knot rises by 1 (230 to 231).
     */
    public static Point[] getBlueKnotsLevel90To80(){
        return new Point[]{
                new Point(0, 13),
                new Point(40, 56),
                new Point(85, 111),
                new Point(135, 179),
                new Point(182, 211),
                new Point(235, 231),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel80To70(){
        return new Point[]{
                new Point(0, 11),
                new Point(40, 54),
                new Point(85, 108),
                new Point(135, 174),
                new Point(182, 207),
                new Point(235, 232),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel70To60(){
        return new Point[]{
                new Point(0, 9),
                new Point(40, 52),
                new Point(85, 104),
                new Point(135, 168),
                new Point(182, 203),
                new Point(235, 233),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel60To50(){
        return new Point[]{
                new Point(0, 7),
                new Point(40, 50),
                new Point(85, 101),
                new Point(135, 163),
                new Point(182, 199),
                new Point(235, 234),
                new Point(255, 225)
        };
    }

    /**
     * Here the 235 blue knot reaches y 235, and it holds that value in every lower band.
     */
    public static Point[] getBlueKnotsLevel50To40(){
        return new Point[]{
                new Point(0, 5),
                new Point(40, 48),
                new Point(85, 97),
                new Point(135, 157),
                new Point(182, 195),
                new Point(235, 235),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel40To30(){
        return new Point[]{
                new Point(0, 3),
                new Point(40, 46),
                new Point(85, 94),
                new Point(135, 152),
                new Point(182, 191),
                new Point(235, 235),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel30To20(){
        return new Point[]{
                new Point(0, 2),
                new Point(40, 44),
                new Point(85, 91),
                new Point(135, 146),
                new Point(182, 187),
                new Point(235, 235),
                new Point(255, 225)
        };
    }

    public static Point[] getBlueKnotsLevel20To10(){
        return new Point[]{
                new Point(0, 1),
                new Point(40, 42),
                new Point(85, 88),
                new Point(135, 141),
                new Point(182, 183),
                new Point(235, 235),
                new Point(255, 225)
        };
    }

    /**
     * All blue knots except the last have y equal to x. The last keeps y 225 at x 255, as in every
     * blue table.
     */
    public static Point[] getBlueKnotsLevel10To0(){
        return new Point[]{
                new Point(0, 0),
                new Point(40, 40),
                new Point(85, 85),
                new Point(135, 135),
                new Point(182, 182),
                new Point(235, 235),
                new Point(255, 225)
        };
    }
}
