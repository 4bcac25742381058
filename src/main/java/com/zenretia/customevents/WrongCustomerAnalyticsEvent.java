/*
 * Defines a user-originated analytics event named Wrong_Customer that carries one error string and
 * is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class WrongCustomerAnalyticsEvent extends AnalyticsEvent {

    /**
     * Keyed wrong_customer in lowercase while the event name is mixed case. The caller's text is
     * stored unchanged, null included.
     */
    private @CustomEventParameter("wrong_customer") String mError;

    public WrongCustomerAnalyticsEvent(String error) {
        super("Wrong_Customer");
        mError = error;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
