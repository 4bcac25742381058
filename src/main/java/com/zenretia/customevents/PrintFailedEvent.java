/*
 * Defines a print_failed analytics event with Thing origin that records a failure reason and the
 * id of the thing involved.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PrintFailedEvent extends AnalyticsEvent {

    private @CustomEventParameter("failure_reason") String failure_reason;
    private @CustomEventParameter("thing_id") String mThing_id;

    /**
     * Arguments map by position, with the reason first and the thing id second; swapping them at a
     * call site compiles and files the reason under thing_id.
     */
    public PrintFailedEvent(String failure_reason, String thing_id) {
        super("print_failed");
        this.failure_reason = failure_reason;
        mThing_id = thing_id;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }

}
