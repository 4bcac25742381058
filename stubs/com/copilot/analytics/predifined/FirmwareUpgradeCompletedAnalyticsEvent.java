// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "firmware_upgrade_completed".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class FirmwareUpgradeCompletedAnalyticsEvent extends AnalyticsEvent {

    public enum FirmwareUpgradeCompletedStatus { Success }

    @CustomEventParameter("status")
    private final FirmwareUpgradeCompletedStatus status;

    public FirmwareUpgradeCompletedAnalyticsEvent(FirmwareUpgradeCompletedStatus status) {
        super("firmware_upgrade_completed");
        this.status = status;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
