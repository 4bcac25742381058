// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "login".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class LoggedInAnalyticsEvent extends AnalyticsEvent {

    public LoggedInAnalyticsEvent() {
        super("login");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
