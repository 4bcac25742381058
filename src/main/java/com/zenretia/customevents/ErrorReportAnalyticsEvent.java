/*
 * Describes the "error_report" analytics event, whose constructor string becomes the custom
 * parameter "error_type"; unlike the device error events, its origin is EventOrigin.Server.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * Error report
 */
@Grouping(groups = {ProviderGroup.All})
public class ErrorReportAnalyticsEvent extends AnalyticsEvent {
    @CustomEventParameter("error_type")
    private String error_type;
    public ErrorReportAnalyticsEvent(String error_type) {
        super("error_report");
        this.error_type = error_type;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Server;
    }
}
