/*
 * Holds one detected face record: a face id, a parent image id, a face data string, deletion and
 * newly-added flags as ints, an ofclass string and an optional face image path. The two
 * constructors fill overlapping subsets, one without the face id and one without the newly-added
 * flag, and whatever is skipped keeps its Java default. Only the image path getter substitutes a
 * value for null.
 */
package com.zenretia.SetterGetter;

public class DetectedFaceModel {
    private String faceimgPath;
    private String parentimageid;
    private String facedata;
    private int isdeleted;
    private String ofclass;
    private long faceid;
    private int isNewlyAdded;

    public DetectedFaceModel() {
    }

    /**
     * faceid stays 0 here, and faceimgPath stays null.
     */
    public DetectedFaceModel(String parentimageid, String facedata, int isdeleted, String ofclass, int isNewlyadded) {
        this.parentimageid = parentimageid;
        this.facedata = facedata;
        this.isdeleted = isdeleted;
        this.ofclass = ofclass;
        this.isNewlyAdded = isNewlyadded;
    }

    /**
     * isNewlyAdded stays 0 with this constructor.
     */
    public DetectedFaceModel(long faceid, String parentimageid, String facedata, int isdeleted, String ofclass) {
        this.faceid = faceid;
        this.parentimageid = parentimageid;
        this.facedata = facedata;
        this.isdeleted = isdeleted;
        this.ofclass = ofclass;
    }

    public int getIsNewlyAdded() {
        return isNewlyAdded;
    }

    public void setIsNewlyAdded(int isNewlyAdded) {
        this.isNewlyAdded = isNewlyAdded;
    }

    /**
     * Returns an empty string when no path was set, so callers can use string methods without a
     * null check; the field itself still holds null.
     */
    public String getFaceimgPath() {
        return faceimgPath == null ? "" : faceimgPath;
    }

    public void setFaceimgPath(String faceimgPath) {
        this.faceimgPath = faceimgPath;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }

    public long getFaceid() {
        return faceid;
    }

    public void setFaceid(long faceid) {
        this.faceid = faceid;
    }

    public String getParentimageid() {
        return parentimageid;
    }

    public void setParentimageid(String parentimageid) {
        this.parentimageid = parentimageid;
    }

    public String getFacedata() {
        return facedata;
    }

    public void setFacedata(String facedata) {
        this.facedata = facedata;
    }

    public String getOfclass() {
        return ofclass;
    }

    public void setOfclass(String ofclass) {
        this.ofclass = ofclass;
    }
}
