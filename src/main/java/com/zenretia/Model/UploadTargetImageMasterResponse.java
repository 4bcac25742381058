package com.zenretia.Model;

import com.zenretia.controller.model.MasterResponse;

/**
 * Reply of the AR cloud target API read only for its statusCode (compared with the
 * AppConstant.API_*_STATUS codes). The other AR cloud replies extend it.
 */
public class UploadTargetImageMasterResponse extends MasterResponse {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
