package com.zenretia.Model;

import java.util.ArrayList;

/**
 * The videos of one day: a section of the video gallery.
 */
public class GalleryVideo {
    private String date;
    private ArrayList<Videos> videos;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<Videos> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Videos> videos) {
        this.videos = videos;
    }
}
