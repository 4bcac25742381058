/*
 * Defines a print_count analytics event whose origin is Thing rather than User, and which carries
 * a single count passed in as a string.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PrintCountAnalyticsEvent extends AnalyticsEvent {

    /**
     * The count is kept as the caller's string; nothing here parses or range-checks it, so both
     * "3" and "abc" are stored as given.
     */
    private @CustomEventParameter("value") String value;

    public PrintCountAnalyticsEvent(String value) {
        super("print_count");
        this.value = value;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
    
}
