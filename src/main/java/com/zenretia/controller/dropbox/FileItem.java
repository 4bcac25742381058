package com.zenretia.controller.dropbox;

import java.io.Serializable;

/**
 * One Dropbox entry found by UserDropBoxDataTask. fileUrl is the local copy once downloaded.
 * Serializable, because lists of it travel as Intent extras.
 */
public class FileItem implements Serializable {
    private String fileName;
    private String path;
    private String fileUrl;
    private long date;
    private boolean fileDir;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Display path of the entry in Dropbox.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Client-modified time in milliseconds since the epoch.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setFileDir(boolean fileDir) {
        this.fileDir = fileDir;
    }
}
