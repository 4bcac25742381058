// Stand-in for the Copilot SDK (sign-in, things, analytics): in-app messages, only an enabled flag.
package com.copilot.core;

/**
 * No messages are shown; enable() only marks them enabled.
 */
public class InAppMessagesAPI {

    private boolean enabled;

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
