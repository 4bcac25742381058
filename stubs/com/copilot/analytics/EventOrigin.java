// Stand-in for the Copilot SDK (sign-in, things, analytics): where an analytics event comes from.
package com.copilot.analytics;

public enum EventOrigin {
    App, Server, Thing, User
}
