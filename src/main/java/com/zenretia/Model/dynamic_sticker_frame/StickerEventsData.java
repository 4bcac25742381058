package com.zenretia.Model.dynamic_sticker_frame;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sticker event (category) with its stickers. Serializable, as it is passed to the thumbnail
 * download service; lists of it are kept in the preferences as JSON. categoriesPath and
 * categoriesPathSingle are local paths of the category image, not sent by the server.
 */
public class StickerEventsData implements Serializable {

    private String id;
    private String name;
    private ArrayList<StickersData> stickers;
    private String categoriesPath;
    private String categoriesPathSingle;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<StickersData> getStickers() {
        return stickers;
    }

    public String getCategoriesPath() {
        return categoriesPath;
    }

    public void setCategoriesPath(String categoriesPath) {
        this.categoriesPath = categoriesPath;
    }

    public String getCategoriesPathSingle() {
        return categoriesPathSingle;
    }
}
