/*
 * Defines a user-originated sort_gallery event, passed with the string gallery, that records which
 * date order the gallery was sorted by.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * On sort gallery
 */
@Grouping(groups = ProviderGroup.All)
public class SortGalleryEvent extends AnalyticsEvent {

    /**
     * NEWEST and OLDEST are the provided values for by_date. The constructor accepts any string,
     * null included, without checking it against them.
     */
    public static final String NEWEST = "newest";
    public static final String OLDEST = "oldest";
    private @CustomEventParameter("by_date") String by_date;

    public SortGalleryEvent(String by_date) {
        super("sort_gallery", "gallery");
        this.by_date = by_date;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
