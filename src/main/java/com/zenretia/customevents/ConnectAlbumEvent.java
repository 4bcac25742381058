/*
 * Describes the "connect_album" analytics event, built with "gallery" as the second constructor
 * argument and the album type as custom parameter "album_type". Same shape as the album_connected
 * event but with origin EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All})
public class ConnectAlbumEvent extends AnalyticsEvent {
    @CustomEventParameter("album_type")
    private String album_type;

    public ConnectAlbumEvent(String album_type) {
        super("connect_album", "gallery");
        this.album_type = album_type;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
