/*
 * Carries one image's record: numeric ids, face and object id strings, a locationOnDevice string,
 * a LocationModel, a face count, deletion and processing flags, and an optional Bitmap thumbnail.
 * The two constructors share their first seven parameters and differ only in the last, one taking
 * processingDone and the other the thumbnail, so each leaves the other at its default.
 * SearchResultModel collects these objects in a list.
 */
package com.zenretia.SetterGetter;

import android.graphics.Bitmap;

public class ImageModel {
    /**
     * Separate from imageid: an int that no constructor sets, so it reads 0 until setId runs.
     */
    private int id;
    private long imageid;
    private String faceid;
    private String objectid;
    private LocationModel imglocation;
    private String locationOnDevice;
    private int facecount;
    private int isdeleted;
    private int processingDone;
    /**
     * Holds the reference to the Bitmap passed in; no copy or recycle happens here, so whoever
     * releases that Bitmap affects this object too.
     */
    private Bitmap thumbnail;

    public ImageModel() {

    }

    /**
     * thumbnail stays null and id stays 0 with this constructor.
     */
    public ImageModel(long imageid, String faceid, String objectid, String locationOnDevice, LocationModel imglocation, int facecount, int isdeleted, int processingDone) {
        this.imageid = imageid;
        this.faceid = faceid;
        this.objectid = objectid;
        this.locationOnDevice = locationOnDevice;
        // locationOnDevice is the fourth parameter and imglocation the fifth in both constructors;
        // since one is a String and the other a LocationModel, swapping them fails to compile
        // rather than mixing them up silently.
        this.imglocation = imglocation;
        this.facecount = facecount;
        this.isdeleted = isdeleted;
        this.processingDone = processingDone;
    }

    /**
     * processingDone and id stay 0 with this constructor.
     */
    public ImageModel(long imageid, String faceid, String objectid, String locationOnDevice, LocationModel imglocation, int facecount, int isdeleted, Bitmap thumbnail) {
        this.imageid = imageid;
        this.faceid = faceid;
        this.objectid = objectid;
        this.locationOnDevice = locationOnDevice;
        this.imglocation = imglocation;
        this.facecount = facecount;
        this.isdeleted = isdeleted;
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProcessingDone() {
        return processingDone;
    }

    public void setProcessingDone(int processingDone) {
        this.processingDone = processingDone;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getImageid() {
        return imageid;
    }

    public void setImageid(long imageid) {
        this.imageid = imageid;
    }

    public String getFaceid() {
        return faceid;
    }

    public void setFaceid(String faceid) {
        this.faceid = faceid;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public LocationModel getImglocation() {
        return imglocation;
    }

    public void setImglocation(LocationModel imglocation) {
        this.imglocation = imglocation;
    }

    public int getFacecount() {
        return facecount;
    }

    public void setFacecount(int facecount) {
        this.facecount = facecount;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getLocationOnDevice() {
        return locationOnDevice;
    }

    public void setLocationOnDevice(String locationOnDevice) {
        this.locationOnDevice = locationOnDevice;
    }
}
