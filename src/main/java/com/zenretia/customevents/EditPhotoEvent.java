/*
 * Describes the "edit_photo" analytics event, built with "edit_photo" as both constructor
 * arguments, carrying the edited feature and an optional value as the custom parameters "feature"
 * and "value"; its origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All})
public class EditPhotoEvent extends AnalyticsEvent {
    @CustomEventParameter("feature")
    private String feature;
    @CustomEventParameter("value")
    private String value;
    public EditPhotoEvent(String feature, String value) {
        super("edit_photo","edit_photo");
        this.feature = feature;
        this.value = value;
    }
    // This overload sets only the feature, so value stays null.
    public EditPhotoEvent(String feature) {
        super("edit_photo","edit_photo");
        this.feature = feature;
    }
    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
