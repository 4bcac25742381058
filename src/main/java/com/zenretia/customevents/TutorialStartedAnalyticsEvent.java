/*
 * Defines a user-originated tutorial_started event with no custom parameters, passed with the
 * string onboarding and grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TutorialStartedAnalyticsEvent extends AnalyticsEvent {

    public TutorialStartedAnalyticsEvent() {
        super("tutorial_started", "onboarding");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
