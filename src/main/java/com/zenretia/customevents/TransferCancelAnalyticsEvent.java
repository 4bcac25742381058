/*
 * Defines a user-originated analytics event named Transfer_Cancel that carries one error string
 * and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TransferCancelAnalyticsEvent extends AnalyticsEvent {

    /**
     * Keyed transfer_cancel in lowercase while the event name is mixed case. The caller's text is
     * stored unchanged, null included.
     */
    private @CustomEventParameter("transfer_cancel") String mError;

    public TransferCancelAnalyticsEvent(String error) {
        super("Transfer_Cancel");
        mError = error;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
