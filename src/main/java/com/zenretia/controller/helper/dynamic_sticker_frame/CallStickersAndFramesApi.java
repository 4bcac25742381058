/*
 * Fetches sticker and frame event lists from a remote endpoint and decides whether to store them
 * locally. Each response is parsed through ParseManager. The code then counts the items the
 * response contains and compares that total with how many locally stored thumbnails decode to
 * bitmaps. Only when the two totals differ are the events passed to DbStickerAndFrameManager for
 * storage. A sticker response always schedules a frame fetch one second later, and the static
 * lists and counters keep the latest response's events and totals for every instance to read.
 */
package com.zenretia.controller.helper.dynamic_sticker_frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.dynamic_sticker_frame.DynamicFrameResponse;
import com.zenretia.Model.dynamic_sticker_frame.DynamicStickerResponse;
import com.zenretia.Model.dynamic_sticker_frame.FrameData;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickersData;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.model.Stickers;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;

import java.util.ArrayList;

public class CallStickersAndFramesApi {
    public ArrayList<Borders> frameList;

    public ArrayList<Stickers> stickerList;
    /**
     * Shared by all instances; emptied and refilled from each successful response that has events.
     */
    public static ArrayList<StickerEventsData> stickerEventsDataArrayList = new ArrayList<>();
    /**
     * Total stickers across all events of the latest response, for example two events with 3 and 2
     * stickers give 5.
     */
    public static int countSticker = 0;

    public static int countFrame = 0;
    public static ArrayList<FrameEventsData> frameEventsDataArrayList = new ArrayList<>();

    private String TAG = "CallStickersAndFramesApi.class";
    /**
     * Built on first use from the application context so the queue does not hold on to an
     * Activity; the synchronized getter keeps concurrent first calls from creating two queues.
     */
    private static RequestQueue sharedQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }
    private Context mContext;
    /**
     * Scratch list used only while counting, refilled once per event.
     */
    public ArrayList<StickersData> stickerIdArrayList = new ArrayList<>();
    public ArrayList<FrameData> frameIdArrayList = new ArrayList<>();
    /**
     * Per-instance tallies of thumbnails found on storage; a new instance starts them at zero.
     */
    public int countStickerLocal = 0;
    public int countFrameLocal = 0;

    /**
     * Sends a GET to the sticker path and hands the parsed result to handleStickerResponse;
     * network errors are only logged, with no retry.
     */
    public void callStickerApi(Activity mainActivity, Boolean isStored) {
        mContext = mainActivity;
        JsonObjectRequest stickerReq = new JsonObjectRequest(Request.Method.GET, AppUrl.BASE_URL_STICKER_FRAME + "stickers", null,
                response -> {
                    try {

                        // A parse failure or any unchecked exception from the handling ends in the
                        // catch below and is only logged.
                        DynamicStickerResponse stickerResponse = (DynamicStickerResponse) ParseManager.prepareWebServiceResponseObject(DynamicStickerResponse.class, response.toString());
                        Log.d("hhh", "StickersResponse" + stickerResponse);
                        handleStickerResponse(stickerResponse, mainActivity, isStored);

                    } catch (Exception e) {
                        Log.e(TAG, "Dynamic Sticker API Response Fail or Error");
                    }

                },
                error -> {

                    Log.e(TAG, "Dynamic Sticker API Response Fail or Error");

                });
        RequestQueue _dynamicStickerQueue = getRequestQueue(mainActivity);
        // Clearing the cache keeps the request from being answered with a stored copy; it clears
        // entries for the frame path too, since the queue is shared.
        _dynamicStickerQueue.getCache().clear();
        _dynamicStickerQueue.add(stickerReq);


    }

    /**
     * Handles four cases: null (logged), a status other than 200 (server message logged), 200 with
     * no events (stored sticker data deleted using the events as received), and 200 with events
     * (counted and compared).
     */
    private void handleStickerResponse(DynamicStickerResponse stickerResponse, Activity activity, Boolean isStored) {
        if (stickerResponse != null) {
            DbStickerAndFrameManager dbStickerAndFrameManager = new DbStickerAndFrameManager();
            if (stickerResponse.getStatus_code() == 200) {
                if (!AppUtil.isCollectionEmpty(stickerResponse.getEvents())) {

                    try {
                        if (stickerEventsDataArrayList != null) {
                            stickerEventsDataArrayList.clear();
                        }
                        countSticker = 0;
                        stickerEventsDataArrayList.addAll(stickerResponse.getEvents());
                        // After this loop countSticker holds the sum of every event's sticker list
                        // size.
                        for (int i = 0; i < stickerEventsDataArrayList.size(); i++) {
                            stickerIdArrayList.clear();
                            stickerIdArrayList.addAll(stickerEventsDataArrayList.get(i).getStickers());
                            for (int j = 0; j < stickerIdArrayList.size(); j++) {
                                countSticker++;

                            }
                        }

                        // The local tally counts only entries whose downloaded thumbnail path
                        // decodes to a non-null bitmap.
                        stickerList = StickerStyle.createStickerList(activity);
                        for (int j = 0; j < stickerList.size(); j++) {
                            Bitmap bitmap = BitmapManager.setSdPathToBitmap(stickerList.get(j).getStickerDownloadedThumbnailUrl());
                            if (bitmap != null) {
                                countStickerLocal++;

                            }
                        }


                        // Only the totals are compared, so a response with 5 stickers and 5
                        // decodable local thumbnails skips storage.
                        if (countSticker != countStickerLocal) {
                            // Posted before the storage call, so it still runs if storage throws.
                            // It runs on a fresh instance with isStored true, so the frame
                            // handling it starts never sends the broadcast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    new CallStickersAndFramesApi().callFrameApi(activity, true);



                                }
                            }, 1000);
                            long result = dbStickerAndFrameManager.addStickerItems(stickerResponse.getEvents(), activity, isStored);
                            // When addStickerItems returns 1, deleteStickersData is called with
                            // the same events.
                            if (result == 1) {

                                dbStickerAndFrameManager.deleteStickersData(stickerResponse.getEvents());
                            }

                        } else {
                            // Frames are fetched one second later even when the totals match.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    new CallStickersAndFramesApi().callFrameApi(activity, true);


                                }
                            }, 1000);


                        }
                        // Only calls made with isStored false send the system connectivity action
                        // as an in-app signal, and only after the storage step finished without a
                        // ZenreTiaException.
                        if (!isStored) {
                            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));


                        }

                    } catch (ZenreTiaException e) {

                    }


                } else {
                    try {
                        dbStickerAndFrameManager.deleteStickersData(stickerResponse.getEvents());

                    } catch (ZenreTiaException e) {

                    }
                    Log.e(TAG, "Dynamic Sticker API Response Fail or Error");
                }
            } else {
                Log.e(TAG, stickerResponse.getMessage());
            }
        } else {
            Log.e(TAG, "Dynamic Sticker API Response Fail or Error");
        }
    }

    /**
     * Same request flow as the sticker call but against the frames path; no further request
     * follows it.
     */
    public void callFrameApi(Activity activity, Boolean isStored) {
        mContext = activity;
        JsonObjectRequest frameReq = new JsonObjectRequest(Request.Method.GET, AppUrl.BASE_URL_STICKER_FRAME + "frames", null,
                response -> {
                    try {

                        DynamicFrameResponse frameResponse = (DynamicFrameResponse) ParseManager.prepareWebServiceResponseObject(DynamicFrameResponse.class, response.toString());
                        handleFrameResponse(frameResponse, activity, isStored);


                    } catch (Exception e) {
                        Log.e(TAG, "Dynamic Sticker API Response Fail or Error");
                    }

                },
                error -> {

                    Log.e(TAG, "Dynamic Sticker API Response Fail or Error");

                });
        // One shared queue is reused for every call.
        RequestQueue _dynamicFrameQueue = getRequestQueue(mContext);
        _dynamicFrameQueue.getCache().clear();
        _dynamicFrameQueue.add(frameReq);

    }

    /**
     * Follows the same four cases as the sticker handler, but the local tally comes from
     * DbStickerAndFrameManager.getAllFrameForCount instead of a style list.
     */
    private void handleFrameResponse(DynamicFrameResponse frameResponse, Activity activity, Boolean isStored) {
        if (frameResponse != null) {

            DbStickerAndFrameManager dbStickerAndFrameManager = new DbStickerAndFrameManager();
            if (frameResponse.getStatus_code() == 200) {
                if (!AppUtil.isCollectionEmpty(frameResponse.getEvents())) {

                    try {
                        if (frameEventsDataArrayList != null) {
                            frameEventsDataArrayList.clear();
                        }
                        // Reset before counting, so the total reflects only this response, for
                        // example events with 4 and 3 frames give 7.
                        countFrame = 0;
                        frameEventsDataArrayList.addAll(frameResponse.getEvents());
                        for (int i = 0; i < frameEventsDataArrayList.size(); i++) {
                            frameIdArrayList.clear();
                            frameIdArrayList.addAll(frameEventsDataArrayList.get(i).getFrames());
                            for (int j = 0; j < frameIdArrayList.size(); j++) {
                                countFrame++;

                            }
                        }
                        try {
                            // Wrapping the exception lets it bypass the ZenreTiaException catch
                            // below. It reaches the catch in callFrameApi's listener and is logged
                            // there.
                            frameList=DbStickerAndFrameManager.getAllFrameForCount();
                        } catch (ZenreTiaException e) {
                            throw new RuntimeException(e);
                        }


                        // Each stored frame counts only if its downloaded thumbnail decodes, so an
                        // entry whose file is missing lowers the tally and triggers storage.
                        for (int j = 0; j < frameList.size(); j++) {
                            Bitmap bitmap = BitmapManager.setSdPathToBitmap(frameList.get(j).getFrameDownloadedThumbnailUrl());
                            if (bitmap != null) {
                                countFrameLocal++;

                            }
                        }


                        // Storage runs only on a mismatch; equal totals leave the database
                        // untouched.
                        if (countFrame != countFrameLocal) {


                            long result = dbStickerAndFrameManager.addFrameItems(frameResponse.getEvents(), activity, isStored);
                            // When addFrameItems returns 1, deleteFrameData is called with the
                            // same events.
                            if (result == 1) {

                                dbStickerAndFrameManager.deleteFrameData(frameResponse.getEvents());
                            }


                        }

                        // The frame call scheduled by the sticker handler passes true, so this
                        // broadcast is sent only when callFrameApi is invoked directly with false.
                        if (!isStored) {
                            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));


                        }
                    } catch (ZenreTiaException e) {
                        // A storage failure here is printed and skips the broadcast.
                        e.printStackTrace();
                    }


                } else {
                    // With no events in a 200 response, stored frame data is deleted using the
                    // events as received.
                    try {
                        dbStickerAndFrameManager.deleteFrameData(frameResponse.getEvents());

                    } catch (ZenreTiaException e) {

                    }
                    Log.e(TAG, "Dynamic Frame API Response Fail or Error");
                }

            } else {
                // A status other than 200 logs the server's message without touching stored data.
                Log.e(TAG, frameResponse.getMessage());
            }
        } else {
            Log.e(TAG, "Dynamic Frame API Response Fail or Error");
        }

    }


}
