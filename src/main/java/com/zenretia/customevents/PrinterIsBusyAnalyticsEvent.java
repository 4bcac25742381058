/*
 * Defines a user-originated analytics event named Printer_is_Busy that carries one error string
 * and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PrinterIsBusyAnalyticsEvent extends AnalyticsEvent {

    /**
     * Keyed printer_is_busy. The event name keeps its mixed case while this key is lowercase, and
     * each is passed on exactly as written.
     */
    private @CustomEventParameter("printer_is_busy") String mError;

    public PrinterIsBusyAnalyticsEvent(String error) {
        super("Printer_is_Busy");
        mError = error;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
