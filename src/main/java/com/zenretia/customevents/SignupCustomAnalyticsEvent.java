/*
 * Builds a signup analytics event that borrows the name and origin of the predefined
 * SignupAnalyticsEvent, adds a date_of_birth parameter and passes the second string sign_up.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.predifined.SignupAnalyticsEvent;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class SignupCustomAnalyticsEvent extends AnalyticsEvent {

    private @CustomEventParameter("date_of_birth") String date_of_birth;

    public SignupCustomAnalyticsEvent(String date_of_birth) {
        // Takes its name from a throwaway predefined signup event, so the name follows whatever
        // that class reports.
        super(new SignupAnalyticsEvent().getEventName(), "sign_up");
        this.date_of_birth = date_of_birth;
    }

    @Override
    public EventOrigin getEventOrigin() {
        // Creates a fresh predefined event on each call and returns its origin, which keeps both
        // classes reporting the same origin.
        return new SignupAnalyticsEvent().getEventOrigin();
    }
}
