// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "thing_connection_failed".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class ThingConnectionFailedAnalyticsEvent extends AnalyticsEvent {

    @CustomEventParameter("failure_reason")
    private final String failureReason;

    public ThingConnectionFailedAnalyticsEvent(String failureReason) {
        super("thing_connection_failed");
        this.failureReason = failureReason;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
