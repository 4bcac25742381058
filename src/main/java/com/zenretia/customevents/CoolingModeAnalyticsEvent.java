/*
 * Describes the "Cooling_Mode" analytics event for ProviderGroup.All; the constructor's string
 * becomes the custom parameter "cooling_mode", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class CoolingModeAnalyticsEvent extends AnalyticsEvent {

    public CoolingModeAnalyticsEvent(String error) {
        super("Cooling_Mode");
        mError = error;
    }

    @CustomEventParameter("cooling_mode")
    private String mError;

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
