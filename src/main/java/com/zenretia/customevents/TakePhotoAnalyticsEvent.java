/*
 * Defines a user-originated take_photo event with no custom parameters, passed with the string
 * camera and grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TakePhotoAnalyticsEvent extends AnalyticsEvent {

    public TakePhotoAnalyticsEvent() {
        super("take_photo", "camera");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
