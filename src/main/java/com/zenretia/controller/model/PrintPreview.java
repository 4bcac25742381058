/*
 * Holds one image in a print preview: its position, id and URL, the current and previous bitmaps,
 * selection and layout flags, page count, zoom scale and timestamp settings. It implements
 * Serializable, but imagebitmap is transient, so after Java deserialization it is null and must be
 * set again.
 */
package com.zenretia.controller.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PrintPreview implements Serializable{

    private int position;
    private String imageId;
    private String imageUrl;
    /**
     * Transient: left out of serialization, so a deserialized copy has this field null.
     */
    private transient Bitmap imagebitmap;
    /**
     * Package-private, unlike most other fields, so code in this package can set selected and
     * staggeredStatus directly.
     */
    boolean selected;
    boolean staggeredStatus;
    private int pageCount;
    /**
     * Defaults to 0.0f until set; nothing here limits its range.
     */
    private float zoomScale;
    private boolean timeStampStatus;
    private boolean isColorFilterApplied = false;
    private boolean isMultiPrintBitmapEdited;
    /**
     * Set separately from imagebitmap; setImagebitmap does not copy the old bitmap here.
     */
    private Bitmap previousImagebitmap;
    /**
     * Kept as a string; timeStampStatus is a separate flag, and setting one does not change the
     * other.
     */
    private String timeStamp;

    public boolean isMultiPrintBitmapEdited() {
        return isMultiPrintBitmapEdited;
    }

    public void setMultiPrintBitmapEdited(boolean multiPrintBitmapEdited) {
        isMultiPrintBitmapEdited = multiPrintBitmapEdited;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * This boolean getter uses the get prefix, unlike isSelected, so callers use
     * getStaggeredStatus.
     */
    public boolean getStaggeredStatus() {
        return staggeredStatus;
    }

    public void setStaggeredStatus(boolean staggeredStatus) {
        this.staggeredStatus = staggeredStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getPreviousImagebitmap() {
        return previousImagebitmap;
    }

    public void setPreviousImagebitmap(Bitmap previousImagebitmap) {
        this.previousImagebitmap = previousImagebitmap;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isTimeStampStatus() {
        return timeStampStatus;
    }

    public void setTimeStampStatus(boolean timeStampStatus) {
        this.timeStampStatus = timeStampStatus;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isColorFilterApplied() {
        return isColorFilterApplied;
    }

    public void setColorFilterApplied(boolean colorFilterApplied) {
        isColorFilterApplied = colorFilterApplied;
    }



}
