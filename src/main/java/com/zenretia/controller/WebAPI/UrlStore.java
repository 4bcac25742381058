/*
 * Returns endpoint URLs, choosing the live host when isLiveUrl is true and the other host
 * otherwise.
 */
package com.zenretia.controller.WebAPI;

public class UrlStore {

    /**
     * Tests the negated flag, but true and false map the same way as in the other getters.
     */
    public static String getCheckUploadStatusUrl(boolean isLiveUrl){
        if(!isLiveUrl){
            return "http://203.0.113.10:8188/uploadStatus";
        }
        return "http://api-live.example:8089/uploadStatus";
    }
    public static String getClusterUrl(boolean isLiveUrl){
        if(isLiveUrl){
            return "http://api-live.example:8089/getResults";
        }
        return "http://203.0.113.10:8188/getResults";
    }
    public static String getSendChunkDataUrl(boolean isLiveUrl){
        if(isLiveUrl){
            return "http://api-live.example:8089/uploadPics";
        }
        return "http://203.0.113.10:8188/uploadPics";
    }
    /**
     * Takes no flag and returns only the live host.
     */
    public static String getBulkDataForFaceDetectionUrl(){
        return "http://api-live.example" +  "/clusterdlib";

    }

}
