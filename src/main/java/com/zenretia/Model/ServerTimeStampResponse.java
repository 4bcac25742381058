package com.zenretia.Model;

/**
 * Reply of the AR cloud ping: the server time, used to sign the next request.
 */
public class ServerTimeStampResponse extends UploadTargetImageMasterResponse {

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
