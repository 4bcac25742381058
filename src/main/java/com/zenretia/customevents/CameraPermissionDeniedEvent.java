/*
 * Describes the "camera_permission_denied" analytics event; the constructor's string is stored
 * under a custom parameter with that same key. Origin is EventOrigin.User and grouping is
 * ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class CameraPermissionDeniedEvent extends AnalyticsEvent {

    public CameraPermissionDeniedEvent(String event) {
        super("camera_permission_denied");
        mEvent = event;
    }

    @CustomEventParameter("camera_permission_denied")
    private String mEvent;

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
