/*
 * Turns an integer level into a Sierra filter by choosing one of ten sets of red, green and blue
 * knot arrays and passing them to FilterOpacity.getSierraFilter. setSelectedOpacityLevel picks the
 * set in steps of ten; the getters below build the arrays. Within each channel every set uses the
 * same seven x positions and changes only the y values. Those y values move closer to x with each
 * lower level, until the 0 to 9 set has y equal to x at every knot.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Holds no fields or instance state; every member is static, and each getter builds a new Point
 * array on each call, so a caller that changes the array affects no other call.
 */
public final class SierraFilterOpacityLevel {

    /**
     * Compares the level against fixed bounds, from the highest bucket down, and returns the
     * filter for the first match. For example, 85 fails the first test (85 < 90) and passes the
     * second (85 < 90 and 85 >= 80), so it gets the 90To80 arrays. Values above 100 or below 0
     * match no branch and return null, so callers must check for null.
     */
    public static Filter setSelectedOpacityLevel(int selectedLevel){
        // Stays null unless a branch below assigns it, and that null is what out-of-range levels
        // return.
        Filter applyFilter=null;
        // The bounds are inclusive at both ends, so this bucket takes 90 through 100, eleven
        // values. Every later bucket takes ten, such as 80 through 89.
        if(selectedLevel<=100 && selectedLevel>=90){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel100(), getGreenKnotsLevel100(), getBlueKnotsLevel100());
        }else if(selectedLevel<90 && selectedLevel>=80){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel90To80(), getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80());
        }else if(selectedLevel<80 && selectedLevel>=70){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel80To70(), getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70());
        }else if(selectedLevel<70 && selectedLevel>=60){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel70To60(), getGreenKnotsLevel70To60(), getBlueKnotsLevel70To60());
        }else if(selectedLevel<60 && selectedLevel>=50){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50());
        }else if(selectedLevel<50 && selectedLevel>=40){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40());
        }else if(selectedLevel<40 && selectedLevel>=30){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30());
        }else if(selectedLevel<30 && selectedLevel>=20){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20());
        }else if(selectedLevel<20 && selectedLevel>=10){
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10());
        }else if(selectedLevel<10 && selectedLevel>=0){
            // The lowest bucket takes 0 through 9, and it receives the arrays whose y equals x at
            // every knot.
            applyFilter = FilterOpacity.getSierraFilter(getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0());
        }else{
            /*Do Nothing*/
        }
        // Null reaches here only when the else branch ran.
        return applyFilter;
    }

    //getSierra
    public static Point[] getRedKnotsLevel100() {
        // Full-strength red: y at x 0 is 10 and at x 255 is 245. Across the buckets the y at x 0
        // falls by 2 per bucket (10, 8, 6, 4, 2, 0), and the y at x 255 rises toward 255.
        return new Point[]{new Point(0, 10), new Point(48, 88), new Point(105, 155), new Point(130, 180), new Point(190, 212), new Point(232, 234), new Point(255, 245)};
    }

    public static Point[] getGreenKnotsLevel100() {
        // Green keeps y 0 at x 0 in every bucket. Its y at x 255 climbs from 230 here through 232,
        // 234 and so on to 255 in the lowest bucket.
        return new Point[]{new Point(0, 0), new Point(38, 72), new Point(85, 124), new Point(124, 160), new Point(172, 186), new Point(218, 210), new Point(255, 230)};
    }

    public static Point[] getBlueKnotsLevel100() {
        // Blue has the largest y at x 0, at 30. It falls by 5 per bucket (30, 25, 20, 15, 10, 5)
        // and reaches 0 in the 40To30 arrays.
        return  new Point[]{new Point(0, 30), new Point(45, 82), new Point(95, 132), new Point(138, 164), new Point(176, 182), new Point(210, 200), new Point(255, 218)};
    }

    //getSierra 90-80%
    public static Point[] getRedKnotsLevel90To80() {
        // Used for levels 80 through 89, because 90 itself falls in the first bucket.
        return new Point[]{new Point(0, 8), new Point(48, 84), new Point(105, 150), new Point(130, 175), new Point(190, 210), new Point(232, 232), new Point(255, 247)};
    }

    public static Point[] getGreenKnotsLevel90To80() {
        return new Point[]{new Point(0, 0), new Point(38, 67), new Point(85, 119), new Point(124, 155), new Point(172, 181), new Point(218, 211), new Point(255, 232)};
    }

    public static Point[] getBlueKnotsLevel90To80() {
        return new Point[]{new Point(0, 25), new Point(45, 77), new Point(95, 127), new Point(138, 159), new Point(176, 181), new Point(210, 201), new Point(255, 223)};
    }

    //getSierra 80-70%
    public static Point[] getRedKnotsLevel80To70() {
        return new Point[]{new Point(0, 6), new Point(48, 80), new Point(105, 145), new Point(130, 170), new Point(190, 206), new Point(232, 232), new Point(255, 249)};
    }

    public static Point[] getGreenKnotsLevel80To70() {
        return new Point[]{new Point(0, 0), new Point(38, 62), new Point(85, 114), new Point(124, 150), new Point(172, 176), new Point(218, 212), new Point(255, 234)};
    }

    public static Point[] getBlueKnotsLevel80To70() {
        return new Point[]{new Point(0, 20), new Point(45, 72), new Point(95, 122), new Point(138, 154), new Point(176, 180), new Point(210, 202), new Point(255, 228)};
    }

    //getSierra 70-60%
    public static Point[] getRedKnotsLevel70To60() {
        // At x 105 the y drops by 15 from the previous red set, more than the 5-per-bucket step
        // the neighbouring sets use at that knot.
        return new Point[]{new Point(0, 4), new Point(48, 76), new Point(105, 130), new Point(130, 165), new Point(190, 202), new Point(232, 232), new Point(255, 250)};
    }

    public static Point[] getGreenKnotsLevel70To60() {
        return new Point[]{new Point(0, 0), new Point(38, 57), new Point(85, 109), new Point(124, 145), new Point(172, 171), new Point(218, 213), new Point(255, 238)};
    }

    public static Point[] getBlueKnotsLevel70To60() {
        return new Point[]{new Point(0, 15), new Point(45, 67), new Point(95, 117), new Point(138, 149), new Point(176, 179), new Point(210, 203), new Point(255, 233)};
    }

    //getSierra 60-50%
    public static Point[] getRedKnotsLevel60To50() {
        return new Point[]{new Point(0, 2), new Point(48, 72), new Point(105, 125), new Point(130, 150), new Point(190, 198), new Point(232, 232), new Point(255, 252)};
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return new Point[]{new Point(0, 0), new Point(38, 52), new Point(85, 104), new Point(124, 140), new Point(172, 172), new Point(218, 214), new Point(255, 240)};
    }

    public static Point[] getBlueKnotsLevel60To50() {
        return new Point[]{new Point(0, 10), new Point(45, 62), new Point(95, 112), new Point(138, 144), new Point(176, 178), new Point(210, 204), new Point(255, 238)};
    }

    //getSierra 50-40%
    public static Point[] getRedKnotsLevel50To40() {
        // Red's y at x 0 reaches 0 here and stays 0 in every lower bucket.
        return new Point[]{new Point(0, 0), new Point(48, 68), new Point(105, 120), new Point(130, 145), new Point(190, 196), new Point(232, 232), new Point(255, 253)};
    }

    public static Point[] getGreenKnotsLevel50To40() {
        return new Point[]{new Point(0, 0), new Point(38, 47), new Point(85, 99), new Point(124, 135), new Point(172, 172), new Point(218, 215), new Point(255, 242)};
    }

    public static Point[] getBlueKnotsLevel50To40() {
        return new Point[]{new Point(0, 5), new Point(45, 57), new Point(95, 107), new Point(138, 139), new Point(176, 177), new Point(210, 205), new Point(255, 243)};
    }

    //getSierra 40-30%
    public static Point[] getRedKnotsLevel40To30() {
        // Differs from the 50To40 red set only at x 48 (64 against 68) and x 130 (140 against
        // 145).
        return new Point[]{new Point(0, 0), new Point(48, 64), new Point(105, 120), new Point(130, 140), new Point(190, 196), new Point(232, 232), new Point(255, 254)};
    }

    public static Point[] getGreenKnotsLevel40To30() {
        return new Point[]{new Point(0, 0), new Point(38, 42), new Point(85, 94), new Point(124, 130), new Point(172, 172), new Point(218, 216), new Point(255, 245)};
    }

    public static Point[] getBlueKnotsLevel40To30() {
        return new Point[]{new Point(0, 0), new Point(45, 52), new Point(95, 102), new Point(138, 138), new Point(176, 176), new Point(210, 206), new Point(255, 248)};
    }

    //getSierra 30-20%
    public static Point[] getRedKnotsLevel30To20() {
        // Red's ends now equal x (0 to 0, 255 to 255); only x 48, 105 and 130 still differ from x,
        // by 2, 15 and 5.
        return new Point[]{new Point(0, 0), new Point(48, 50), new Point(105, 120), new Point(130, 135), new Point(190, 190), new Point(232, 232 ), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel30To20() {
        return new Point[]{new Point(0, 0), new Point(38, 38), new Point(85, 89), new Point(124, 124), new Point(172, 172), new Point(218, 217), new Point(255, 250)};
    }

    public static Point[] getBlueKnotsLevel30To20() {
        return new Point[]{new Point(0, 0), new Point(45, 47), new Point(95, 97), new Point(138, 138), new Point(176, 176), new Point(210, 207), new Point(255, 253)};
    }

    //getSierra 20-10%
    public static Point[] getRedKnotsLevel20To10() {
        // Only the knot at x 105 still differs from x, with y at 115; each other red knot has y
        // equal to x.
        return new Point[]{new Point(0, 0), new Point(48, 48), new Point(105, 115), new Point(130, 130), new Point(190, 190), new Point(232, 232 ), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel20To10() {
        // Every green knot has y equal to x except the last, where x 255 gives y 253.
        return new Point[]{new Point(0, 0), new Point(38, 38), new Point(85, 85), new Point(124, 124), new Point(172, 172), new Point(218, 218), new Point(255, 253)};
    }

    public static Point[] getBlueKnotsLevel20To10() {
        // Blue differs from x by 1 at x 45 and x 95, by 2 at x 210, and by 1 at x 255.
        return new Point[]{new Point(0, 0), new Point(45, 46), new Point(95, 96), new Point(138, 138), new Point(176, 176), new Point(210, 208), new Point(255, 254)};
    }

    //getSierra 10-0%
    public static Point[] getRedKnotsLevel10To0() {
        // Each knot has y equal to x, so levels 0 through 9 pass an unchanged red curve to
        // getSierraFilter.
        return new Point[]{new Point(0, 0), new Point(48, 48), new Point(105, 105), new Point(130, 130), new Point(190, 190), new Point(232, 232 ), new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel10To0() {
        // Green knots with y equal to x, the same form as the red and blue sets of this bucket.
        return new Point[]{new Point(0, 0), new Point(38, 38), new Point(85, 85), new Point(124, 124), new Point(172, 172), new Point(218, 218), new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel10To0() {
        // Blue knots with y equal to x, completing the unchanged set of the lowest bucket.
        return new Point[]{new Point(0, 0), new Point(45, 45), new Point(95, 95), new Point(138, 138), new Point(176, 176), new Point(210, 210), new Point(255, 255)};
    }
}
