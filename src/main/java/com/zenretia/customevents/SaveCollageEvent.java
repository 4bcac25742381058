/*
 * Defines a user-originated save_collage event that is passed to the base class with the string
 * create_collage and grouped under the All, Engagement and Main provider groups.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * User saves collage
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement, ProviderGroup.Main})
public class SaveCollageEvent extends AnalyticsEvent {

    // The photo count travels as a string, so callers convert it first; for example, 4 photos
    // becomes "4".
    private @CustomEventParameter("num_of_photos") String num_of_photos;

    public SaveCollageEvent(String numOfPhotos) {
        super("save_collage", "create_collage");
        num_of_photos = numOfPhotos;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
