// Stand-in for the Copilot SDK (sign-in, things, analytics): one named status value.
package com.copilot.thing.model;

import java.util.Date;

/**
 * The time of the single value is not kept; the status as a whole has one (ThingStatusModel).
 */
public class ThingReportedStatusModel {

    private final String name;
    private final String value;

    public ThingReportedStatusModel(Date date, String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
