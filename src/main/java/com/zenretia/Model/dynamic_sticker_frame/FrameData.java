package com.zenretia.Model.dynamic_sticker_frame;

import java.io.Serializable;

/**
 * One frame of a frame event as the server lists it. frameDownloadedThumbnail is not sent:
 * it is the local path of the downloaded thumbnail.
 */
public class FrameData implements Serializable {

    private String id;
    private String event_id;
    private String name;
    private String thumbnail;
    private String image;
    private String frameDownloadedThumbnail;

    public String getId() {
        return id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getFrameDownloadedThumbnail() {
        return frameDownloadedThumbnail;
    }

    public void setFrameDownloadedThumbnail(String frameDownloadedThumbnail) {
        this.frameDownloadedThumbnail = frameDownloadedThumbnail;
    }
}
