// Stand-in for the Copilot SDK (sign-in, things, analytics): an event with a fixed name and an optional screen name.
package com.copilot.analytics;

public abstract class AnalyticsEvent extends AbstractAnalyticsEvent {

    private final String eventName;
    @CustomEventParameter("screen_name")
    private final String screenName;

    public AnalyticsEvent(String eventName) {
        this(eventName, null);
    }

    public AnalyticsEvent(String eventName, String screenName) {
        this.eventName = eventName;
        this.screenName = screenName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
