package com.zenretia.Model.ar;

import com.zenretia.controller.model.MasterRequest;

/**
 * Body of the AR cloud modify-target request: the new meta, signed with the timestamp.
 */
public class ModifyTargetImageRequest extends MasterRequest {

    private String appKey;
    private String meta;
    private String timestamp;
    private String signature;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
