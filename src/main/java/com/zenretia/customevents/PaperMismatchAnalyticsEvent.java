/*
 * Defines a user-originated analytics event named Paper_Mismatch that carries one error string and
 * is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PaperMismatchAnalyticsEvent extends AnalyticsEvent {

    /**
     * Holds the caller's error text as given, null included, under the lowercase key
     * paper_mismatch, which differs from the mixed-case event name.
     */
    private @CustomEventParameter("paper_mismatch") String mError;

    public PaperMismatchAnalyticsEvent(String error) {
        super("Paper_Mismatch");
        mError = error;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
