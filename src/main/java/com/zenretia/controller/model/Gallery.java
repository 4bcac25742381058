package com.zenretia.controller.model;

/**
 * A gallery image known by its file path or URL.
 */
public class Gallery {
    private String filePath;

    public Gallery() {
    }

    public Gallery(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
