package com.obrara.socialmedia.common;

/**
 * One video of the device gallery: its file path, thumbnail path and selection state.
 */
public class Video {

    private String path;
    private String thumb;
    private boolean boolean_selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }
}
