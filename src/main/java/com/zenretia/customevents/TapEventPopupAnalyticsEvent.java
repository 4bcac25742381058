/*
 * Defines a user-originated tap_event_popup event, passed with event_popup_screen, that records
 * which popup event was tapped under the key event_name.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TapEventPopupAnalyticsEvent extends AnalyticsEvent {

    /**
     * Stored exactly as the caller supplies it, null included; this class applies no fixed set of
     * allowed values.
     */
    private @CustomEventParameter("event_name") String mEvent;

    public TapEventPopupAnalyticsEvent(String event) {
        super("tap_event_popup", "event_popup_screen");
        mEvent = event;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
