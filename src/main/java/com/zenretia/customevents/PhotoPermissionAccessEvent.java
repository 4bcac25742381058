/*
 * Defines a user-originated analytics event named photo_permission_access that carries one
 * free-form string and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PhotoPermissionAccessEvent extends AnalyticsEvent {

    /**
     * The parameter key is the same string as the event name. The constructor stores its argument
     * as given, null included.
     */
    private @CustomEventParameter("photo_permission_access")
    String mEvent;

    public PhotoPermissionAccessEvent(String event) {
        super("photo_permission_access");
        mEvent = event;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
