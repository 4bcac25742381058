// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "sign_up".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class SignupAnalyticsEvent extends AnalyticsEvent {

    public SignupAnalyticsEvent() {
        super("sign_up");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
