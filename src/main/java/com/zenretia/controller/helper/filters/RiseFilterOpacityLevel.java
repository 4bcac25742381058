/*
 * Turns a level from 0 to 100 into a Rise filter by picking one of eleven sets of red, green and
 * blue knot arrays and passing them to FilterOpacity.getRise1Filter. Each getter builds a fresh
 * array of (x, y) Points, with x rising from 0 to 255 and ending at (255, 255). Higher levels
 * raise the y of the darker knots above x, and the 0–9 set has y equal to x at every knot. Most
 * bands span ten levels, but 60–69 is split at 65, and levels outside 0 to 100 give null.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Holds only static members and caches nothing, so every call builds new arrays and no state is
 * shared between calls.
 */
public final class RiseFilterOpacityLevel {


    /**
     * Checks bands from the top down, and each upper bound repeats the band above's lower bound,
     * so each integer from 0 to 100 matches one branch. For example, 62 fails the 90, 80, 70 and
     * 65 tests, then uses the getters ending in 60To65, whose red knot at x=0 maps to 14.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel){

        if (opacityLevel <= 100 && opacityLevel >= 90){
        return FilterOpacity.getRise1Filter(getRedKnotsLevel100(),getGreenKnotsLevel100(),getBlueKnotsLevel100());
      }else if (opacityLevel < 90 && opacityLevel >= 80){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel90To80(),getGreenKnotsLevel90To80(),getBlueKnotsLevel90To80());
        }else if (opacityLevel < 80 && opacityLevel >= 70){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel80To70(),getGreenKnotsLevel80To70(),getBlueKnotsLevel80To70());
        }else if (opacityLevel < 70 && opacityLevel >= 65){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel70To60(),getGreenKnotsLevel70To60(),getBlueKnotsLevel70To60());
        }else if (opacityLevel < 65 && opacityLevel >= 60){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel60To65(),getGreenKnotsLevel60To65(),getBlueKnotsLevel60To65());
        }else if (opacityLevel < 60 && opacityLevel >= 50){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel65To50(),getGreenKnotsLevel65To50(),getBlueKnotsLevel65To50());
        }else if (opacityLevel < 50 && opacityLevel >= 40){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel50To40(),getGreenKnotsLevel50To40(),getBlueKnotsLevel50To40());
        }else if (opacityLevel < 40 && opacityLevel >= 30){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel40To30(),getGreenKnotsLevel40To30(),getBlueKnotsLevel40To30());
        }else if (opacityLevel < 30 && opacityLevel >= 20){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel30To20(),getGreenKnotsLevel30To20(),getBlueKnotsLevel30To20());
        }else if (opacityLevel < 20 && opacityLevel >= 10){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel20To10(),getGreenKnotsLevel20To10(),getBlueKnotsLevel20To10());
        }else if (opacityLevel < 10 && opacityLevel >= 0){
            return FilterOpacity.getRise1Filter(getRedKnotsLevel10To0(),getGreenKnotsLevel10To0(),getBlueKnotsLevel10To0());
        }else{
            return null;
        }


    }


    /**
     * This is the strongest red set, used for 90 to 100: x=0 maps to 25 and x=130 to 192, while
     * the knots at 233 and 255 stay on the identity line.
     */
    public static Point[] getRedKnotsLevel100(){
        return new Point[]{
                new Point(0f, 25f),
                new Point(30f, 70f),
                new Point(130f, 192f),
                new Point(170f, 200f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    /**
     * Each weaker red set lowers y only at the four low knots, here to 22 at x=0 and 185 at x=130.
     * The 233 and 255 knots stay the same in every red set.
     */
    public static Point[] getRedKnotsLevel90To80(){
        return new Point[]{
                new Point(0f, 22f),
                new Point(30f, 66f),
                new Point(130f, 185f),
                new Point(170f, 197f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    /**
     * Used for levels 70 to 79, with x=0 lowered to 19 and x=130 to 178.
     */
    public static Point[] getRedKnotsLevel80To70(){
        return new Point[]{
                new Point(0f, 19f),
                new Point(30f, 61f),
                new Point(130f, 178f),
                new Point(170f, 194f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    public static Point[] getRedKnotsLevel70To60(){
        return new Point[]{
                new Point(0f, 16f),
                new Point(30f, 57f),
                new Point(130f, 171f),
                new Point(170f, 191f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    /**
     * Used for levels 60 to 64. Its y of 14 at x=0 lies between the 65–69 set (16) and the 50–59
     * set (13).
     */
    public static Point[] getRedKnotsLevel60To65(){
        return new Point[]{
                new Point(0f, 14f),
                new Point(30f, 54f),
                new Point(130f, 167f),
                new Point(170f, 189f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    public static Point[] getRedKnotsLevel65To50(){
        return new Point[]{
                new Point(0f, 13f),
                new Point(30f, 52f),
                new Point(130f, 164f),
                new Point(170f, 188f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    public static Point[] getRedKnotsLevel50To40(){
        return new Point[]{
                new Point(0f, 10f),
                new Point(30f, 48f),
                new Point(130f, 157f),
                new Point(170f, 185f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    /**
     * Used for levels 30 to 39, where x=0 maps to 7 and x=170 to 181, still above identity.
     */
    public static Point[] getRedKnotsLevel40To30(){
        return new Point[]{
                new Point(0f, 7f),
                new Point(30f, 43f),
                new Point(130f, 150f),
                new Point(170f, 181f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    public static Point[] getRedKnotsLevel30To20(){
        return new Point[]{
                new Point(0f, 4f),
                new Point(30f, 39f),
                new Point(130f, 143f),
                new Point(170f, 177f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    /**
     * This is the last red set before identity, used for levels 10 to 19; each low knot sits just
     * 2 to 4 above its x.
     */
    public static Point[] getRedKnotsLevel20To10(){
        return new Point[]{
                new Point(0f, 2f),
                new Point(30f, 34f),
                new Point(130f, 136f),
                new Point(170f, 173f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }


    /**
     * Each y equals x, so red passes through unchanged at every knot.
     */
    public static Point[] getRedKnotsLevel10To0(){
        return new Point[]{
                new Point(0f, 0f),
                new Point(30f, 30f),
                new Point(130f, 130f),
                new Point(170f, 170f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }



    public static Point[] getRedKnotsLevel20To0(){
        return new Point[]{
                new Point(0f, 0f),
                new Point(30f, 30f),
                new Point(130f, 130f),
                new Point(170f, 170f),
                new Point(233f, 233f),
                new Point(255f, 255f)};
    }

    /**
     * Green uses seven x positions (0, 30, 65, 100, 152, 210, 255) rather than red's six, so the
     * red and green arrays differ in length. At 90 to 100, x=0 maps to 25 and x=100 to 158, and
     * only the 255 knot is on identity.
     */
    public static Point[] getGreenKnotsLevel100(){
        return new Point[]{
                new Point(0f, 25f),
                new Point(30f, 72f),
                new Point(65f, 118f),
                new Point(100f, 158f),
                new Point(152f, 195f),
                new Point(210f, 230f),
                new Point(255f, 255f)};
    }


    /**
     * Green's x=0 value drops by 3 per band from 25 down to 16 for 65–69, the same steps red
     * takes.
     */
    public static Point[] getGreenKnotsLevel90To80(){
        return new Point[]{
                new Point(0f, 22f),
                new Point(30f, 67f),
                new Point(65f, 112f),
                new Point(100f, 152f),
                new Point(152f, 190f),
                new Point(210f, 228f),
                new Point(255f, 255f)};
    }

    public static Point[] getGreenKnotsLevel80To70(){
        return new Point[]{
                new Point(0f, 19f),
                new Point(30f, 62f),
                new Point(65f, 106f),
                new Point(100f, 145f),
                new Point(152f, 185f),
                new Point(210f, 226f),
                new Point(255f, 255f)};
    }

    public static Point[] getGreenKnotsLevel70To60(){
        return new Point[]{
                new Point(0f, 16f),
                new Point(30f, 57f),
                new Point(65f, 100f),
                new Point(100f, 139f),
                new Point(152f, 180f),
                new Point(210f, 224f),
                new Point(255f, 255f)};
    }

    /**
     * Used for levels 60 to 64, where x=0 maps to 14 and x=100 to 135.
     */
    public static Point[] getGreenKnotsLevel60To65(){
        return new Point[]{
                new Point(0f, 14f),
                new Point(30f, 54f),
                new Point(65f, 97f),
                new Point(100f, 135f),
                new Point(152f, 177f),
                new Point(210f, 223f),
                new Point(255f, 255f)};
    }

    public static Point[] getGreenKnotsLevel65To50(){
        return new Point[]{
                new Point(0f, 13f),
                new Point(30f, 52f),
                new Point(65f, 94f),
                new Point(100f, 132f),
                new Point(152f, 175f),
                new Point(210f, 222f),
                new Point(255f, 255f)};
    }

    public static Point[] getGreenKnotsLevel50To40(){
        return new Point[]{
                new Point(0f, 10f),
                new Point(30f, 47f),
                new Point(65f, 88f),
                new Point(100f, 126f),
                new Point(152f, 170f),
                new Point(210f, 220f),
                new Point(255f, 255f)};
    }

    public static Point[] getGreenKnotsLevel40To30(){
        return new Point[]{
                new Point(0f, 7f),
                new Point(30f, 42f),
                new Point(65f, 82f),
                new Point(100f, 119f),
                new Point(152f, 165f),
                new Point(210f, 218f),
                new Point(255f, 255f)};
    }

    public static Point[] getGreenKnotsLevel30To20(){
        return new Point[]{
                new Point(0f, 4f),
                new Point(30f, 37f),
                new Point(65f, 76f),
                new Point(100f, 113f),
                new Point(152f, 160f),
                new Point(210f, 216f),
                new Point(255f, 255f)};
    }

    /**
     * Used for levels 10 to 19, where x=0 maps to 1, one lower than red's 2 in the same band.
     */
    public static Point[] getGreenKnotsLevel20To10(){
        return new Point[]{
                new Point(0f, 1f),
                new Point(30f, 32f),
                new Point(65f, 70f),
                new Point(100f, 106f),
                new Point(152f, 155f),
                new Point(210f, 214f),
                new Point(255f, 255f)};
    }

    /**
     * Each y equals x, so green is unchanged at all seven knots.
     */
    public static Point[] getGreenKnotsLevel10To0(){
        return new Point[]{
                new Point(0f, 0f),
                new Point(30f, 30f),
                new Point(65f, 65f),
                new Point(100f, 100f),
                new Point(152f, 152f),
                new Point(210f, 210f),
                new Point(255f, 255f)};
    }

    /**
     * Blue at 90 to 100 lifts x=0 to 35, more than red or green. But x=220 maps to 214, below
     * identity, so this curve also lowers blue slightly near 220.
     */
    public static Point[] getBlueKnotsLevel100(){
        return new Point[]{
                new Point(0f, 35f),
                new Point(40f, 75f),
                new Point(82f, 124f),
                new Point(120f, 162f),
                new Point(175f, 188f),
                new Point(220f, 214f),
                new Point(255f, 255f)};
    }

    /**
     * The knot at x=220 rises by one per band, from 215 here, until it reaches 220 in the 40–49
     * set.
     */
    public static Point[] getBlueKnotsLevel90To80(){
        return new Point[]{
                new Point(0f, 31f),
                new Point(40f, 71f),
                new Point(82f, 120f),
                new Point(120f, 158f),
                new Point(175f, 186f),
                new Point(220f, 215f),
                new Point(255f, 255f)};
    }

    public static Point[] getBlueKnotsLevel80To70(){
        return new Point[]{
                new Point(0f, 27f),
                new Point(40f, 67f),
                new Point(82f, 115f),
                new Point(120f, 153f),
                new Point(175f, 184f),
                new Point(220f, 216f),
                new Point(255f, 255f)};
    }


    public static Point[] getBlueKnotsLevel70To60(){
        return new Point[]{
                new Point(0f, 23f),
                new Point(40f, 63f),
                new Point(82f, 111f),
                new Point(120f, 149f),
                new Point(175f, 182f),
                new Point(220f, 217f),
                new Point(255f, 255f)};
    }

    /**
     * Used for levels 60 to 64, where x=0 maps to 21 and x=220 to 218.
     */
    public static Point[] getBlueKnotsLevel60To65(){
        return new Point[]{
                new Point(0f, 21f),
                new Point(40f, 61f),
                new Point(82f, 108f),
                new Point(120f, 146f),
                new Point(175f, 181f),
                new Point(220f, 218f),
                new Point(255f, 255f)};
    }

    public static Point[] getBlueKnotsLevel65To50(){
        return new Point[]{
                new Point(0f, 19f),
                new Point(40f, 59f),
                new Point(82f, 106f),
                new Point(120f, 144f),
                new Point(175f, 180f),
                new Point(220f, 219f),
                new Point(255f, 255f)};
    }

    /**
     * From this set downward, the x=220 knot stays on identity while the lower knots keep stepping
     * toward x.
     */
    public static Point[] getBlueKnotsLevel50To40(){
        return new Point[]{
                new Point(0f, 15f),
                new Point(40f, 55f),
                new Point(82f, 102f),
                new Point(120f, 140f),
                new Point(175f, 178f),
                new Point(220f, 220f),
                new Point(255f, 255f)};
    }

    public static Point[] getBlueKnotsLevel40To30(){
        return new Point[]{
                new Point(0f, 11f),
                new Point(40f, 51f),
                new Point(82f, 97f),
                new Point(120f, 135f),
                new Point(175f, 177f),
                new Point(220f, 220f),
                new Point(255f, 255f)};
    }

    public static Point[] getBlueKnotsLevel30To20(){
        return new Point[]{
                new Point(0f, 7f),
                new Point(40f, 47f),
                new Point(82f, 92f),
                new Point(120f, 130f),
                new Point(175f, 176f),
                new Point(220f, 220f),
                new Point(255f, 255f)};
    }

    /**
     * Here x=175 also reaches identity, so only the four knots below 175 stay above their x.
     */
    public static Point[] getBlueKnotsLevel20To10(){
        return new Point[]{
                new Point(0f, 3f),
                new Point(40f, 43f),
                new Point(82f, 87f),
                new Point(120f, 125f),
                new Point(175f, 175f),
                new Point(220f, 220f),
                new Point(255f, 255f)};
    }

    /**
     * Each y equals x, so blue is unchanged at every knot.
     */
    public static Point[] getBlueKnotsLevel10To0(){
        return new Point[]{
                new Point(0f, 0f),
                new Point(40f, 40f),
                new Point(82f, 82f),
                new Point(120f, 120f),
                new Point(175f, 175f),
                new Point(220f, 220f),
                new Point(255f, 255f)};
    }


}
