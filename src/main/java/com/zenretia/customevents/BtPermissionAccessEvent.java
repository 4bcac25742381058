/*
 * Describes the "bt_permission_access" analytics event; the constructor's string is stored under a
 * custom parameter with that same key. Origin is EventOrigin.User and grouping is
 * ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class BtPermissionAccessEvent extends AnalyticsEvent {

    public BtPermissionAccessEvent(String event) {
        super("bt_permission_access");
        mEvent = event;
    }

    @CustomEventParameter("bt_permission_access")
    private String mEvent;

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
