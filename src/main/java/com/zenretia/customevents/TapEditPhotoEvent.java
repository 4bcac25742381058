/*
 * Defines a user-originated event that reports the name tap_print_preview together with photo,
 * carries no parameters and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * Tap Edit on Photo Preview
 */
@Grouping(groups = ProviderGroup.All)
public class TapEditPhotoEvent extends AnalyticsEvent {

    public TapEditPhotoEvent() {
        super("tap_print_preview", "photo");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
