/*
 * Describes the "gallery_layout" analytics event, built with "gallery" as its second constructor
 * argument and no custom parameters; its origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All})
public class GalleryLayoutAnalyticsEvent extends AnalyticsEvent {
    public GalleryLayoutAnalyticsEvent() {
        super("gallery_layout","gallery");
    }
    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }

}
