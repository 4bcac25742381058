/*
 * Each field is a String set through its own setter; the class has no getters, so nothing shown
 * here reads the values back.
 */
package com.zenretia.Model;

import com.zenretia.controller.model.MasterRequest;

/**
 * Body of the AR cloud create-target request. The signature covers all other fields.
 */
public class UploadTargetRequest extends MasterRequest {

    private String active;
    private String appKey;
    private String image;
    private String meta;
    private String name;
    private String size;
    private String timestamp;
    private String type;
    /**
     * Because the signature covers the other fields, set it last, once the other fields hold their
     * final values, timestamp included.
     */
    private String signature;

    public void setActive(String active) {
        this.active = active;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
