package com.zenretia.Model;

/**
 * Reply of the AR cloud create-target request; result describes the new target.
 */
public class UploadTargetResponse extends UploadTargetImageMasterResponse {

    private UploadTargetResult result;

    public UploadTargetResult getResult() {
        return result;
    }
}
