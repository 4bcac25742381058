package com.zenretia.Model.dynamic_sticker_frame;

/**
 * The event message shown on the welcome sticker-and-frame dialog; kept in the preferences as
 * JSON.
 */
public class EventMessage {

    private String id;
    private String message;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
