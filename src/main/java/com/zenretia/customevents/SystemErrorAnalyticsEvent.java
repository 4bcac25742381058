/*
 * Defines a user-originated analytics event named System_Error_Please_reboot that carries one
 * error string and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class SystemErrorAnalyticsEvent extends AnalyticsEvent {

    /**
     * Keyed system_error and stored as the caller passes it, null included. The event name and the
     * key are two separate literals.
     */
    private @CustomEventParameter("system_error") String mError;

    public SystemErrorAnalyticsEvent(String error) {
        super("System_Error_Please_reboot");
        mError = error;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
