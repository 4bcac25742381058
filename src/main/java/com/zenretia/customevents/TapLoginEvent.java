/*
 * Defines a user-originated tap_login event with no custom parameters, passed with the string
 * login and grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * tap Log In
 */
@Grouping(groups = ProviderGroup.All)
public class TapLoginEvent extends AnalyticsEvent {

    public TapLoginEvent() {
        super("tap_login", "login");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
