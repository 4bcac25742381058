// Stand-in for VolleyPlus (Volley fork): a request with an optional JSON body whose answer is a JSONObject.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends Request<JSONObject> {

    private final JSONObject mJsonRequest;
    private final Response.Listener<JSONObject> mListener;

    /**
     * @param jsonRequest body sent as UTF-8 JSON, or null for none
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mJsonRequest = jsonRequest;
        mListener = listener;
    }

    @Override
    protected byte[] getBody() {
        return mJsonRequest == null ? null : mJsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected JSONObject parseResponse(byte[] data) throws Exception {
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
