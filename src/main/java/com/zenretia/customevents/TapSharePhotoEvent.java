/*
 * Defines a user-originated tap_share_photo event with no custom parameters, passed with the
 * string photo and grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * Tap share on Photo Preview
 */
@Grouping(groups = ProviderGroup.All)
public class TapSharePhotoEvent extends AnalyticsEvent {

    public TapSharePhotoEvent() {
        super("tap_share_photo", "photo");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
