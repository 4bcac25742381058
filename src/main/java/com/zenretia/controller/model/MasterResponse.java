package com.zenretia.controller.model;

/**
 * Base of the server response models: the fields every reply of the app's own server carries.
 * Filled from JSON by ParseManager.prepareWebServiceResponseObject; each field stays null or 0
 * when the reply lacks it.
 */
public class MasterResponse {

    private int status_code;
    /**
     * Status text; callers compare it with AppConstant.SIGN_STATUS or parse it as a number.
     */
    private String status;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
