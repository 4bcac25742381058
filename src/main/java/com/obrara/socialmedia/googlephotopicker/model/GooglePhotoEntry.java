package com.obrara.socialmedia.googlephotopicker.model;

/**
 * One photo of a Google album: id, full-size URL and thumbnail URL.
 */
public class GooglePhotoEntry implements IPhotoEntry {
    private String photoId;
    private String photoUrl;
    private String photoThumbUrl;

    @Override
    public String getPhotoId() {
        return photoId;
    }

    @Override
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public void setPhotoThumbUrl(String photoThumbUrl) {
        this.photoThumbUrl = photoThumbUrl;
    }
}
