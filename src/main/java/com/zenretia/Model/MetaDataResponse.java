/*
 * Holds the metadata for an uploaded image and video. It has two URL pairs (server URLs and plain
 * URLs), a target image id and a landscape value, on top of the MasterResponse fields. Each
 * accessor reads or writes one field directly, with no conversion.
 */
package com.zenretia.Model;

import com.zenretia.controller.model.MasterResponse;

public class MetaDataResponse extends MasterResponse {

    private String image_server_url;
    private String video_server_url;
    private String targetImageId;
    /**
     * The field name is capitalised, so the setter assigns it directly rather than through this;
     * the parameter differs only in case.
     */
    private int Video_Is_Landscape;

    public String getImage_server_url() {
        return image_server_url;
    }

    public void setImage_server_url(String image_server_url) {
        this.image_server_url = image_server_url;
    }

    public String getVideo_server_url() {
        return video_server_url;
    }

    public void setVideo_server_url(String video_server_url) {
        this.video_server_url = video_server_url;
    }

    public String getTargetImageId() {
        return targetImageId;
    }

    public void setTargetImageId(String targetImageId) {
        this.targetImageId = targetImageId;
    }

    public int getVideo_Is_Landscape() {
        return Video_Is_Landscape;
    }

    public void setVideo_Is_Landscape(int video_Is_Landscape) {
        Video_Is_Landscape = video_Is_Landscape;
    }

    /**
     * This URL pair is kept apart from the *_server_url pair; no method links or copies between
     * them.
     */
    private String image_url;
    private String video_url;


    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

}
