// Stand-in for VolleyPlus (Volley fork): a request whose answer is handed back as text.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected String parseResponse(byte[] data) {
        // Always decodes as UTF-8 here; Volley uses the charset named in the Content-Type header.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
