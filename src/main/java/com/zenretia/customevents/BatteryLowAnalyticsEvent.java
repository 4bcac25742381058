/*
 * Describes the "Battery_Low" analytics event for ProviderGroup.All; the constructor's string
 * becomes the custom parameter "battery_low", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class BatteryLowAnalyticsEvent extends AnalyticsEvent {

    public BatteryLowAnalyticsEvent(String error) {
        super("Battery_Low");
        mError = error;
    }

    @CustomEventParameter("battery_low")
    private String mError;

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
