/*
 * Picks a filter for an opacity level from 0 to 100 by sorting the level into one of ten bands of
 * width ten and passing that band's red, green and blue point arrays to
 * FilterOpacity.getKelvinFilter. Each band has its own three methods that build new (x, y) Point
 * arrays on every call, so callers never share an array. From the top band down, the y offsets in
 * each array shrink step by step until the lowest band's arrays map every x to itself. Levels
 * outside 0 to 100 yield null.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Holds only static methods; the point arrays are written out per band rather than computed from
 * the level.
 */
public final class KelvinFilterOpacityLevel {

    /**
     * Each band includes its lower bound and excludes its upper one, except the first, which also
     * takes 100. For example, 85 fails the first test because 85 < 90, then meets 85 < 90 && 85 >=
     * 80, so it gets the 90To80 arrays. The method named for a range starting at 90 therefore
     * serves levels 80 to 89.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel) {

        if(opacityLevel<=100&&opacityLevel>=90){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel100(),getGreenKnotsLevel100(),getBlueKnotsLevel100());
        }else if(opacityLevel<90&&opacityLevel>=80){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel90To80(),getGreenKnotsLevel90To80(),getBlueKnotsLevel90To80());
        }else if(opacityLevel<80&&opacityLevel>=70){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel80To70(),getGreenKnotsLevel80To70(),getBlueKnotsLevel80To70());
        }else if(opacityLevel<70&&opacityLevel>=60){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel70To60(),getGreenKnotsLevel70To60(),getBlueKnotsLevel70To60());
        }else if(opacityLevel<60&&opacityLevel>=50){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel60To50(),getGreenKnotsLevel60To50(),getBlueKnotsLevel60To50());
        }else if(opacityLevel<50&&opacityLevel>=40){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel50To40(),getGreenKnotsLevel50To40(),getBlueKnotsLevel50To40());
        }else if(opacityLevel<40&&opacityLevel>=30){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel40To30(),getGreenKnotsLevel40To30(),getBlueKnotsLevel40To30());
        }else if(opacityLevel<30&&opacityLevel>=20){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel30To20(),getGreenKnotsLevel30To20(),getBlueKnotsLevel30To20());
        }else if(opacityLevel<20&&opacityLevel>=10){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel20To10(),getGreenKnotsLevel20To10(),getBlueKnotsLevel20To10());
        }else if(opacityLevel<10&&opacityLevel>=0){
            return FilterOpacity.getKelvinFilter(getRedKnotsLevel10To0(),getGreenKnotsLevel10To0(),getBlueKnotsLevel10To0());
        }
        // Reached for any level above 100 or below 0, so callers must handle a null filter.
        return null;
    }


    /**
     * This is the strongest red array: x 60, 110 and 150 are raised by 42, 75 and 70, so x 110
     * gives y 185. Both x 235 and x 255 give y 245, so the highest inputs share one output below
     * 255.
     */
    public static Point[] getRedKnotsLevel100() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+42),
                new Point(110, 110+75),
                new Point(150, 150 + 70),
                new Point(235, 245),
                new Point(255, 245)};
    }

    /**
     * The middle offsets fall from 42/75/70 to 37/67/62. The top end rises from 245 to 247, moving
     * one step toward the identity array used for levels 0 to 9.
     */
    public static Point[] getRedKnotsLevel90To80() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+37),
                new Point(110, 110+67),
                new Point(150, 150 + 62),
                new Point(235, 244),
                new Point(255, 247)};
    }

    public static Point[] getRedKnotsLevel80To70() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+33),
                new Point(110, 110+59),
                new Point(150, 150 + 54),
                new Point(235, 243),
                new Point(255, 248)};
    }

    public static Point[] getRedKnotsLevel70To60() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+28),
                new Point(110, 110+51),
                new Point(150, 150 + 46),
                new Point(235, 242),
                new Point(255, 249)};
    }

    public static Point[] getRedKnotsLevel60To50() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+24),
                new Point(110, 110+43),
                new Point(150, 150 + 38),
                new Point(235, 241),
                new Point(255, 250)};
    }

    /**
     * At this middle band the offsets are 19/35/30, roughly half of the top band's. The (255, y)
     * end has climbed to 251.
     */
    public static Point[] getRedKnotsLevel50To40() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+19),
                new Point(110, 110+35),
                new Point(150, 150 + 30),
                new Point(235, 240),
                new Point(255, 251)};
    }

    public static Point[] getRedKnotsLevel40To30() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+15),
                new Point(110, 110+27),
                new Point(150, 150 + 22),
                new Point(235, 239),
                new Point(255, 252)};
    }

    public static Point[] getRedKnotsLevel30To20() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+10),
                new Point(110, 110+19),
                new Point(150, 150 + 14),
                new Point(235, 238),
                new Point(255, 253)};
    }

    public static Point[] getRedKnotsLevel20To10() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+5),
                new Point(110, 110+11),
                new Point(150, 150 + 6),
                new Point(235, 237),
                new Point(255, 254)};
    }

    /**
     * Every point here has y equal to x, so the red channel is left as it was for levels 0 to 9.
     */
    public static Point[] getRedKnotsLevel10To0() {
        return  new Point[]{
                new Point(0, 0),
                new Point(60, 60+0),
                new Point(110, 110+ 0),
                new Point(150, 150 + 0),
                new Point(235, 235),
                new Point(255, 255)};
    }


    /**
     * Green keeps (0,0), (68,68) and (255,255) fixed in every band, and only x 105 and x 190 move.
     * At the top band they are lifted by 15 and 30, giving y 120 and y 220.
     */
    public static Point[] getGreenKnotsLevel100() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 120),
                new Point(190, 220),
                new Point(255, 255)};
    }

    /**
     * The offsets drop to 13 and 27. Across the bands, the x 105 offset falls by 2 and the x 190
     * offset by 3 per band through the 40To30 band.
     */
    public static Point[] getGreenKnotsLevel90To80() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 118),
                new Point(190, 217),
                new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel80To70() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 116),
                new Point(190, 214),
                new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel70To60() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 114),
                new Point(190, 211),
                new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel60To50() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 112),
                new Point(190, 208),
                new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel50To40() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 110),
                new Point(190, 205),
                new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel40To30() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 108),
                new Point(190, 202),
                new Point(255, 255)};
    }

    /**
     * From this band on, the steps change. The x 105 offset falls by 1, from 3 to 2 to 1 to 0, and
     * the x 190 offset falls by 4, from 12 to 8 to 4 to 0.
     */
    public static Point[] getGreenKnotsLevel30To20() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 107),
                new Point(190, 198),
                new Point(255, 255)};
    }

    public static Point[] getGreenKnotsLevel20To10() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 106),
                new Point(190, 194),
                new Point(255, 255)};
    }

    /**
     * Identity points, so levels 0 to 9 leave green unchanged.
     */
    public static Point[] getGreenKnotsLevel10To0() {
        return   new Point[]{
                new Point(0, 0),
                new Point(68,68),
                new Point(105, 105),
                new Point(190, 190),
                new Point(255, 255)};
    }


    /**
     * Blue pulls x 88 far down to y 12 (88 − 76) and x 145 slightly down to 140, while x 185 is
     * raised by 27 to 212. The darker and brighter parts of the channel are therefore moved in
     * opposite directions.
     */
    public static Point[] getBlueKnotsLevel100() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88- 76),
                new Point(145, 145-5),
                new Point(185, 185+27),
                new Point(255, 255)};
    }

    /**
     * The x 88 drop shrinks by 9 per band (76, 67, 58, 49, 40, 31, 22, 13), then to 5 and 0. The x
     * 185 lift shrinks by 3 per band.
     */
    public static Point[] getBlueKnotsLevel90To80() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-67),
                new Point(145, 145-4),
                new Point(185, 185+24),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel80To70() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-58),
                new Point(145, 145-3),
                new Point(185, 185+21),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel70To60() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-49),
                new Point(145, 145-2),
                new Point(185, 185+18),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel60To50() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-40),
                new Point(145, 145-1),
                new Point(185, 185+15),
                new Point(255, 255)};
    }

    /**
     * From this band down, x 145 maps to itself. Only x 88 and x 185 still carry offsets, here −31
     * and +12.
     */
    public static Point[] getBlueKnotsLevel50To40() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-31),
                new Point(145, 145),
                new Point(185, 185+12),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel40To30() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-22),
                new Point(145, 145),
                new Point(185, 185+9),
                new Point(255, 255)};
    }

    public static Point[] getBlueKnotsLevel30To20() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-13),
                new Point(145, 145),
                new Point(185, 185+6),
                new Point(255, 255)};
    }

    /**
     * The last non-identity band, where x 88 is lowered by 5 and x 185 raised by 3.
     */
    public static Point[] getBlueKnotsLevel20To10() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-5),
                new Point(145, 145),
                new Point(185, 185+3),
                new Point(255, 255)};
    }

    /**
     * All points here lie on y = x, matching the red and green arrays of the same band.
     */
    public static Point[] getBlueKnotsLevel10To0() {

        return   new Point[]{ new Point(0, 0),
                new Point(88, 88-0),
                new Point(145, 145),
                new Point(185, 185+0),
                new Point(255, 255)};
    }

}
