package com.zenretia.Model.ar;

import com.zenretia.Model.UploadTargetImageMasterResponse;

/**
 * Reply of the AR cloud similar-target search; result lists the matching targets.
 */
public class SimilarTargetImageResponse extends UploadTargetImageMasterResponse {

    private SimilarTargetImageResult result;

    public SimilarTargetImageResult getResult() {
        return result;
    }
}
