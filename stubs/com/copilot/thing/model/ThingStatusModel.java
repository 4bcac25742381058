// Stand-in for the Copilot SDK (sign-in, things, analytics): status values a thing reports.
package com.copilot.thing.model;

import java.util.Date;
import java.util.List;

public class ThingStatusModel {

    private final Date lastSeen;
    private final List<ThingReportedStatusModel> reportedStatuses;

    public ThingStatusModel(Date lastSeen, List<ThingReportedStatusModel> reportedStatuses) {
        this.lastSeen = lastSeen;
        this.reportedStatuses = reportedStatuses;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public List<ThingReportedStatusModel> getReportedStatuses() {
        return reportedStatuses;
    }
}
