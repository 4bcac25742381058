/*
 * Maps a 0 to 100 selection onto one of ten fixed Hefe filter strengths. setSelectedOpacityLevel
 * picks a bucket, fetches that bucket's red, green and blue knot arrays from the getters below,
 * pairs them with a vignette value and hands them to FilterOpacity.getHefeFilter. Across the
 * buckets the knots move step by step from the strongest curve toward points on the diagonal y =
 * x, and the vignette value falls from 200 to 0. Every getter builds a fresh array on each call,
 * so filters share no knot data.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * All members are static, and the class holds no state.
 */
public final class HefeFilterOpacityLevel {

    /**
     * Returns null when selectedLevel is below 0 or above 100, because no branch matches; callers
     * must handle that. The top bucket covers 90 to 100 inclusive (eleven values), while each
     * lower bucket is a half-open range of ten, such as 80 to 89. For example, 85 fails the first
     * test, passes 85 < 90 && 85 >= 80, and gets the 90To80 knot sets with vignette 175.
     */
    public static Filter setSelectedOpacityLevel(int selectedLevel, Context mContext) {
        // Stays null unless one branch below assigns it.
        Filter filter= null;
        //opacity level 100
        if (selectedLevel <= 100 && selectedLevel >= 90) {
            // Strongest settings: the Level100 knots and vignette 200. Each lower bucket steps the
            // vignette down by 25.
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel100(),
                    getGreenKnotsLevel100(), getBlueKnotsLevel100(), 200);
        }
        //opacity level 90
        else if (selectedLevel < 90 && selectedLevel >= 80) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel90To80(),
                    getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80(), 175);
        }
        //opacity level 80
        else if (selectedLevel < 80 && selectedLevel >= 70) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel80To70(),
                    getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70(), 150);
        }
        //opacity level 70
        else if (selectedLevel < 70 && selectedLevel >= 60) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel70To60(),
                    getGreenKnotsLevel70To60(), getBlueKnotsLevel70To60(), 125);
        }
        //opacity level 60
        else if (selectedLevel < 60 && selectedLevel >= 50) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel60To50(),
                    getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50(), 100);
        }
        //opacity level 50
        else if (selectedLevel < 50 && selectedLevel >= 40) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel50To40(),
                    getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40(), 75);
        }
        //opacity level 40
        else if (selectedLevel < 40 && selectedLevel >= 30) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel40To30(),
                    getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30(), 50);
        }
        //opacity level 30
        else if (selectedLevel < 30 && selectedLevel >= 20) {
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel30To20(),
                    getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20(), 25);
        }
        //opacity level 20
        else if (selectedLevel < 20 && selectedLevel >= 10) {
            // Here the vignette drops only from 25 to 20, unlike the steps of 25 above, and the
            // last bucket then goes to 0.
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel20To10(),
                    getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10(), 20);
        }
        //opacity level 10
        else if (selectedLevel < 10 && selectedLevel >= 0) {
            // Lowest bucket, 0 to 9: every knot set it uses lies on y = x, and the vignette value
            // is 0.
            filter  = FilterOpacity.getHefeFilter(mContext, getRedKnotsLevel10To0(),
                    getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0(), 0);
        }
        return filter;
    }

    /**
     * Red curve for the top bucket: the knot at x = 60 sits below the diagonal (55) and the knot
     * at x = 130 above it (155). Across the red getters, the first knot rises by 1 per bucket
     * until it reaches 60. The second falls by 3 per bucket from 155 to 131, then to 130 in the
     * last bucket.
     */
    public static Point[] getRedKnotsLevel100() {
        // A new array on each call, so a caller can change it without affecting later filters.
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 55);
        pointsList[2] = new Point(130, 155);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * Used by setSelectedOpacityLevel for levels 80 to 89, one step below the top bucket (56 and
     * 152).
     */
    public static Point[] getRedKnotsLevel90To80() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 56);
        pointsList[2] = new Point(130, 152);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getRedKnotsLevel80To70() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 57);
        pointsList[2] = new Point(130, 149);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getRedKnotsLevel70To60() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 58);
        pointsList[2] = new Point(130, 146);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getRedKnotsLevel60To50() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 59);
        pointsList[2] = new Point(130, 143);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * From this bucket on, the x = 60 knot stays at 60, and only the x = 130 knot keeps moving.
     */
    public static Point[] getRedKnotsLevel50To40() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 60);
        pointsList[2] = new Point(130, 140);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getRedKnotsLevel40To30() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 60);
        pointsList[2] = new Point(130, 137);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getRedKnotsLevel30To20() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 60);
        pointsList[2] = new Point(130, 134);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getRedKnotsLevel20To10() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 60);
        pointsList[2] = new Point(130, 131);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * All four red knots lie on y = x here.
     */
    public static Point[] getRedKnotsLevel10To0() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(60, 60);
        pointsList[2] = new Point(130, 130);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * Green curve: only the x = 65 knot changes. It rises by 3 per bucket from 40 to 64, then to
     * 65 in the last bucket. The knot at (125, 125) is on the diagonal in every green set.
     */
    public static Point[] getGreenKnotsLevel100() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 40);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * Like the red and blue sets with the same suffix, this one serves levels 80 to 89.
     */
    public static Point[] getGreenKnotsLevel90To80() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 43);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel80To70() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 46);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel70To60() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 49);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel60To50() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 52);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel50To40() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 55);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel40To30() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 58);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel30To20() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 61);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    public static Point[] getGreenKnotsLevel20To10() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 64);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * All four green knots lie on y = x here.
     */
    public static Point[] getGreenKnotsLevel10To0() {
        final Point[] pointsList = new Point[4];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 65);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(255, 255);
        return pointsList;
    }

    /**
     * Blue uses five knots, and even the end point moves: (255, 240) here, so the top input maps
     * below 255. Across the blue getters, the x = 65 knot rises by 4 per bucket (30 to 62, then
     * 65), and the x = 125 knot rises by 2 up to 119, then by 3. The end point rises by 2 up to
     * 252, then by 1 until it reaches 255.
     */
    public static Point[] getBlueKnotsLevel100() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 30);
        pointsList[2] = new Point(125, 105);
        pointsList[3] = new Point(170, 165);
        pointsList[4] = new Point(255, 240);
        return pointsList;
    }

    /**
     * Serves levels 80 to 89; each moving knot is one step from the top-bucket values.
     */
    public static Point[] getBlueKnotsLevel90To80() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 34);
        pointsList[2] = new Point(125, 107);
        pointsList[3] = new Point(170, 166);
        pointsList[4] = new Point(255, 242);
        return pointsList;
    }

    public static Point[] getBlueKnotsLevel80To70() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 38);
        pointsList[2] = new Point(125, 109);
        pointsList[3] = new Point(170, 167);
        pointsList[4] = new Point(255, 244);
        return pointsList;
    }

    public static Point[] getBlueKnotsLevel70To60() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 42);
        pointsList[2] = new Point(125, 111);
        pointsList[3] = new Point(170, 168);
        pointsList[4] = new Point(255, 246);
        return pointsList;
    }

    public static Point[] getBlueKnotsLevel60To50() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 46);
        pointsList[2] = new Point(125, 113);
        pointsList[3] = new Point(170, 169);
        pointsList[4] = new Point(255, 248);
        return pointsList;
    }

    /**
     * The x = 170 knot, which rose by 1 per bucket from 165, reaches the diagonal here and stays
     * at 170 in every lower bucket.
     */
    public static Point[] getBlueKnotsLevel50To40() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 50);
        pointsList[2] = new Point(125, 115);
        pointsList[3] = new Point(170, 170);
        pointsList[4] = new Point(255, 250);
        return pointsList;
    }

    public static Point[] getBlueKnotsLevel40To30() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 54);
        pointsList[2] = new Point(125, 117);
        pointsList[3] = new Point(170, 170);
        pointsList[4] = new Point(255, 252);
        return pointsList;
    }

    public static Point[] getBlueKnotsLevel30To20() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 58);
        pointsList[2] = new Point(125, 119);
        pointsList[3] = new Point(170, 170);
        pointsList[4] = new Point(255, 253);
        return pointsList;
    }

    public static Point[] getBlueKnotsLevel20To10() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 62);
        pointsList[2] = new Point(125, 122);
        pointsList[3] = new Point(170, 170);
        pointsList[4] = new Point(255, 254);
        return pointsList;
    }

    /**
     * Final blue set: all five knots lie on y = x.
     */
    public static Point[] getBlueKnotsLevel10To0() {
        final Point[] pointsList = new Point[5];
        pointsList[0] = new Point(0, 0);
        pointsList[1] = new Point(65, 65);
        pointsList[2] = new Point(125, 125);
        pointsList[3] = new Point(170, 170);
        pointsList[4] = new Point(255, 255);
        return pointsList;
    }
}
