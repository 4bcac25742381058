/*
 * Defines a user-originated tap_create_collage event with no custom parameters, passed with the
 * string photo and grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TapCreateCollageEvent extends AnalyticsEvent {

    public TapCreateCollageEvent() {
        super("tap_create_collage", "photo");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
