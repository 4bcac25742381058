/*
 * Maps a JSON object with auth_token and payload keys onto two String fields through Gson
 * annotations.
 */
package com.zenretia.SetterGetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusModel {
    @SerializedName("auth_token")
    @Expose
    private String authToken;
    @SerializedName("payload")
    @Expose
    private String payload;


    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }


}
