/*
 * Uploads a local image as a new target on the cloud recognition server, with metadata attached.
 * The main path runs from uploadTargetAPI(path, meta) through a GET /ping for a server timestamp,
 * then a signed POST /targets. The reply is parsed twice, once for its status and once for the new
 * target id, before uploadTargetImageSuccessfully is called. deleteTargetImageSuccessfully enters
 * the same upload directly with a timestamp it is handed. A second chain searches /similar and
 * either uploads (no match) or sends a PUT to /target/{id} to rewrite a matched target's metadata.
 * After a successful rewrite it removes that target's database entry and its cached video file.
 * Every request signs alphabetically ordered field/value pairs plus the secret with SHA-256.
 */
package com.zenretia.controller.helper.ar;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.MetaData;
import com.zenretia.Model.ServerTimeStampResponse;
import com.zenretia.Model.UploadTargetImageMasterResponse;
import com.zenretia.Model.UploadTargetRequest;
import com.zenretia.Model.UploadTargetResponse;
import com.zenretia.Model.ar.ModifyTargetImageRequest;
import com.zenretia.Model.ar.ModifyTargetImageResponse;
import com.zenretia.Model.ar.SimilarTargetImageRequest;
import com.zenretia.Model.ar.SimilarTargetImageResponse;
import com.zenretia.R;
import com.zenretia.controller.WebAPI.DeleteImageTargetApi;
import com.zenretia.controller.manager.DbManager;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Acts as the listener for DeleteImageTargetApi, so a delete result can lead straight into an
 * upload.
 */
public class UploadTargetImage implements DeleteImageTargetApi.deleteTargetInterface {
    /**
     * Success carries a message and a target id, which is empty after a metadata modification.
     * Fail reports an upload reply that could not be parsed. Error covers a duplicate target or a
     * failed modification. easyARServerError covers network and ping failures.
     */
    public interface uploadTargetInterface {
        void uploadTargetImageSuccessfully(String message,String targetId);

        void uploadTargetImageFail(String error);

        void uploadTargetImageError(String error);

        void easyARServerError(String error);
    }

    private final Activity activity;
    private final UploadTargetImage.uploadTargetInterface clickListener;
    /**
     * This static queue is separate from the one in CheckSimilarTargetImage. Only the ping and
     * upload requests use it; the similar and modify requests build their own queue from the
     * activity on each call.
     */
    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue(Activity activity) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    public UploadTargetImage(Activity mActivity, UploadTargetImage.uploadTargetInterface clickListener) {
        this.activity = mActivity;
        this.clickListener = clickListener;
    }

    /**
     * The caller supplies the timestamp, so the ping is skipped and the upload request is signed
     * with it immediately.
     */
    @Override
    public void deleteTargetImageSuccessfully(String path,MetaData metaData,String timestamp) {
        uploadTargetAPI(path, timestamp, metaData);
    }

    /**
     * The public upload entry. It always fetches a fresh timestamp first and never goes through
     * the similar check.
     */
    public void uploadTargetAPI(String filePath, MetaData metaData) {
        getServerTimestampAPI(filePath, metaData);
    }


    /**
     * Method for getting server time stamp, timestamp is created
     *
     * @param filePath
     * @param meta_data
     */

    private void getServerTimestampAPI(final String filePath, final MetaData meta_data) {
        // The timestamp fetched here becomes both part of the upload signature and part of the
        // target name.
        RequestQueue queue = getRequestQueue(activity);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, "http://YOUR_EASYAR_CRS_ID.na1.crs.easyar.com:8888/ping", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null response produces no callback. Only a parse or handler failure inside
                    // the inner try is reported.
                    if (response != null) {
                        try {

                            ServerTimeStampResponse parseResponse =
                                    (ServerTimeStampResponse) ParseManager.prepareWebServiceResponseObject(ServerTimeStampResponse.class, response.toString());
                            handleServerTimeStampResponse(parseResponse, filePath, meta_data);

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
        // Clears all cached responses of the shared queue so the ping returns a current server
        // timestamp.
        queue.getCache().clear();
        queue.add(jsObjRequest);
    }

    /**
     * Method for  handle response from server API
     *
     * @param parseResponse
     * @param filePath
     * @param meta_data
     */
    private void handleServerTimeStampResponse(ServerTimeStampResponse parseResponse, String filePath, MetaData meta_data) {
        // A null parse result or a non-OK status ends as a server error. An OK status goes
        // straight to the upload.
        if (parseResponse != null && parseResponse.getStatusCode() == AppConstant.API_OK_STATUS) {
            uploadTargetAPI(filePath, parseResponse.getTimestamp(), meta_data);

        } else {
            clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error));
        }
    }

    /**
     * Method for calling easy AR API to look for a similar target image
     *
     * @param filePath
     * @param timeStamp
     * @param meta_data
     */
    private void checkSimilarTargetImageAPI(String filePath, String timeStamp, MetaData meta_data) {

        // If building the request throws, request stays null and is still passed to the POST
        // below.
        JSONObject request = null;
        try {
            // Uses the same signing scheme as the other requests: appKey, image and timestamp
            // pairs in alphabetical key order, followed by the secret.
            String signture = "appKey" + AppConstant.CLOUD_KEY + "image" + AppUtil.getBase64(filePath) + "timestamp" + timeStamp + AppConstant.CLOUD_SECRET;

            SimilarTargetImageRequest similarTargetImageRequest = new SimilarTargetImageRequest();
            similarTargetImageRequest.setAppKey(AppConstant.CLOUD_KEY);
            similarTargetImageRequest.setImage(AppUtil.getBase64(filePath));
            similarTargetImageRequest.setTimestamp(timeStamp);
            similarTargetImageRequest.setSignature(AppUtil.getSHA256String(signture));

            request = ParseManager.prepareJsonRequest(similarTargetImageRequest);
        } catch (Exception e) {

        }

        // Builds a new queue from the activity on each call instead of using the shared one.
        RequestQueue queue = Volley.newRequestQueue(activity);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, "http://YOUR_EASYAR_CRS_ID.na1.crs.easyar.com:8888/similar", request, response -> {
            try {
                if (response != null) {
                    try {
                        SimilarTargetImageResponse parseResponse = (SimilarTargetImageResponse) ParseManager.prepareWebServiceResponseObject(SimilarTargetImageResponse.class,
                                response.toString());
                        // Failures while parsing or handling are caught without any callback. Only
                        // a network error reaches the listener.
                        handleSimilarTargetImageResponse(parseResponse, filePath, timeStamp, meta_data);

                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }, error -> clickListener.easyARServerError(activity.getResources().getString(R.string.error_ar_easy_ar_server_error)));
        queue.add(jsObjRequest);
    }


    /**
     * Method for handle response from easy AR
     * @param SimilarTargetImageResponse
     *
     * @param filePath
     * @param timeStamp
     * @param meta_data
     */
    private void handleSimilarTargetImageResponse(SimilarTargetImageResponse SimilarTargetImageResponse, String filePath, String timeStamp, MetaData meta_data) {
        // None of these checks has an else, so a null response, a non-OK status or a null result
        // produce no callback.
        if (SimilarTargetImageResponse != null) {
            if (SimilarTargetImageResponse.getStatusCode() == AppConstant.API_OK_STATUS)
                if (SimilarTargetImageResponse.getResult() != null) {
                    Log.d("resultresponse", SimilarTargetImageResponse.getResult().getResults().toString());
                    if (AppUtil.isCollectionEmpty(SimilarTargetImageResponse.getResult().getResults())) {
                        // With no similar target, the upload reuses the same timestamp without a
                        // second ping.
                        uploadTargetAPI(filePath, timeStamp, meta_data);

                             } else {
                              // The error callback fires first, and the modification still
                              // proceeds. The caller can therefore see this error followed by a
                              // success or another error.
                              clickListener.uploadTargetImageError(  "Target already available");


                        // Only the first match's target id is modified, whatever the number of
                        // results.
                        modifyTargetImageMetadata(AppUtil.isStringNull(SimilarTargetImageResponse.getResult().getResults().get(0).getTargetId()), timeStamp, meta_data, filePath);


                    }

                }
        }
    }


    /**
     * Method for calling easy AR API to modify the metadata of an existing target
     *
     * @param targetId
     * @param timeStamp
     * @param meta_data
     */
    private void modifyTargetImageMetadata(String targetId, String timeStamp, MetaData meta_data, String path) {
        // If building the request throws, request stays null and the PUT is still sent.
        JSONObject request = null;
        try {
            // Keys appKey, meta and timestamp, in alphabetical order. For example, key K, meta M,
            // timestamp T and secret S give "appKeyKmetaMtimestampTS".
            String signture = "appKey" + AppConstant.CLOUD_KEY + "meta" + AppUtil.getMetaDataString(meta_data) + "timestamp" + timeStamp + AppConstant.CLOUD_SECRET;

            ModifyTargetImageRequest modifyTargetImageRequest = new ModifyTargetImageRequest();
            modifyTargetImageRequest.setAppKey(AppConstant.CLOUD_KEY);
            modifyTargetImageRequest.setMeta(AppUtil.getMetaDataString(meta_data));
            modifyTargetImageRequest.setTimestamp(timeStamp);
            modifyTargetImageRequest.setSignature(AppUtil.getSHA256String(signture));
            request = ParseManager.prepareJsonRequest(modifyTargetImageRequest);
        } catch (Exception e) {
        }

        // Also a new queue per call, with no cache clearing.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // The target id is appended to the path, so only the matched target is rewritten.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.PUT, "http://YOUR_EASYAR_CRS_ID.na1.crs.easyar.com:8888/target/" + targetId, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        try {

                            ModifyTargetImageResponse parseResponse =
                                    (ModifyTargetImageResponse) ParseManager.prepareWebServiceResponseObject(ModifyTargetImageResponse.class, response.toString());
                            handleModifyTargetImageResponse(parseResponse,targetId);

                        } catch (Exception e) {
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


        queue.add(jsObjRequest);
    }

    /**
     * Method for  handle response from easy AR
     * @param parseResponse
     *
     * @param targetId
     */
    private void handleModifyTargetImageResponse(ModifyTargetImageResponse parseResponse, String targetId) {
        if (parseResponse != null) {
            if (parseResponse.getStatusCode() == AppConstant.API_OK_STATUS) {

                // The success callback fires before the local cleanup, with an empty target id,
                // because the id did not change.
                clickListener.uploadTargetImageSuccessfully("Target Modify successfully","");
                // Drops the local database entry for this target, so cached data for the old
                // metadata is not reused.
                DbManager.deleteTargetIdData(targetId);
                // The cached video for a target is stored as "video_" + targetId in the downloads
                // folder.
                String fileName = "storage/emulated/0/SMILE/.DownloadedImageAndVideoFiles/video_" + targetId;
                File videoFile = new File(fileName);

                // The file is deleted only if its canonical path lies inside the downloads folder
                // and it exists. A targetId whose ".." segments resolve outside the folder is left
                // alone.
                if(isInsideFolder(new File("storage/emulated/0/SMILE/.DownloadedImageAndVideoFiles"), videoFile) && videoFile.exists()) {
                    videoFile.delete();
                }
             }else

            {
                clickListener.uploadTargetImageError("Error Target Modify");
             }
        } else

        {
            clickListener.uploadTargetImageError("Error Target Modify");
         }
    }


    /**
     * The trailing separator makes the prefix test match only real children. For example, folder
     * /a/b gives the base "/a/b/", which is not a prefix of "/a/bc/x". An IOException returns
     * false, so nothing is deleted.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Method for calling easy AR API for upload target image
     *
     * @param filePath
     * @param timeStamp
     * @param meta_data
     */
    private void uploadTargetAPI(String filePath, String timeStamp, MetaData meta_data) {
        // If building throws, request stays null and the POST is still sent.
        JSONObject request = null;
        try {
            // Eight pairs in alphabetical key order: active, appKey, image, meta, name, size,
            // timestamp, type, then the secret. The name value is "Live_ZenreTiaAndroid" +
            // timestamp, so timestamp T1 gives "nameLive_ZenreTiaAndroidT1". "typeImageTarget" is
            // the key type with the value ImageTarget. Every value must equal the matching
            // setter's value below.
            String signture = "active" + AppConstant.TARGET_ACTIVE_STATUS + "appKey" + AppConstant.CLOUD_KEY + "image" +
                    AppUtil.getBase64(filePath) + "meta" + AppUtil.getMetaDataString(meta_data)
                    + "nameLive_ZenreTiaAndroid" + timeStamp + "size" + AppConstant.TARGET_IMAGE_DEFLAUT_SIZE + "timestamp" + timeStamp + "typeImageTarget" + AppConstant.CLOUD_SECRET;

            UploadTargetRequest uploadTargetRequest = new UploadTargetRequest();
            uploadTargetRequest.setActive(AppConstant.TARGET_ACTIVE_STATUS);
            uploadTargetRequest.setAppKey(AppConstant.CLOUD_KEY);
            uploadTargetRequest.setImage(AppUtil.getBase64(filePath));
            uploadTargetRequest.setMeta(AppUtil.getMetaDataString(meta_data));
            uploadTargetRequest.setName("Live_ZenreTiaAndroid" + timeStamp);
            uploadTargetRequest.setSize(AppConstant.TARGET_IMAGE_DEFLAUT_SIZE);
            uploadTargetRequest.setTimestamp(timeStamp);
            uploadTargetRequest.setType("ImageTarget");
            uploadTargetRequest.setSignature(AppUtil.getSHA256String(signture));

            request = ParseManager.prepareJsonRequest(uploadTargetRequest);
        } catch (Exception e) {

        }

        // Uses the shared queue. Unlike the ping, the upload does not clear the cache first.
        RequestQueue queue = getRequestQueue(activity);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, "http://YOUR_EASYAR_CRS_ID.na1.crs.easyar.com:8888/targets", request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        try {

                            // The reply is first parsed only to read its status code. A parse or
                            // handling failure is reported through uploadTargetImageFail.
                            UploadTargetImageMasterResponse parseResponse =
                                    (UploadTargetImageMasterResponse) ParseManager.prepareWebServiceResponseObject(UploadTargetImageMasterResponse.class, response.toString());
                            handleUploadTargetImageMasterResponse(parseResponse, response);

                        } catch (Exception e) {
                            clickListener.uploadTargetImageFail(activity.getResources().getString(R.string.error));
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


        queue.add(jsObjRequest);
    }

    /**
     * Method for handle response from easy AR
     *
     * @param parseResponse
     * @param response
     */
    private void handleUploadTargetImageMasterResponse(UploadTargetImageMasterResponse parseResponse, JSONObject response) {
        if (response != null) {
            // On OK, the same JSON is parsed again as UploadTargetResponse, the shape that carries
            // the new target id.
            if (parseResponse.getStatusCode() == AppConstant.API_OK_STATUS) {
                try {

                    UploadTargetResponse parseResponseUploadTar =
                            (UploadTargetResponse) ParseManager.prepareWebServiceResponseObject(UploadTargetResponse.class, response.toString());
                    handleUploadTargetImageResponse(parseResponseUploadTar, activity.getResources().getString(R.string.str_target_image_uploaded_successfully));

                } catch (Exception e) {
                    clickListener.uploadTargetImageFail(activity.getResources().getString(R.string.error));
                }
            } else if (parseResponse.getStatusCode() == AppConstant.API_INVALID_APP_KEY_STATUS) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error_ar_invalid_app_key), Toast.LENGTH_SHORT).show();

            } else if (parseResponse.getStatusCode() == AppConstant.API_INVALID_SIGNATURE_STATUS) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error_ar_invalid_signature), Toast.LENGTH_SHORT).show();

            } else if (parseResponse.getStatusCode() == AppConstant.API_INVALID_DATE_STATUS) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error_ar_invalid_date), Toast.LENGTH_SHORT).show();

            } else if (parseResponse.getStatusCode() == AppConstant.API_SIMILAR_TARGET_STATUS) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error_ar_similar_image), Toast.LENGTH_SHORT).show();

            }
        } else

        {
            Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Method for handle response from easy AR
     *
     * @param parseResponse
     * @param message
     */
    private void handleUploadTargetImageResponse(UploadTargetResponse parseResponse, String message) {
        // The success callback is reached only for a non-null reply with an OK status. Its target
        // id comes from the parsed result.
        if (parseResponse != null) {
            if (parseResponse.getStatusCode() == AppConstant.API_OK_STATUS) {
                clickListener.uploadTargetImageSuccessfully(message, parseResponse.getResult().getTargetId());

            }
        }
    }


}
