// Stand-in for the Copilot SDK (sign-in, things, analytics): a destination for logged analytics events.
package com.copilot.analytics;

import java.util.Map;

/**
 * Given to Copilot.setup; receives every event passed to Report.logEvent.
 */
public interface EventLogProvider {

    /**
     * @param name   the event name
     * @param params the event parameters by name
     */
    void logEvent(String name, Map<String, String> params);
}
