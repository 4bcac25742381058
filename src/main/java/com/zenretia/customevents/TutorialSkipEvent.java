/*
 * Defines a user-originated tutorial_skip event, passed with onboarding_skipped, that records on
 * which tutorial screen the user skipped.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TutorialSkipEvent extends AnalyticsEvent {

    /**
     * The screen number is kept as a string, so callers convert it first; for example, screen 2
     * becomes "2".
     */
    private @CustomEventParameter("screen_number") String screenNumber;

    public TutorialSkipEvent(String screenNumber) {
        super("tutorial_skip", "onboarding_skipped");
        this.screenNumber = screenNumber;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
