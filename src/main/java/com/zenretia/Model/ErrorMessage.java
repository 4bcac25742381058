package com.zenretia.Model;

/**
 * Texts and picture of a printer error popup, filled by BluetoothConn.getErrorMsg from an error
 * code.
 */
public class ErrorMessage {
    private String errorTitle;
    private String errorDesc;
    private int imageResId;

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Drawable resource id.
     */
    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
