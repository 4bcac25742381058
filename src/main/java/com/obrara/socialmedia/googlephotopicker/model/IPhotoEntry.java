/*
 * Serializable contract for a photo entry: an id and a URL, each read and written through getters
 * and setters.
 */
package com.obrara.socialmedia.googlephotopicker.model;

import java.io.Serializable;

public interface IPhotoEntry extends Serializable{
    void setPhotoId(String photoId);
    void setPhotoUrl(String photoUrl);
    String getPhotoId();
    String getPhotoUrl();

}
