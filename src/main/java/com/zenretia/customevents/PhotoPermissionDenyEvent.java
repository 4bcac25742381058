/*
 * Defines a user-originated analytics event named photo_permission_denied that carries one
 * free-form string and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PhotoPermissionDenyEvent extends AnalyticsEvent {

    /**
     * Uses the event name as its key, and keeps whatever string the constructor receives, null
     * included.
     */
    private @CustomEventParameter("photo_permission_denied")
    String mEvent;

    public PhotoPermissionDenyEvent(String event) {
        super("photo_permission_denied");
        mEvent = event;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
