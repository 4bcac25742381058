// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "error".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class ErrorAnalyticsEvent extends AnalyticsEvent {

    @CustomEventParameter("error_type")
    private final String errorType;

    public ErrorAnalyticsEvent(String errorType, String screenName) {
        super("error", screenName);
        this.errorType = errorType;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.App;
    }
}
