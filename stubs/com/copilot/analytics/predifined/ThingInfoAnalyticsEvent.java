// Stand-in for the Copilot SDK (sign-in, things, analytics): predefined event "thing_info".
package com.copilot.analytics.predifined;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class ThingInfoAnalyticsEvent extends AnalyticsEvent {

    @CustomEventParameter("thing_firmware")
    private final String thingFirmware;
    @CustomEventParameter("thing_model")
    private final String thingModel;
    @CustomEventParameter("thing_id")
    private final String thingId;

    public ThingInfoAnalyticsEvent(String thingFirmware, String thingModel, String thingId) {
        super("thing_info");
        this.thingFirmware = thingFirmware;
        this.thingModel = thingModel;
        this.thingId = thingId;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
