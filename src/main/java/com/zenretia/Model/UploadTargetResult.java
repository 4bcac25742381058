package com.zenretia.Model;

/**
 * Holds the result fields of an uploaded target as plain strings: identity (id, name, type, app
 * key), timestamps, the tracking image, metadata and paired detectable and trackable quality
 * measures. The class has no constructor logic, parsing or validation. A new instance starts with
 * every field null, and each setter replaces exactly one field without touching the others.
 */
public class UploadTargetResult {
    /**
     * Size is a String, so a caller that needs a number must parse it and handle null or
     * non-numeric text.
     */
    private String size;
    private String appKey;
    private String targetId;
    private String trackableRate;
    private String type;
    private String trackableFeatureCount;
    private String date;
    /**
     * The detectable and trackable groups mirror each other in distinctiveness, feature count,
     * feature distribution and rate; patch ambiguity and patch contrast exist only on the
     * trackable side.
     */
    private String detectableDistinctiveness;
    private String trackableFeatureDistribution;
    private String meta;
    private String detectableFeatureDistribution;
    /**
     * A String, not a boolean, so what counts as active is left to the reader.
     */
    private String active;
    private String trackableDistinctiveness;
    private String trackingImage;
    private String name;
    private String detectableFeatureCount;
    private String modified;
    private String trackablePatchAmbiguity;
    private String detectableRate;
    private String trackablePatchContrast;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * date and modified are unparsed text; comparing them as strings gives chronological order
     * only if their format sorts lexically.
     */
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

    /**
     * Counts are strings as well; Integer.parseInt on an unset (null) count throws
     * NumberFormatException.
     */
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

    /**
     * Rates are text, so comparing two rates needs a numeric parse first; as strings, "10" sorts
     * before "9".
     */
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

    /**
     * meta is an opaque string; any structure inside it is left for callers to decode.
     */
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

    /**
     * Like every setter here, it overwrites without checks, so passing null clears the field.
     */
    public void setModified(String modified) {
        this.modified = modified;
    }
}
