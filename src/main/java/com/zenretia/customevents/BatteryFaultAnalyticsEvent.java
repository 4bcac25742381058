/*
 * Describes the "Battery_Fault" analytics event, grouped for ProviderGroup.All, whose origin is
 * EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class BatteryFaultAnalyticsEvent extends AnalyticsEvent {

    public BatteryFaultAnalyticsEvent(String error) {
        super("Battery_Fault");
        // The given string is stored as is, under the custom parameter key "battery_fault".
        mError = error;
    }

    @CustomEventParameter("battery_fault")
    private String mError;

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
