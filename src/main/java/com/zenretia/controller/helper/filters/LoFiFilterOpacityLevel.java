/*
 * Turns a level from 0 to 100 into a LoFi Filter by picking one of ten bands, each ten wide, and
 * passing three per-channel knot arrays to FilterOpacity.getLoFiFilter. Each knot getter builds a
 * fresh array of seven Points. The x positions are fixed per channel (red 0, 40, 88, 128, 170,
 * 230, 255; green 0, 35, 90, 105, 148, 188, 255; blue 0, 62, 100, 130, 150, 190, 255), and only
 * the y values change between bands. In the top band the y values pull low inputs down and lift
 * high ones, e.g. red 40→20 and 170→200. Each lower band steps them back toward x until the 10To0
 * arrays lie on y = x. Levels outside 0–100 match no band and yield null.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Has no fields and only static methods, so each call rebuilds its Points from literals and
 * results from separate calls share no objects.
 */
public final class LoFiFilterOpacityLevel {

    /**
     * Tests the bands from the top down and keeps the first match. Each band keeps its lower bound
     * and drops its upper one, with 100 itself folded into the top band. For example, 90 and 100
     * both get the Level100 knots, 89 and 80 get the 90To80 knots, and 79 falls to the 80To70
     * knots. The red, green and blue getters used by one branch share the same suffix, so the
     * three channels shift together.
     */
    public static Filter setSelectedOpacityLevel(int selectedOpactiyLevel)
    {
        // Stays null when no branch matches, which is the case for any level below 0 or above 100,
        // such as -1 or 101; callers then get null rather than an exception.
        Filter returnFilter = null;

        if(selectedOpactiyLevel <= 100 && selectedOpactiyLevel >= 90)
        {
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel100(), getGreenKnotsLevel100(), getBlueKnotsLevel100());
        }
        else if(selectedOpactiyLevel < 90 && selectedOpactiyLevel >= 80)
        {
            // Levels 80–89, e.g. 85: the first inner knots become red (40,22), green (35,17) and
            // blue (62,51), one or two steps nearer the diagonal than in the top band.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel90To80(), getGreenKnotsLevel90To80(), getBlueKnotsLevel90To80());
        }
        else if(selectedOpactiyLevel < 80 && selectedOpactiyLevel >= 70)
        {
            // Levels 70–79, e.g. 75, which failed both earlier tests.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel80To70(), getGreenKnotsLevel80To70(), getBlueKnotsLevel80To70());
        }
        else if(selectedOpactiyLevel < 70 && selectedOpactiyLevel >= 60)
        {
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50());
        }
        else if(selectedOpactiyLevel < 60 && selectedOpactiyLevel >= 50)
        {
            // Levels 50–59, e.g. 55: here the red knot at x = 128 sits at 140, twelve above its
            // input.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel60To50(), getGreenKnotsLevel60To50(), getBlueKnotsLevel60To50());
        }
        else if(selectedOpactiyLevel < 60 && selectedOpactiyLevel >= 40)
        {
            // The test admits anything below 60, but levels 50–59 were already taken by the branch
            // above, so only 40–49 reach this one.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel50To40(), getGreenKnotsLevel50To40(), getBlueKnotsLevel50To40());
        }
        else if(selectedOpactiyLevel < 40 && selectedOpactiyLevel >= 30)
        {
            // Levels 30–39, e.g. 35.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel40To30(), getGreenKnotsLevel40To30(), getBlueKnotsLevel40To30());
        }
        else if(selectedOpactiyLevel < 30 && selectedOpactiyLevel >= 20)
        {
            // Levels 20–29, e.g. 25.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel30To20(), getGreenKnotsLevel30To20(), getBlueKnotsLevel30To20());
        }
        else if(selectedOpactiyLevel < 20 && selectedOpactiyLevel >= 10)
        {
            // Levels 10–19: every knot here is within four of its x, e.g. blue (190,194).
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel20To10(), getGreenKnotsLevel20To10(), getBlueKnotsLevel20To10());
        }
        else if(selectedOpactiyLevel < 10 && selectedOpactiyLevel >= 0)
        {
            // Levels 0–9 get the knots that sit on y = x in all three channels.
            returnFilter = FilterOpacity.getLoFiFilter(getRedKnotsLevel10To0(), getGreenKnotsLevel10To0(), getBlueKnotsLevel10To0());
        }

        // Either the filter built by the single matching branch, or null.
        return returnFilter;
    }

    /********************************************************************************************
     *  RED - Level 100 to 0
     ********************************************************************************************/

    public static Point[] getRedKnotsLevel100()
    {
        // Strongest red curve: outputs fall below input in the shadows (40→20, 88→80) and rise
        // above it from the midtones up (128→150, 170→200, 230→245), with both ends pinned at 0
        // and 255.
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 20);
        Point pointRed2 = new Point(88, 80);
        Point pointRed3 = new Point(128, 150);
        Point pointRed4 = new Point(170, 200);
        Point pointRed5 = new Point(230, 245);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * Each inner red knot moves one to four steps toward the diagonal from the top band: 20→22,
     * 80→81, 150→148, 200→196, 245→243.
     */
    public static Point[] getRedKnotsLevel90To80()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 22);
        Point pointRed2 = new Point(88, 81);
        Point pointRed3 = new Point(128, 148);
        Point pointRed4 = new Point(170, 196);
        Point pointRed5 = new Point(230, 243);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * The same drift continues: shadow knots rise (x 40 → 24, x 88 → 82) while the upper knots
     * fall (x 128 → 145, x 170 → 192, x 230 → 241).
     */
    public static Point[] getRedKnotsLevel80To70()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 24);
        Point pointRed2 = new Point(88, 82);
        Point pointRed3 = new Point(128, 145);
        Point pointRed4 = new Point(170, 192);
        Point pointRed5 = new Point(230, 241);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * Red y values 26, 83, 143, 188 and 239 at the fixed x positions 40, 88, 128, 170 and 230.
     */
    public static Point[] getRedKnotsLevel70To60()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 26);
        Point pointRed2 = new Point(88, 83);
        Point pointRed3 = new Point(128, 143);
        Point pointRed4 = new Point(170, 188);
        Point pointRed5 = new Point(230, 239);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * Red knots for the 60To50 suffix: (40,28), (88,84), (128,140), (170,184), (230,237).
     */
    public static Point[] getRedKnotsLevel60To50()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 28);
        Point pointRed2 = new Point(88, 84);
        Point pointRed3 = new Point(128, 140);
        Point pointRed4 = new Point(170, 184);
        Point pointRed5 = new Point(230, 237);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * The x = 40 knot keeps gaining two per band (28→30) while the x = 170 knot loses three
     * (184→181).
     */
    public static Point[] getRedKnotsLevel50To40()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 30);
        Point pointRed2 = new Point(88, 85);
        Point pointRed3 = new Point(128, 138);
        Point pointRed4 = new Point(170, 181);
        Point pointRed5 = new Point(230, 235);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * Red y values 32, 86, 135, 178 and 233; each upper knot is now within 8 of its x.
     */
    public static Point[] getRedKnotsLevel40To30()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 32);
        Point pointRed2 = new Point(88, 86);
        Point pointRed3 = new Point(128, 135);
        Point pointRed4 = new Point(170, 178);
        Point pointRed5 = new Point(230, 233);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * Red y values 34, 87, 133, 175 and 232, one or two steps off the next band down.
     */
    public static Point[] getRedKnotsLevel30To20()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 34);
        Point pointRed2 = new Point(88, 87);
        Point pointRed3 = new Point(128, 133);
        Point pointRed4 = new Point(170, 175);
        Point pointRed5 = new Point(230, 232);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * The x = 88 knot already sits on the diagonal at (88,88), and the others are within three of
     * their x, e.g. (40,37) and (230,231).
     */
    public static Point[] getRedKnotsLevel20To10()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 37);
        Point pointRed2 = new Point(88, 88);
        Point pointRed3 = new Point(128, 130);
        Point pointRed4 = new Point(170, 172);
        Point pointRed5 = new Point(230, 231);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /**
     * Every red knot has y equal to x, which is the target the higher bands step toward.
     */
    public static Point[] getRedKnotsLevel10To0()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 40);
        Point pointRed2 = new Point(88, 88);
        Point pointRed3 = new Point(128, 128);
        Point pointRed4 = new Point(170, 170);
        Point pointRed5 = new Point(230, 230);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }

    /********************************************************************************************
     *  GREEN - Level 100 to 0
    ********************************************************************************************/

    public static Point[] getGreenKnotsLevel100()
    {
        // Strongest green curve: shadows are pulled down (35→15, 90→70) and highlights pushed up
        // (148→180, 188→218). The knot at (105,105) appears unchanged in every green array, so
        // green crosses the diagonal there at each level.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 15);
        Point pointGreen2 = new Point(90, 70);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 180);
        Point pointGreen5 = new Point(188, 218);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel90To80()
    {
        // Green knots below 105 rise by two or three and those above fall by four: 15→17, 70→73,
        // 180→176, 218→214.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 17);
        Point pointGreen2 = new Point(90, 73);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 176);
        Point pointGreen5 = new Point(188, 214);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel80To70()
    {
        // Green y values 19, 76, 172 and 210 around the fixed (105,105) knot.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 19);
        Point pointGreen2 = new Point(90, 76);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 172);
        Point pointGreen5 = new Point(188, 210);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel70To60()
    {
        // Green y values 21, 78, 168 and 206; the upper knots keep dropping four per band.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 21);
        Point pointGreen2 = new Point(90, 78);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 168);
        Point pointGreen5 = new Point(188, 206);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel60To50()
    {
        // Green y values 23, 80, 164 and 202.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 23);
        Point pointGreen2 = new Point(90, 80);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 164);
        Point pointGreen5 = new Point(188, 202);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel50To40()
    {
        // Green y values 25, 82, 160 and 198.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 25);
        Point pointGreen2 = new Point(90, 82);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 160);
        Point pointGreen5 = new Point(188, 198);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel40To30()
    {
        // Green y values 27, 84, 156 and 194.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 27);
        Point pointGreen2 = new Point(90, 84);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 156);
        Point pointGreen5 = new Point(188, 194);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel30To20()
    {
        // Green y values 29, 86, 152 and 190.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 29);
        Point pointGreen2 = new Point(90, 86);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 152);
        Point pointGreen5 = new Point(188, 190);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel20To10()
    {
        // Steps shrink near the diagonal: the x = 188 knot moves only from 190 to 189, while x =
        // 35 jumps from 29 to 32.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 32);
        Point pointGreen2 = new Point(90, 88);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 150);
        Point pointGreen5 = new Point(188, 189);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    public static Point[] getGreenKnotsLevel10To0()
    {
        // Every green knot has y equal to x.
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 35);
        Point pointGreen2 = new Point(90, 90);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 148);
        Point pointGreen5 = new Point(188, 188);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }

    /********************************************************************************************
     *  BLUE - Level 100 to 0
     ********************************************************************************************/

    public static Point[] getBlueKnotsLevel100()
    {
        // Strongest blue curve: the two low knots sit below input (62→50, 100→95) and the three
        // high ones above it (130→155, 150→182, 190→220).
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 50);
        Point pointBlue2 = new Point(100, 95);
        Point pointBlue3 = new Point(130, 155);
        Point pointBlue4 = new Point(150, 182);
        Point pointBlue5 = new Point(190, 220);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel90To80()
    {
        // Blue y values 51, 96, 152, 178 and 217, each one to four steps from the top band.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 51);
        Point pointBlue2 = new Point(100, 96);
        Point pointBlue3 = new Point(130, 152);
        Point pointBlue4 = new Point(150, 178);
        Point pointBlue5 = new Point(190, 217);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel80To70()
    {
        // Blue y values 52, 97, 149, 174 and 214.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 52);
        Point pointBlue2 = new Point(100, 97);
        Point pointBlue3 = new Point(130, 149);
        Point pointBlue4 = new Point(150, 174);
        Point pointBlue5 = new Point(190, 214);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel70To60()
    {
        // Blue y values 53, 98, 146, 170 and 211.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 53);
        Point pointBlue2 = new Point(100, 98);
        Point pointBlue3 = new Point(130, 146);
        Point pointBlue4 = new Point(150, 170);
        Point pointBlue5 = new Point(190, 211);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel60To50()
    {
        // Blue y values 54, 99, 143, 166 and 208.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 54);
        Point pointBlue2 = new Point(100, 99);
        Point pointBlue3 = new Point(130, 143);
        Point pointBlue4 = new Point(150, 166);
        Point pointBlue5 = new Point(190, 208);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel50To40()
    {
        // The x = 100 knot reaches the diagonal at (100,100) here and keeps that value in every
        // lower blue array.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 55);
        Point pointBlue2 = new Point(100, 100);
        Point pointBlue3 = new Point(130, 140);
        Point pointBlue4 = new Point(150, 162);
        Point pointBlue5 = new Point(190, 205);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel40To30()
    {
        // Blue y values 56, 137, 158 and 202 beside the fixed (100,100) knot.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 56);
        Point pointBlue2 = new Point(100, 100);
        Point pointBlue3 = new Point(130, 137);
        Point pointBlue4 = new Point(150, 158);
        Point pointBlue5 = new Point(190, 202);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel30To20()
    {
        // Blue y values 58, 134, 154 and 198.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 58);
        Point pointBlue2 = new Point(100, 100);
        Point pointBlue3 = new Point(130, 134);
        Point pointBlue4 = new Point(150, 154);
        Point pointBlue5 = new Point(190, 198);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel20To10()
    {
        // Blue y values 60, 132, 152 and 194, the last steps before the identity array.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 60);
        Point pointBlue2 = new Point(100, 100);
        Point pointBlue3 = new Point(130, 132);
        Point pointBlue4 = new Point(150, 152);
        Point pointBlue5 = new Point(190, 194);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    public static Point[] getBlueKnotsLevel10To0()
    {
        // Every blue knot has y equal to x.
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 62);
        Point pointBlue2 = new Point(100, 100);
        Point pointBlue3 = new Point(130, 130);
        Point pointBlue4 = new Point(150, 150);
        Point pointBlue5 = new Point(190, 190);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    /**
     * This red array does not follow the per-band steps: its y values are 30, 80, 140, 190 and
     * 235, where 80 matches the top band and 140 matches the 60To50 array.
     */
    public static Point[] getRedKnotsLevel90To70()
    {
        Point pointRed0 = new Point(0, 0);
        Point pointRed1 = new Point(40, 30);
        Point pointRed2 = new Point(88, 80);
        Point pointRed3 = new Point(128, 140);
        Point pointRed4 = new Point(170, 190);
        Point pointRed5 = new Point(230, 235);
        Point pointRed6 = new Point(255, 255);
        return new Point[]{
                pointRed0, pointRed1, pointRed2, pointRed3, pointRed4, pointRed5, pointRed6
        };
    }


    /**
     * Blue y values 60, 100, 145, 172 and 210 at the usual blue x positions.
     */
    public static Point[] getBlueKnotsLevel90To70()
    {
        Point pointBlue0 = new Point(0, 0);
        Point pointBlue1 = new Point(62, 60);
        Point pointBlue2 = new Point(100, 100);
        Point pointBlue3 = new Point(130, 145);
        Point pointBlue4 = new Point(150, 172);
        Point pointBlue5 = new Point(190, 210);
        Point pointBlue6 = new Point(255, 255);
        return new Point[]{
                pointBlue0, pointBlue1, pointBlue2, pointBlue3, pointBlue4, pointBlue5, pointBlue6
        };
    }

    /**
     * Keeps the shared (105,105) green knot; the other y values are 25, 80, 170 and 200.
     */
    public static Point[] getGreenKnotsLevel90To70()
    {
        Point pointGreen0 = new Point(0, 0);
        Point pointGreen1 = new Point(35, 25);
        Point pointGreen2 = new Point(90, 80);
        Point pointGreen3 = new Point(105, 105);
        Point pointGreen4 = new Point(148, 170);
        Point pointGreen5 = new Point(188, 200);
        Point pointGreen6 = new Point(255, 255);
        return new Point[]{
                pointGreen0, pointGreen1, pointGreen2, pointGreen3, pointGreen4, pointGreen5, pointGreen6
        };
    }
}
