package com.zenretia.controller.model;

import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

/**
 * One dated row of the social photo grid: the date text and the photos taken that day.
 */
public class GalleryPhoto {
    private String date;
    private ArrayList<Photo> finalPhotoList;

    public GalleryPhoto(String date, ArrayList<Photo> finalPhotoList) {
        this.date = date;
        this.finalPhotoList = finalPhotoList;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Photo> getFinalPhotoList() {
        return finalPhotoList;
    }
}
