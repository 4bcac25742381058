/*
 * Analytics event whose name is supplied by the caller and whose origin is always reported as the
 * user.
 */
package com.zenretia.view.activity;

import com.copilot.analytics.AbstractAnalyticsEvent;
import com.copilot.analytics.CustomAnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;

public class EventAnalytics extends AbstractAnalyticsEvent {


    private CustomAnalyticsEvent customAnalyticsEvent;

    /**
     * Marks this field as the event's "event" parameter, so the name is sent as a parameter too.
     */
    @CustomEventParameter("event")
    private String event;

    public EventAnalytics(String event, CustomAnalyticsEvent customAnalyticsEvent) {
        this.event = event;
        this.customAnalyticsEvent = customAnalyticsEvent;
    }

    @Override
    public String getEventName() {
        return event;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }

}
