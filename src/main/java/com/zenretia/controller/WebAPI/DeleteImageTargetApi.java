/*
 * Deletes a target from a remote recognition service through Volley, in two asynchronous steps.
 * getServerTimestampAPI first requests the server's ping endpoint and parses the reply into a
 * ServerTimeStampResponse through ParseManager. Only after that does it call
 * callDeleteImageTargetApi, so the signed delete uses the server's timestamp. Both methods share
 * one lazily created RequestQueue and return true at once, before any network result arrives.
 */
package com.zenretia.controller.WebAPI;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.MetaData;
import com.zenretia.Model.ServerTimeStampResponse;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.view.activity.ConstraintActivity;

import org.json.JSONObject;

public class DeleteImageTargetApi {

    public Context mContext;
    public deleteTargetInterface mListner;
    /**
     * Shared by every instance. It is built from the application context, so the queue does not
     * keep an activity alive.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public interface deleteTargetInterface {
        void deleteTargetImageSuccessfully(String url, MetaData metaData, String timestamp);
    }

    /**
     * This constructor leaves mListner null.
     */
    public DeleteImageTargetApi(ConstraintActivity faceRecognitionActivity) {

        mContext = faceRecognitionActivity;
    }

    public DeleteImageTargetApi(Activity faceRecognitionActivity, deleteTargetInterface mListner) {

        mContext = faceRecognitionActivity;
        this.mListner = mListner;
    }

    public boolean callDeleteImageTargetApi(String added, String timestamp) {

        // Builds the signature from "appKey", the key, "timestamp", the timestamp, and then the
        // secret, and hashes the result with AppUtil.getSHA256String. Changing the order of these
        // pieces changes the hash.
        String signature = "appKey" + AppConstant.CLOUD_KEY + "timestamp" + timestamp + AppConstant.CLOUD_SECRET;
        signature = AppUtil.getSHA256String(signature);
        // added is the path segment placed before the query. For example, added "abc" with
        // timestamp "123" gives "abc?timestamp=123&appKey=...&signature=...".
        String urlDelete = added + "?timestamp=" + timestamp + "&appKey=" + AppConstant.CLOUD_KEY + "&signature=" + signature;
        RequestQueue requestQueue = getRequestQueue(mContext);

        StringRequest stringRequest = new StringRequest(
                Request.Method.DELETE,
                "http://YOUR_CRS_APP_ID.na1.crs.easyar.com:8888/target/" + urlDelete,
                response -> {

                },
                error -> {

                    // do nothing
                });
        // Clears the cache of the whole shared queue, not only the entries for this request.
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);

        // Returns true whether or not the delete succeeds.
        return true;
    }

    /**
     * added is captured by the listener below and passed unchanged to callDeleteImageTargetApi
     * once the timestamp arrives.
     */
    public Boolean getServerTimestampAPI(String added) {
        RequestQueue requestQueue = getRequestQueue(mContext);
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.GET,
                "http://YOUR_CRS_APP_ID.na1.crs.easyar.com:8888/ping",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        if (response != null) {
                            // If parsing fails or throws for any reason, the exception is caught
                            // and no delete request is queued.
                            try {
                                ServerTimeStampResponse res_Obj = (ServerTimeStampResponse) ParseManager.prepareWebServiceResponseObject(ServerTimeStampResponse.class, response.toString());
                                callDeleteImageTargetApi(added, res_Obj.getTimestamp());
                            } catch (Exception e) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error

                    }
                }
        );
        requestQueue.getCache().clear();
        requestQueue.add(postRequest);

        return true;
    }


}
