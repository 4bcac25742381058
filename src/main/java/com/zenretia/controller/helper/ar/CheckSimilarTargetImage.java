/*
 * Checks whether a local image file already matches a target on a cloud image-recognition server
 * before the caller uploads it. The public entry first sends a GET to cloudUrl + "/ping" to get a
 * server timestamp. That timestamp is then signed together with the app key, the Base64 image and
 * the secret, and sent as a POST to cloudUrl + "/similar". The parsed reply is turned into a
 * listener callback: a match, no match, or a server error. All requests go through one Volley
 * queue shared by every instance of this class, and the replies arrive asynchronously.
 */
package com.zenretia.controller.helper.ar;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.ServerTimeStampResponse;
import com.zenretia.Model.ar.SimilarTargetImageMetaData;
import com.zenretia.Model.ar.SimilarTargetImageRequest;
import com.zenretia.Model.ar.SimilarTargetImageResponse;
import com.zenretia.R;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;

import org.json.JSONObject;

public class CheckSimilarTargetImage {

    /**
     * A match passes the first hit's parsed metadata and its target id. No match tells the caller
     * to upload. Every failure this class reports goes through easyARServerError with a localized
     * message.
     */
    public interface checkSimilarTargetInterface {
        void similarTargetImageFound(SimilarTargetImageMetaData meta_data, String targetId);

        void uploadTargetImageAndVideo();

        void easyARServerError(String error);
    }

    private final Activity activity;
    private final CheckSimilarTargetImage.checkSimilarTargetInterface clickListener;
    private final String cloudUrl, cloudKey, cloudSecret;
    /**
     * Shared by all instances of this class. It is created lazily from the application context
     * rather than the activity passed in.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first callers on different threads cannot each build their own
     * queue.
     */
    private static synchronized RequestQueue getRequestQueue(Activity activity) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Uses the endpoint and credentials from AppConstant. The other constructor lets a caller
     * supply its own.
     */
    public CheckSimilarTargetImage(Activity mActivity, CheckSimilarTargetImage.checkSimilarTargetInterface clickListener) {
        this(mActivity, AppConstant.CLOUD_CLIENT_END_URL, AppConstant.CLOUD_KEY, AppConstant.CLOUD_SECRET, clickListener);
    }

    public CheckSimilarTargetImage(Activity mActivity, String cloudUrl, String cloudKey, String cloudSecret, CheckSimilarTargetImage.checkSimilarTargetInterface clickListener) {
        this.activity = mActivity;
        this.clickListener = clickListener;
        this.cloudUrl = cloudUrl;
        this.cloudKey = cloudKey;
        this.cloudSecret = cloudSecret;
    }

    /**
     * Returns at once. The result arrives later through the listener, on the thread where Volley
     * delivers responses (the main thread by default).
     */
    public void checkSimilarTargetImageAPI(String filePath) {
        getServerTimestampAPI(filePath);
    }


    /**
     * Method for getting server time stamp, timestamp is created
     *
     */

    private void getServerTimestampAPI(final String filePath) {
        // The timestamp is fetched first because it is part of the signed string sent to /similar.
        RequestQueue queue = getRequestQueue(activity);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, cloudUrl + "/ping", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null response produces no callback. Only failures inside the inner try, in
                    // parsing or in the handler, are reported.
                    if (response != null) {
                        try {

                            ServerTimeStampResponse parseResponse =
                                    (ServerTimeStampResponse) ParseManager.prepareWebServiceResponseObject(ServerTimeStampResponse.class, response.toString());
                            handleServerTimeStampResponse(parseResponse, filePath);

                        } catch (Exception e) {
                            clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
            }
        });
        // Clears the shared queue's whole cache, not just this URL, so the ping's timestamp comes
        // from the server rather than a stored reply.
        queue.getCache().clear();
        queue.add(jsObjRequest);
    }

    /**
     * Method for  handle response from server API
     *
     * @param parseResponse
     */
    private void handleServerTimeStampResponse(ServerTimeStampResponse parseResponse, String filePath) {
        // A null parse result and a non-OK status code both end as a server error. Only an OK
        // status continues, carrying the returned timestamp into the similar search.
        if (parseResponse != null) {
            if (parseResponse.getStatusCode() == AppConstant.API_OK_STATUS) {
                checkSimilarTargetImageAPI(filePath, parseResponse.getTimestamp());

            } else {
                clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
            }
        } else {
            clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
        }
    }


    /**
     * Method for calling easy AR API to look for a similar target image
     *
     * @param filePath
     * @param timeStamp
     */
    private void checkSimilarTargetImageAPI(String filePath, String timeStamp) {
        JSONObject request = null;
        try {
            // The signed string is each field name followed by its value, in alphabetical key
            // order, with the secret appended. For example, key K, image B, timestamp T and secret
            // S give "appKeyKimageBtimestampTS". It must match the values set on the request
            // below, which is why the file is encoded to Base64 twice.
            String signture = "appKey" + cloudKey + "image" + AppUtil.getBase64(filePath) + "timestamp" + timeStamp + cloudSecret;

            SimilarTargetImageRequest similarTargetImageRequest = new SimilarTargetImageRequest();
            similarTargetImageRequest.setAppKey(cloudKey);
            similarTargetImageRequest.setImage(AppUtil.getBase64(filePath));
            similarTargetImageRequest.setTimestamp(timeStamp);
            similarTargetImageRequest.setSignature(AppUtil.getSHA256String(signture));

            request = ParseManager.prepareJsonRequest(similarTargetImageRequest);
        } catch (Exception e) {
            clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
            return;
        }

        RequestQueue queue = getRequestQueue(activity);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, cloudUrl + "/similar", request, response -> {
            try {
                if (response != null) {
                    try {
                        // The handler runs inside the inner try, so its ZenreTiaException or any
                        // runtime failure becomes easyARServerError. This includes a first-match
                        // meta string that does not parse.
                        SimilarTargetImageResponse parseResponse = (SimilarTargetImageResponse) ParseManager.prepareWebServiceResponseObject(SimilarTargetImageResponse.class,
                                response.toString());
                        handleSimilarTargetImageResponse(parseResponse);

                    } catch (Exception e) {
                        clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
                    }
                }
            } catch (Exception e) {
            }
        }, error -> clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error)));
        // Clears the cache again before the POST, as the ping request does.
        queue.getCache().clear();

        queue.add(jsObjRequest);
    }


    /**
     * Method for handle response from easy AR
     *
     * @param SimilarTargetImageResponse
     */
    private void handleSimilarTargetImageResponse(SimilarTargetImageResponse SimilarTargetImageResponse) throws ZenreTiaException {
        // The ifs below have no braces, so the first else belongs to the getResult() check and the
        // second to the status-code check.
        if (SimilarTargetImageResponse != null) {
            if (SimilarTargetImageResponse.getStatusCode() == AppConstant.API_OK_STATUS)
                if (SimilarTargetImageResponse.getResult() != null) {
                    Log.d("resultresponse", String.valueOf(SimilarTargetImageResponse.getResult().getResults()));
                    // An empty result list means no stored target resembles the image, so the
                    // caller is asked to upload it.
                    if (AppUtil.isCollectionEmpty(SimilarTargetImageResponse.getResult().getResults())) {
                        clickListener.uploadTargetImageAndVideo();
                    } else {

                        // Only the first entry is used even when several targets match. Its meta
                        // field is itself a JSON string, parsed into SimilarTargetImageMetaData.
                        // Both values pass through AppUtil.isStringNull.
                        String meta = AppUtil.isStringNull(SimilarTargetImageResponse.getResult().getResults().get(0).getMeta());
                        String targetId = AppUtil.isStringNull(SimilarTargetImageResponse.getResult().getResults().get(0).getTargetId());
                        SimilarTargetImageMetaData similarTargetImageMetaData =
                                (SimilarTargetImageMetaData) ParseManager.prepareWebServiceResponseObject(SimilarTargetImageMetaData.class, meta);
                        clickListener.similarTargetImageFound(similarTargetImageMetaData, targetId);
                    }

                } else {
                    clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
                }
            else {
                clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
            }
        } else {
            clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
        }
    }
}
