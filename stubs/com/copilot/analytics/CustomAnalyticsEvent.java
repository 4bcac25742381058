// Stand-in for the Copilot SDK (sign-in, things, analytics): an event with a name and free parameters.
package com.copilot.analytics;

import java.util.Map;

public class CustomAnalyticsEvent extends AbstractAnalyticsEvent {

    private final String eventName;
    private final Map<String, String> parameters;

    public CustomAnalyticsEvent(String eventName, Map<String, String> parameters) {
        this.eventName = eventName;
        this.parameters = parameters;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.App;
    }

    @Override
    public Map<String, String> getEventParameters() {
        return parameters;
    }
}
