package com.zenretia.controller.model;

/**
 * Reply of the social sign-up request. response_code 200 means success; data then holds the id
 * the server gave the user.
 */
public class SocialLoginResponse extends MasterResponse {

    private int response_code;
    private Data data;

    public int getResponse_code() {
        return response_code;
    }

    public Data getData() {
        return data;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        private String insert_id;

        public String getInsert_id() {
            return insert_id;
        }
    }
}
