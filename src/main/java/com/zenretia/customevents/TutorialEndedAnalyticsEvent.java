/*
 * Defines a user-originated tutorial_ended event, passed with onboarding, that has no parameters
 * and, unlike the other event classes here, no @Grouping annotation.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;

public class TutorialEndedAnalyticsEvent extends AnalyticsEvent {

    public TutorialEndedAnalyticsEvent() {
        super("tutorial_ended", "onboarding");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
