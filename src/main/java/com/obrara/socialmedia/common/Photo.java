package com.obrara.socialmedia.common;

import java.io.Serializable;

/**
 * One picture of a gallery, social album or camera shot. Serializable, as lists of it travel in
 * Intent extras and Bundles.
 */
public class Photo implements Serializable {

    private String id;
    private String albumName;
    private String date;
    private String fileName;
    private String fullURL;
    private String photoUri;
    private boolean selected;

    public Photo() {
    }

    /**
     * Picture of an online album: its address (photoUri and fullURL), creation time and file
     * name.
     */
    public Photo(String photoUri, String fullURL, String date, String fileName) {
        this.photoUri = photoUri;
        this.fullURL = fullURL;
        this.date = date;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFullURL() {
        return fullURL;
    }

    public void setFullURL(String fullURL) {
        this.fullURL = fullURL;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
