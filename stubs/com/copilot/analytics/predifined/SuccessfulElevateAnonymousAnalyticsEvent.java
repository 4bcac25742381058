// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "successful_elevate_anonymous".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class SuccessfulElevateAnonymousAnalyticsEvent extends AnalyticsEvent {

    public SuccessfulElevateAnonymousAnalyticsEvent() {
        super("successful_elevate_anonymous");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
