/*
 * Describes the "Cover_open" analytics event for ProviderGroup.All; the constructor's string
 * becomes the custom parameter "cover_open", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class CoverOpenAnalyticsEvent extends AnalyticsEvent {

    public CoverOpenAnalyticsEvent(String error) {
        super("Cover_open");
        mError = error;
    }

    @CustomEventParameter("cover_open")
    private String mError;

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
