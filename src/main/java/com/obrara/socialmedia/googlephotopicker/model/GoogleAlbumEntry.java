package com.obrara.socialmedia.googlephotopicker.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One Google album: id, title, date, cover URL and its photos. Kept in the cached GoogleUserFeed
 * JSON, hence the getters.
 */
public class GoogleAlbumEntry implements Serializable {
    private String albumId;
    private String albumTitle;
    private Date albumDate;
    private String albumUrl;
    private List<GooglePhotoEntry> googlePhotoEntries;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public Date getAlbumDate() {
        return albumDate;
    }

    public void setAlbumDate(Date albumDate) {
        this.albumDate = albumDate;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public List<GooglePhotoEntry> getGooglePhotoEntries() {
        return googlePhotoEntries;
    }

    public void setGooglePhotoEntries(List<GooglePhotoEntry> googlePhotoEntries) {
        this.googlePhotoEntries = googlePhotoEntries;
    }
}
