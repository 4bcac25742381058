package com.zenretia.Model.dynamic_sticker_frame;

import java.io.Serializable;

/**
 * One sticker of a sticker event as the server lists it. stickerDownloadedThumbnail is not sent:
 * it is the local path of the downloaded thumbnail.
 */
public class StickersData implements Serializable {

    private String id;
    private String event_id;
    private String name;
    private String thumbnail;
    private String image;
    private String stickerDownloadedThumbnail;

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

    public String getStickerDownloadedThumbnail() {
        return stickerDownloadedThumbnail;
    }

    public void setStickerDownloadedThumbnail(String stickerDownloadedThumbnail) {
        this.stickerDownloadedThumbnail = stickerDownloadedThumbnail;
    }
}
