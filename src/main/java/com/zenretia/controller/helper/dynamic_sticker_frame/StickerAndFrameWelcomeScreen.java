/*
 * Fetches the current event message for the sticker and frame welcome screen and caches it in
 * shared preferences. callWelcomeScreenDialogApi sends a GET to the sticker-frame base URL plus
 * "event-message" on a process-wide Volley queue. A parsed response goes to
 * handleWelcomeScreenStickerAndFrameResponse, which stores the message or stores null. Network
 * errors and parse failures are only logged and leave the stored value unchanged.
 */
package com.zenretia.controller.helper.dynamic_sticker_frame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.dynamic_sticker_frame.WelcomeScreenStickerAndFrameResponse;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppUrl;

public class StickerAndFrameWelcomeScreen {
    private String TAG = "StickerAndFrameWelcomeScreen.class";
    private Activity mContext;
    /**
     * Shared by every instance and created lazily by getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    public StickerAndFrameWelcomeScreen(Activity context) {
        mContext = context;
    }

    public void callWelcomeScreenDialogApi() {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                AppUrl.BASE_URL_STICKER_FRAME + "event-message",
                null, response -> {

            try {
                // Any exception while converting the JSON, or inside the handler, is caught below
                // and only logged.
                WelcomeScreenStickerAndFrameResponse res = (WelcomeScreenStickerAndFrameResponse) ParseManager.prepareWebServiceResponseObject(WelcomeScreenStickerAndFrameResponse.class, response.toString());
                handleWelcomeScreenStickerAndFrameResponse(res);
            } catch (Exception throwable) {
                Log.e(TAG, "Welcome Screen API Response Fail or Error");
            }

        }, error -> Log.e(TAG, "Welcome Screen API Response Fail or Error"));

        RequestQueue queue = getRequestQueue(mContext);
        // Clears the queue's response cache before adding the request, so the message comes from
        // the server rather than from an earlier cached response.
        queue.getCache().clear();
        queue.add(request);
    }

    private void handleWelcomeScreenStickerAndFrameResponse(WelcomeScreenStickerAndFrameResponse res) {

        if (res != null) {
            // Only status 200 with a non-null event message is saved. A missing response, another
            // status or a null message all store null in its place.
            if (res.getStatus_code() == 200) {
                if (res.getEvent_message() != null) {
                    SharePreference.saveWelcomeStickerAndFrameAPIDataPref(mContext, res.getEvent_message());
                } else {
                    Log.e(TAG, "Welcome Screen API Response Fail or Error");
                    SharePreference.saveWelcomeStickerAndFrameAPIDataPref(mContext, null);
                }
            } else {
                Log.e(TAG, "Welcome Screen API Response Fail or Error");
                SharePreference.saveWelcomeStickerAndFrameAPIDataPref(mContext, null);

            }
        } else {
            Log.e(TAG, "Welcome Screen API Response Fail or Error");
            SharePreference.saveWelcomeStickerAndFrameAPIDataPref(mContext, null);
        }


    }

    /**
     * Synchronized so that concurrent first calls create a single queue; using the application
     * context keeps the static queue from holding on to the activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }
}
