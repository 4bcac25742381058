/*
 * Holds a photo list and an album-entry list. The setters store the given references as they are,
 * so the photos set by GoogleLoginActivity stay shared with its static list.
 */
package com.obrara.socialmedia.googlephotopicker.model;

import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;
import java.util.List;

public class GoogleUserFeed {
    List<GoogleAlbumEntry> googleAlbumEntries;
    ArrayList<Photo> googlePhotoEntries;

    public ArrayList<Photo> getGooglePhotoEntries() {
        return googlePhotoEntries;
    }

    public void setGooglePhotoEntries(ArrayList<Photo> googlePhotoEntries) {
        this.googlePhotoEntries = googlePhotoEntries;
    }

    public List<GoogleAlbumEntry> getGoogleAlbumEntries() {
        return googleAlbumEntries;
    }

    public void setGoogleAlbumEntries(List<GoogleAlbumEntry> googleAlbumEntries) {
        this.googleAlbumEntries = googleAlbumEntries;
    }
}
