package com.zenretia.controller.model;

/**
 * A gallery image known by its file path or URL.
 */
public class Gallery {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
