// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "screen_load".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class ScreenLoadAnalyticsEvent extends AnalyticsEvent {

    public ScreenLoadAnalyticsEvent(String screenName) {
        super("screen_load", screenName);
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.App;
    }
}
