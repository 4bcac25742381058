/*
 * Defines a thing_id_mapping analytics event with Thing origin, grouped under All, Engagement and
 * Main, that links a physical thing's previous unique id to its new one.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement, ProviderGroup.Main})
public class ThingIdMappingAnalyticsEvent extends AnalyticsEvent {

    private @CustomEventParameter("old_unique_physical_thing_id") String old_unique_physical_thing_id;
    private @CustomEventParameter("new_unique_physical_thing_id") String new_unique_physical_thing_id;

    // The old id comes first and the new id second. Reversing them at a call site compiles but
    // records the mapping backwards; each value is stored as given, null included.
    public ThingIdMappingAnalyticsEvent(String old_unique_physical_thing_id,
                                        String new_unique_physical_thing_id) {
        super("thing_id_mapping");
        this.old_unique_physical_thing_id = old_unique_physical_thing_id;
        this.new_unique_physical_thing_id = new_unique_physical_thing_id;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
    
}
