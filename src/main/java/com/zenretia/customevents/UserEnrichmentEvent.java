/*
 * Defines a user-originated user_enrichment event that attaches a social login's type, user id and
 * user name, and is grouped under ProviderGroup.All.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * When the user login
 */
@Grouping(groups = ProviderGroup.All)
public class UserEnrichmentEvent extends AnalyticsEvent {

    private @CustomEventParameter("social_type")
    String socialType;
    private @CustomEventParameter("social_user_id") String socialUserId;
    private @CustomEventParameter("social_user_name") String socialUserName;

    /**
     * Takes its three strings in field order: type, id, name. Each is stored as given, null
     * included, so an id passed in the name position compiles and lands under the wrong key.
     */
    public UserEnrichmentEvent(String socialType, String socialUserId, String socialUserName) {
        super("user_enrichment");
        this.socialType = socialType;
        this.socialUserId = socialUserId;
        this.socialUserName = socialUserName;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
