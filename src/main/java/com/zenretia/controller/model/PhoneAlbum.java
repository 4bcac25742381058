package com.zenretia.controller.model;

import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One album tile of the home grid: a device bucket (id of its cover photo) or a social source
 * (ids "1" Facebook, "2" Instagram, "3" Google).
 */
public class PhoneAlbum {
    private String id;
    private String name;
    private String coverUri;
    private String albumDate;
    private int count;
    private final List<Photo> albumPhotos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setAlbumDate(String albumDate) {
        this.albumDate = albumDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The live list; callers add photos to it directly.
     */
    public List<Photo> getAlbumPhotos() {
        return albumPhotos;
    }
}
