// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "tap_connect_device".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class TapConnectDeviceAnalyticsEvent extends AnalyticsEvent {

    public TapConnectDeviceAnalyticsEvent() {
        super("tap_connect_device");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
