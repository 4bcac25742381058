/*
 * Defines a user-originated event that reports the name tap_create_account together with sign_up,
 * carries no parameters and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * Tap "Don't Have an Account"
 */
@Grouping(groups = ProviderGroup.All)
public class TapCreateUserEvent extends AnalyticsEvent {

    public TapCreateUserEvent() {
        super("tap_create_account", "sign_up");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
