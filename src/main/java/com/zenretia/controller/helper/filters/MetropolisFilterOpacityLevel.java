/*
 * Maps a level from 0 to 100 to a Metropolis Filter by picking one of ten bands and passing a
 * fixed triple of two floats and an int to FilterOpacity.getMetropolis. From the top band down,
 * the first float climbs from 0.0 to 1.0, the second falls from 1.7 to 1.0, and the int falls from
 * 70 to 0. Levels outside 0–100 return null.
 */
package com.zenretia.controller.helper.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public class MetropolisFilterOpacityLevel {

    public static Filter setSelectedOpacityLevel(int selectedOpactiyLevel)
    {
        Filter returnFilter = null;

        if(selectedOpactiyLevel <= 100 && selectedOpactiyLevel >= 90)
        {
            // Each band keeps its lower bound and drops its upper one, except that 100 joins
            // 90–99. For example, 90 gets (0.0, 1.7, 70) and 89 gets (0.1, 1.6, 60).
            returnFilter = FilterOpacity.getMetropolis(0.0f, 1.7f, 70) ;
        }
        else if(selectedOpactiyLevel < 90 && selectedOpactiyLevel >= 80)
        {
            returnFilter = FilterOpacity.getMetropolis(0.1f, 1.6f, 60);
        }
        else if(selectedOpactiyLevel < 80 && selectedOpactiyLevel >= 70)
        {
            returnFilter = FilterOpacity.getMetropolis(0.2f, 1.5f, 50);
        }
        else if(selectedOpactiyLevel < 70 && selectedOpactiyLevel >= 60)
        {
            returnFilter = FilterOpacity.getMetropolis(0.3f, 1.4f, 40);
        }
        else if(selectedOpactiyLevel < 60 && selectedOpactiyLevel >= 50)
        {
            returnFilter = FilterOpacity.getMetropolis(0.4f, 1.3f, 30);
        }
        else if(selectedOpactiyLevel < 50 && selectedOpactiyLevel >= 40)
        {
            returnFilter = FilterOpacity.getMetropolis(0.5f, 1.2f, 20);
        }
        else if(selectedOpactiyLevel < 40 && selectedOpactiyLevel >= 30)
        {
            returnFilter = FilterOpacity.getMetropolis(0.6f, 1.1f, 10);
        }
        else if(selectedOpactiyLevel < 30 && selectedOpactiyLevel >= 20)
        {
            returnFilter = FilterOpacity.getMetropolis(0.7f, 1.0f, 5);
        }
        else if(selectedOpactiyLevel < 20 && selectedOpactiyLevel >= 10)
        {
            returnFilter = FilterOpacity.getMetropolis(0.8f, 1.0f, 3);
        }
        else if(selectedOpactiyLevel < 10 && selectedOpactiyLevel >= 0)
        {
            returnFilter = FilterOpacity.getMetropolis(1.0f, 1.0f, 0);
        }
        return returnFilter;
    }
}
