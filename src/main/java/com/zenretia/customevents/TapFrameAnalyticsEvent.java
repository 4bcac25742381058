/*
 * Defines a user-originated tap_frame event, passed with frames_screen, that records the chosen
 * frame and the category it came from.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TapFrameAnalyticsEvent extends AnalyticsEvent {

    private @CustomEventParameter("category") String mCategory;
    private @CustomEventParameter("frame") String mFrame;

    /**
     * Takes the category first and the frame second. Both are strings, so a reversed call compiles
     * and swaps the recorded values.
     */
    public TapFrameAnalyticsEvent(String category, String frame) {
        super("tap_frame", "frames_screen");
        mCategory = category;
        mFrame = frame;
    }
    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
