/*
 * Describes the "album_connected" analytics event, built with "gallery" as its second constructor
 * argument and carrying the album type as the custom parameter "album_type"; its origin is
 * EventOrigin.App.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All})
public class AlbumConnectedAnalyticsEvent extends AnalyticsEvent {
    @CustomEventParameter("album_type")
    private String album_type;
    public AlbumConnectedAnalyticsEvent(String album_type) {
        super("album_connected","gallery");
        this.album_type = album_type;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.App;
    }
}
