// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "tap_menu".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class TapMenuAnalyticsEvent extends AnalyticsEvent {

    @CustomEventParameter("menu_item")
    private final String menuItem;

    public TapMenuAnalyticsEvent(String menuItem) {
        super("tap_menu");
        this.menuItem = menuItem;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
