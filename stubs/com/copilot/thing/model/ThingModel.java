// Stand-in for the Copilot SDK (sign-in, things, analytics): a thing, known by its physical id.
package com.copilot.thing.model;

/**
 * getThingInfo() returns the model itself, which carries the physical id.
 */
public class ThingModel {

    private final String physicalId;

    public ThingModel(String physicalId) {
        this.physicalId = physicalId;
    }

    public ThingModel getThingInfo() {
        return this;
    }

    public String getPhysicalId() {
        return physicalId;
    }
}
