/*
 * Carries one similar-target entry as a flat set of String properties, each read and written only
 * through its plain getter and setter. No method checks, trims or converts a value, so a field
 * stays null until its setter runs and then holds exactly what was last set. Values whose names
 * suggest numbers or timestamps, such as the counts, rates, size and date, are kept as text, and a
 * caller that needs arithmetic or ordering has to parse them itself. SimilarTargetImageResult
 * holds these entries in an ArrayList.
 */
package com.zenretia.Model.ar;

public class SimilarTargetImageResults{
    /**
     * Stored as a String rather than a boolean, so any text can appear here, not only a true/false
     * pair.
     */
    private String active;

    /**
     * Kept as the raw string; no date parsing or time-zone handling happens in this class.
     */
    private String date;

    private String detectableDistinctiveness;

    /**
     * A count held as a String, so sorting these values compares text: "9" orders after "10"
     * unless both are parsed as numbers first.
     */
    private String detectableFeatureCount;

    private String detectableFeatureDistribution;

    private String detectableRate;

    private String meta;

    /**
     * Reads targetId, which is declared further down; Java resolves fields across the whole class
     * body, so declaration order makes no difference to the accessors.
     */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Declared between accessor pairs; its position has no effect on initialization, and it starts
     * null like every other field here.
     */
    private String targetId;

    private String trackingImage;

    private String modified;

    private String name;

    private String size;

    private String trackableDistinctiveness;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTrackingImage() {
        return trackingImage;
    }

    public void setTrackingImage(String trackingImage) {
        this.trackingImage = trackingImage;
    }

    public String getDetectableDistinctiveness() {
        return detectableDistinctiveness;
    }

    public void setDetectableDistinctiveness(String detectableDistinctiveness) {
        this.detectableDistinctiveness = detectableDistinctiveness;
    }

    public String getDetectableFeatureCount() {
        return detectableFeatureCount;
    }

    public void setDetectableFeatureCount(String detectableFeatureCount) {
        this.detectableFeatureCount = detectableFeatureCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Backs getType and setType above; same null default as the rest.
     */
    private String type;

    public String getTrackableDistinctiveness() {
        return trackableDistinctiveness;
    }

    public void setTrackableDistinctiveness(String trackableDistinctiveness) {
        this.trackableDistinctiveness = trackableDistinctiveness;
    }

    public String getDetectableFeatureDistribution() {
        return detectableFeatureDistribution;
    }

    public void setDetectableFeatureDistribution(String detectableFeatureDistribution) {
        this.detectableFeatureDistribution = detectableFeatureDistribution;
    }

    public String getTrackableFeatureCount() {
        return trackableFeatureCount;
    }

    public void setTrackableFeatureCount(String trackableFeatureCount) {
        this.trackableFeatureCount = trackableFeatureCount;
    }

    public String getDetectableRate() {
        return detectableRate;
    }

    public void setDetectableRate(String detectableRate) {
        this.detectableRate = detectableRate;
    }

    public String getTrackableFeatureDistribution() {
        return trackableFeatureDistribution;
    }

    public void setTrackableFeatureDistribution(String trackableFeatureDistribution) {
        this.trackableFeatureDistribution = trackableFeatureDistribution;
    }

    /**
     * Size is plain text too; no unit or format is enforced.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTrackablePatchContrast() {
        return trackablePatchContrast;
    }

    public void setTrackablePatchContrast(String trackablePatchContrast) {
        this.trackablePatchContrast = trackablePatchContrast;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getTrackablePatchAmbiguity() {
        return trackablePatchAmbiguity;
    }

    public void setTrackablePatchAmbiguity(String trackablePatchAmbiguity) {
        this.trackablePatchAmbiguity = trackablePatchAmbiguity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTrackableRate() {
        return trackableRate;
    }

    public void setTrackableRate(String trackableRate) {
        this.trackableRate = trackableRate;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * The remaining fields are declared after every accessor that uses them, and they still start
     * null until set.
     */
    private String trackablePatchContrast;

    private String trackablePatchAmbiguity;

    private String appKey;

    private String trackableRate;

    private String trackableFeatureCount;

    private String trackableFeatureDistribution;

}
