/*
 * Describes the "login_failed" analytics event, created without arguments and built with "login"
 * as its second constructor argument; like the error report event, its origin is
 * EventOrigin.Server.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All})
public class LoginFailedAnalyticsEvent extends AnalyticsEvent {
    @CustomEventParameter("date_of_birth")
    private String date_of_birth;
    public LoginFailedAnalyticsEvent() {
        super("login_failed","login");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Server;
    }
}
