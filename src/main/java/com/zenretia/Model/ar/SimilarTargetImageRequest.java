package com.zenretia.Model.ar;

import com.zenretia.controller.model.MasterRequest;

/**
 * Body of the AR cloud similar-target search: the image in Base64, signed with the timestamp.
 */
public class SimilarTargetImageRequest extends MasterRequest {

    private String appKey;
    private String image;
    private String timestamp;
    private String signature;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
