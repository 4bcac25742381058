/*
 * Defines a user-originated tap_sticker event, passed with stickers_screen, that records the
 * chosen sticker and the category it came from.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class TapStickerAnalyticsEvent extends AnalyticsEvent {

    private @CustomEventParameter("category") String mCategory;
    private @CustomEventParameter("sticker") String mSticker;

    /**
     * Takes the category first and the sticker second. Both are strings, so a reversed call
     * compiles and stores each under the other key.
     */
    public TapStickerAnalyticsEvent(String category, String sticker) {
        super("tap_sticker", "stickers_screen");
        mCategory = category;
        mSticker = sticker;
    }
    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
