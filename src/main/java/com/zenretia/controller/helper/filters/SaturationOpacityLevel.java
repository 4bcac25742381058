/*
 * Maps a level from 0 to 100 onto a saturation filter from FilterOpacity.getSaturationFilter,
 * picking one fixed float per band of ten. The value falls by 0.5 from 5.0 at 90–100 to 1.5 at
 * 20–29, then to 1.3 for 10–19 and 1.0 for 0–9.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class SaturationOpacityLevel {


    /**
     * Returns a saturation filter for the given opacity level (0-100), or null outside that range.
     */

    public static Filter setSelectedOpacityLevel(int opacityLevel, Context mContext){

        // Bands are tested from the top, so 45 fails four tests and gets 2.5. A level above 100 or
        // below 0 matches no band and gets null.
        if (opacityLevel <= 100 && opacityLevel >= 90){
            return FilterOpacity.getSaturationFilter(mContext,5.0f);
        }else if (opacityLevel < 90 && opacityLevel >= 80){
            return FilterOpacity.getSaturationFilter(mContext,4.5f);
        }else if (opacityLevel < 80 && opacityLevel >= 70){
            return FilterOpacity.getSaturationFilter(mContext,4.0f);
        }else if (opacityLevel < 70 && opacityLevel >= 60){
            return FilterOpacity.getSaturationFilter(mContext,3.5f);
        }else if (opacityLevel < 60 && opacityLevel >= 50){
            return FilterOpacity.getSaturationFilter(mContext,3.0f);
        }else if (opacityLevel < 50 && opacityLevel >= 40){
            return FilterOpacity.getSaturationFilter(mContext,2.5f);
        }else if (opacityLevel < 40 && opacityLevel >= 30){
            return FilterOpacity.getSaturationFilter(mContext,2.0f);
        }else if (opacityLevel < 30 && opacityLevel >= 20){
            return FilterOpacity.getSaturationFilter(mContext,1.5f);
        }else if (opacityLevel < 20 && opacityLevel >= 10){
            return FilterOpacity.getSaturationFilter(mContext,1.3f);
        }else if (opacityLevel < 10 && opacityLevel >= 0){
            return FilterOpacity.getSaturationFilter(mContext,1.0f);
        }else{
            return null;
        }


    }


}
