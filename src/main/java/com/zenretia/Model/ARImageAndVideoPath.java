/*
 * Holds the image and video locations for one target, along with the target image id and a
 * landscape flag, as a mutable bean. Fields inherited from MasterResponse come along with it.
 * Downloaded and server URLs are kept as separate pairs, and each setter writes exactly one field
 * without checks.
 */
package com.zenretia.Model;

import com.zenretia.controller.model.MasterResponse;

public class ARImageAndVideoPath extends MasterResponse {

    /**
     * Downloaded and server URLs are independent; no method derives one from the other, so callers
     * must fill both if both are needed.
     */
    private String imageDownloadedUrl;
    private String videoDownloadedUrl;
    private String imageServerUrl;
    private String videoServerUrl;
    private String targetImageId;
    /**
     * Stored as an int, not a boolean; this class gives no meaning to particular values, so
     * callers decide which number counts as landscape.
     */
    private int isVideoLandscape;


    public int getIsVideoLandscape() {
        return isVideoLandscape;
    }

    public void setIsVideoLandscape(int isVideoLandscape) {
        this.isVideoLandscape = isVideoLandscape;
    }

    public String getImageDownloadedUrl() {
        return imageDownloadedUrl;
    }

    public void setImageDownloadedUrl(String imageDownloadedUrl) {
        this.imageDownloadedUrl = imageDownloadedUrl;
    }

    public String getVideoDownloadedUrl() {
        return videoDownloadedUrl;
    }

    public void setVideoDownloadedUrl(String videoDownloadedUrl) {
        this.videoDownloadedUrl = videoDownloadedUrl;
    }

    public String getImageServerUrl() {
        return imageServerUrl;
    }

    public void setImageServerUrl(String imageServerUrl) {
        this.imageServerUrl = imageServerUrl;
    }

    public String getVideoServerUrl() {
        return videoServerUrl;
    }

    public void setVideoServerUrl(String videoServerUrl) {
        this.videoServerUrl = videoServerUrl;
    }

    public String getTargetImageId() {
        return targetImageId;
    }

    public void setTargetImageId(String targetImageId) {
        this.targetImageId = targetImageId;
    }
}
