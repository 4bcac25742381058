package com.zenretia.Model.dynamic_sticker_frame;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A frame event (category) with its frames. Serializable, as it is passed to the thumbnail
 * download service; lists of it are kept in the preferences as JSON. categoriesPath is the local
 * path of the category image, not sent by the server.
 */
public class FrameEventsData implements Serializable {

    private String id;
    private String name;
    private ArrayList<FrameData> frames;
    private String categoriesPath;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<FrameData> getFrames() {
        return frames;
    }

    public String getCategoriesPath() {
        return categoriesPath;
    }

    public void setCategoriesPath(String categoriesPath) {
        this.categoriesPath = categoriesPath;
    }
}
