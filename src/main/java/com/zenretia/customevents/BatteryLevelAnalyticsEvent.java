/*
 * Describes the "battery_level" analytics event, whose one custom parameter "value" holds the
 * constructor's string. Unlike the battery fault and low events, its origin is EventOrigin.Thing.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class BatteryLevelAnalyticsEvent extends AnalyticsEvent {
    @CustomEventParameter("value")
    private String value;
    public BatteryLevelAnalyticsEvent(String value) {
        super("battery_level");
        this.value = value;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
