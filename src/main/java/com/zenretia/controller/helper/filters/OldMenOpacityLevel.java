/*
 * Maps a level from 0 to 100 onto an old-man filter by calling FilterOpacity.getOldManFilter with
 * the context, the raw level and six fixed numbers picked by the level's band of ten. Levels
 * outside 0 to 100 give null.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class OldMenOpacityLevel {


    /**
     * Bands are tested from 90–100 downward, and each upper bound repeats the band above's lower
     * bound, so each integer in range matches exactly one branch. For example, 85 fails the first
     * test and gets 9 and 0.9f. Only levels 70 and up pass any nonzero value in the last three
     * arguments.
     */
    public static Filter setSelectedOpacityLevel(int opacityLevel, Context mContext){

        if (opacityLevel <= 100 && opacityLevel >= 90){
            return FilterOpacity.getOldManFilter(mContext,10, 0.8f,1.0f,opacityLevel,0.2f,0.2f,0.1f);
      }else if (opacityLevel < 90 && opacityLevel >= 80){
            return FilterOpacity.getOldManFilter(mContext,9, 0.9f,1.0f,opacityLevel,0.2f,0.2f,0.1f);
        }else if (opacityLevel < 80 && opacityLevel >= 70){
            return FilterOpacity.getOldManFilter(mContext,8, 1.0f,1.0f,opacityLevel,0.1f,0.1f,0.f);
        }else if (opacityLevel < 70 && opacityLevel >= 60){
            return FilterOpacity.getOldManFilter(mContext,7, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else if (opacityLevel < 60 && opacityLevel >= 50){
            return FilterOpacity.getOldManFilter(mContext,6, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else if (opacityLevel < 50 && opacityLevel >= 40){
            return FilterOpacity.getOldManFilter(mContext,5, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else if (opacityLevel < 40 && opacityLevel >= 30){
            return FilterOpacity.getOldManFilter(mContext,4, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else if (opacityLevel < 30 && opacityLevel >= 20){
            return FilterOpacity.getOldManFilter(mContext,3, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else if (opacityLevel < 20 && opacityLevel >= 10){
            return FilterOpacity.getOldManFilter(mContext,2, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else if (opacityLevel < 10 && opacityLevel >= 0){
            return FilterOpacity.getOldManFilter(mContext,0, 1.0f,1.0f,opacityLevel,0.f,0.f,0.f);
        }else{
            return null;
        }


    }


}
