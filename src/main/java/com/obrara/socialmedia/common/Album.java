package com.obrara.socialmedia.common;

import java.io.Serializable;

/**
 * A social media album as the Facebook picker returns it (Serializable, in an Intent extra).
 */
public class Album implements Serializable {

    private String albumId;
    private String albumName;
    private int count;
    private String coverUri;

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getCount() {
        return count;
    }

    public String getCoverUri() {
        return coverUri;
    }
}
