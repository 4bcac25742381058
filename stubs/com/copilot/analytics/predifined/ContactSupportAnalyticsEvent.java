// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "contact_support".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class ContactSupportAnalyticsEvent extends AnalyticsEvent {

    @CustomEventParameter("support_case")
    private final String supportCase;
    @CustomEventParameter("thing_id")
    private final String thingId;

    public ContactSupportAnalyticsEvent(String supportCase, String thingId, String screenName) {
        super("contact_support", screenName);
        this.supportCase = supportCase;
        this.thingId = thingId;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
