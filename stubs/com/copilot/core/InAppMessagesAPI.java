// Stand-in for the Copilot SDK (sign-in, things, analytics): in-app messages, of which none are shown.
package com.copilot.core;

public class InAppMessagesAPI {

    public void enable() {
    }
}
