// Stand-in for the Copilot SDK (sign-in, things, analytics): analytics; keeps every logged event.
package com.copilot.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every provider given to setup and keeps it, in order, in getLoggedEvents().
 */
public class ReportAPI {

    private final List<EventLogProvider> providers;
    private final List<AbstractAnalyticsEvent> loggedEvents = new CopyOnWriteArrayList<>();

    public ReportAPI(List<EventLogProvider> providers) {
        this.providers = new ArrayList<>(providers);
    }

    public void logEvent(AbstractAnalyticsEvent event) {
        loggedEvents.add(event);
        Map<String, String> parameters = event.getEventParameters();
        for (EventLogProvider provider : providers) {
            provider.logEvent(event.getEventName(), parameters);
        }
    }

    public List<AbstractAnalyticsEvent> getLoggedEvents() {
        return loggedEvents;
    }
}
