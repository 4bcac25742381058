// Stand-in for the Copilot SDK (sign-in, things, analytics): groups of analytics providers an event is meant for.
package com.copilot.analytics.providers;

public enum ProviderGroup {
    All, Engagement, Main
}
