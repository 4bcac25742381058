/*
 * Defines a user-originated tap_photo event with no custom parameters, passed with the string
 * photo_gallery and grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TapPhotoAnalyticsEvent extends AnalyticsEvent {

    public TapPhotoAnalyticsEvent() {
        super("tap_photo", "photo_gallery");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
