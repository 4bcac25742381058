// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "firmware_upgrade_started".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class FirmwareUpgradeStartedAnalyticsEvent extends AnalyticsEvent {

    public FirmwareUpgradeStartedAnalyticsEvent() {
        super("firmware_upgrade_started");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
