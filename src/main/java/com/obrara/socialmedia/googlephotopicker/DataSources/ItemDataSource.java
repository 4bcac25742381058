/*
 * Supplies Photo items to the AndroidX paging library by reading the Google Photos mediaItems
 * endpoint one page at a time. loadInitial writes the first-page request into the albumUrl field
 * and runs it on a background pool. loadAfter rewrites albumUrl with the page token saved for
 * params.key and runs the next fetch. Each background task parses the JSON, keeps only entries
 * whose mimeType contains "image", files any nextPageToken in pageTokens under the following
 * integer key, and posts onResult back to the main thread. Page keys start at 1, so the token that
 * requests page 2 is stored under key 2.
 */
package com.obrara.socialmedia.googlephotopicker.DataSources;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.facebook.FacebookSdk;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.googlephotopicker.model.GoogleLoginActivity;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged source of Photo items from the Google Photos mediaItems endpoint. The initial load fills
 * the shared photos list and hands it to the paging callback; each later load hands over only its own page.
 */
public class ItemDataSource extends PageKeyedDataSource<Integer, Photo> {
    String TAG = ItemDataSource.class.getSimpleName();
    /**
     * Key of the first page. No token is ever stored under it; the first response only stores a
     * token under FIRST_PAGE + 1.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * This class never clears this list. The initial load appends to it and hands this list object
     * to onResult.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Sent as the pageSize query parameter. It is public and static, so a change applies to every
     * URL built afterwards by any instance. A page can hold fewer photos than this because
     * non-image items are dropped.
     */
    public static int PAGE_SIZE = 100;
    /**
     * Appended as the access_token query parameter and saved to preferences at the start of each
     * load.
     */
    private String mAccessToken;
    /**
     * Request URL of the current load. loadInitial and loadAfter write it just before starting a
     * fetch. The background task reads the field when it runs; it is not captured at submit time.
     */
    private  String albumUrl;
    /**
     * Each fetch replaces this with a new pool, and that pool is shut down right after its one
     * task is submitted.
     */
    private ExecutorService executorsBack;
    private Application mApplication;
    /**
     * Maps a page key to the nextPageToken that requests that page; for example, the token from
     * the first response goes under 2. Background threads write it and loadAfter reads it, hence
     * the concurrent map.
     */
    private final Map<Integer, String> pageTokens = new ConcurrentHashMap<>();

    /**
     * Only stores the token used by every request of this source; no request is made here.
     */
    public ItemDataSource(Application application, String accessToken) {
        this.mAccessToken = accessToken;
        this.mApplication = application;
    }

    /**
     * Saves the token to preferences, points albumUrl at the first page without a pageToken, and
     * hands off to the executor fetch. params is not read, so the requested initial load size does
     * not change PAGE_SIZE.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Photo> callback) {
        InstagramPhotoPicker.saveGoogleTokenIDToPreferences(FacebookSdk.getApplicationContext(), mAccessToken);
        // With PAGE_SIZE 100 this asks for up to 100 media items from the start of the library.
        albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json"+"&pageSize="+PAGE_SIZE+"&access_token=" + mAccessToken;
        // log the request without the access token
        Log.d("url", albumUrl.substring(0, albumUrl.indexOf("&access_token=")));
        FetchLoggedInPhotoWarsInfoServiceExecutors(callback);

    }

    /**
     * AsyncTask form of the initial load. doInBackground fetches albumUrl, and onPostExecute
     * parses it on the main thread. It then passes the shared list with a fixed next key of 2 and
     * records no page token.
     */
    public class FetchLoggedInPhotoWarsInfo extends AsyncTask<Void, Void, Void> {
        String response;
        LoadInitialCallback<Integer, Photo> callback;

        public FetchLoggedInPhotoWarsInfo(LoadInitialCallback<Integer, Photo> callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // creatingURLConnection returns an empty string on failure, which the check in
            // onPostExecute treats as nothing to deliver.
            response = GoogleLoginActivity.creatingURLConnection(albumUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        JSONArray albumArray = mainObject.getJSONArray("mediaItems");
                        if (albumArray.length() > 0) {
                            ArrayList<String> albumName = new ArrayList<>();
                            for (int i = 0; i < albumArray.length(); i++) {
                                JSONObject jObject = albumArray.getJSONObject(i);

                                String mimeType = jObject.getString("mimeType");
                                if (mimeType.contains("image")) {
                                    String url = jObject.getString("baseUrl");
                                    String path = jObject.getString("filename");
                                    JSONObject imageMetadata = jObject.getJSONObject("mediaMetadata");
                                    String createdTime = imageMetadata.getString("creationTime");
                                    Photo photo = new Photo(url, url, createdTime, path);
                                    photos.add(photo);
                                }

                            }
                            Log.e(TAG, "onPostExecute: photos " + photos.size());
                            // Reached only when mediaItems has entries; an empty array or a
                            // JSONException leaves the callback uncalled.
                            callback.onResult(photos, null, 2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the first-page request off the main thread and parses image entries into photos. It
     * records the next page token under key 2, then posts onResult to the main thread in every
     * case. A failed request or parse still answers the initial load with whatever photos holds.
     */
    private void FetchLoggedInPhotoWarsInfoServiceExecutors(LoadInitialCallback<Integer,Photo> callback) {
        // A two-thread pool runs this load and is shut down once its task has run.
        executorsBack = Executors.newFixedThreadPool(2);
        // Handler on the main looper, so the paging callback runs on the main thread.
        Handler handlerMain = new Handler(Looper.getMainLooper());
        executorsBack.execute(() -> {
            String response;
            response = GoogleLoginActivity.creatingURLConnection(albumUrl);
            // A null response skips parsing. On failure creatingURLConnection returns "" instead,
            // and the inner check skips that.
            if (response != null) {
                try {
                    if (!response.equals("")) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // optString with a null fallback gives null when the key is absent. On
                            // a last page nothing is stored, and the next key stays null.
                            String nextPageToken = mainObject.optString("nextPageToken", null);
                            if (nextPageToken != null) {
                                // Filed under key 2 because loadAfter looks the token up by
                                // params.key, and the first loadAfter is asked for key 2.
                                pageTokens.put(FIRST_PAGE + 1, nextPageToken);
                            }
                            JSONArray albumArray = mainObject.getJSONArray("mediaItems");
                            if (albumArray.length() > 0) {
                                ArrayList<String> albumName = new ArrayList<>();
                                for (int i = 0; i < albumArray.length(); i++) {
                                    JSONObject jObject = albumArray.getJSONObject(i);

                                    String mimeType = jObject.getString("mimeType");
                                    // Entries whose mimeType lacks "image", such as videos, are
                                    // skipped.
                                    if (mimeType.contains("image")) {
                                        String url = jObject.getString("baseUrl");
                                        String path = jObject.getString("filename");
                                        JSONObject imageMetadata = jObject.getJSONObject("mediaMetadata");
                                        String createdTime = imageMetadata.getString("creationTime");
                                        // baseUrl fills both of the first two Photo arguments.
                                        Photo photo = new Photo(url,url,createdTime,path);
                                        photos.add(photo);

                                    }

                                }
                                Log.e(TAG, "onPostExecute: photos " + photos.size());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    // Next key is 2 only if a token was stored. The previous key is null because
                    // nothing precedes the first page.
                    callback.onResult(photos, null, pageTokens.containsKey(FIRST_PAGE + 1) ? FIRST_PAGE + 1 : null);
                }
            });
        });
        // shutdown lets the submitted task run to completion but accepts no new tasks.
        executorsBack.shutdown();
    }

    /**
     * AsyncTask form of a later-page load. It appends to the shared photos list and passes that
     * whole list with params.key - 1 as the adjacent key.
     */
    public class FetchPhotoWarsInfo extends AsyncTask<Void, Void, Void> {
        String response;
        LoadParams<Integer> params;
        LoadCallback<Integer, Photo> callback;

        public FetchPhotoWarsInfo(LoadParams<Integer> params, LoadCallback<Integer, Photo> callback) {
            this.callback = callback;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            response = GoogleLoginActivity.creatingURLConnection(albumUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        JSONArray albumArray = mainObject.getJSONArray("mediaItems");
                        if (albumArray.length() > 0) {
                            ArrayList<String> albumName = new ArrayList<>();
                            for (int i = 0; i < albumArray.length(); i++) {
                                JSONObject jObject = albumArray.getJSONObject(i);

                                String mimeType = jObject.getString("mimeType");
                                if (mimeType.contains("image")) {
                                    String url = jObject.getString("baseUrl");
                                    String path = jObject.getString("filename");
                                    JSONObject imageMetadata = jObject.getJSONObject("mediaMetadata");
                                    String createdTime = imageMetadata.getString("creationTime");
                                    Photo photo = new Photo(url, url, createdTime, path);
                                    photos.add(photo);
                                }

                            }
                            Log.e(TAG, "onPostExecute: photos " + photos.size());
                            // For params.key 3 the adjacent key is 2; for key 1 it is null.
                            Integer adjacentKey = (params.key > 1) ? Integer.valueOf(params.key - 1) : null;
                            callback.onResult(photos, adjacentKey);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages load only forward, so no earlier page is ever requested.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Photo> callback) {

    }

    /**
     * Builds the request for page params.key from the token stored under that key and starts the
     * fetch.
     */
    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer,Photo> callback) {
        InstagramPhotoPicker.saveGoogleTokenIDToPreferences(FacebookSdk.getApplicationContext(), mAccessToken);
        // Null when no token was stored under this key; the URL then carries no pageToken and asks
        // for the first page.
        String pageToken = pageTokens.get(params.key);
        // Uri.encode escapes the token so its characters cannot break the query string.
        albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json"+"&pageSize="+PAGE_SIZE
                + (pageToken != null ? "&pageToken=" + Uri.encode(pageToken) : "")
                + "&access_token=" + mAccessToken;
        // log the request without the access token
        Log.d("url", albumUrl.substring(0, albumUrl.indexOf("&access_token=")));
        // params.key selects the page token stored for this request.
        FetchPhotoWarsInfoServiceExecutors(params.key, callback);
    }


    /**
     * Fetches one later page into a fresh list and stores its next token under key + 1. It then
     * posts onResult with that list to the main thread.
     */
    private void FetchPhotoWarsInfoServiceExecutors(int key, LoadCallback<Integer,Photo> callback) {
        executorsBack = Executors.newFixedThreadPool(2);
        Handler handlerMain = new Handler(Looper.getMainLooper());
        executorsBack.execute(() -> {
            String response;
            response = GoogleLoginActivity.creatingURLConnection(albumUrl);
            // A fresh list per call, so each loadAfter result holds only its own page, unlike the
            // initial load, which uses the shared photos list.
            ArrayList<Photo> page = new ArrayList<>();
            // Stays null if the request or parse fails or the response has no token, which ends
            // paging.
            String nextPageToken = null;
            if (response != null) {
                // onResult is posted for every response. After a failed request this load is
                // answered with an empty page and no next key.
                if (!response.equals("")) {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        nextPageToken = mainObject.optString("nextPageToken", null);
                        JSONArray albumArray = mainObject.getJSONArray("mediaItems");
                        if (albumArray.length() > 0) {
                            ArrayList<String> albumName = new ArrayList<>();
                            for (int i = 0; i < albumArray.length(); i++) {
                                JSONObject jObject = albumArray.getJSONObject(i);

                                String mimeType = jObject.getString("mimeType");
                                if (mimeType.contains("image")) {
                                    String url = jObject.getString("baseUrl");
                                    String path = jObject.getString("filename");
                                    JSONObject imageMetadata = jObject.getJSONObject("mediaMetadata");
                                    String createdTime = imageMetadata.getString("creationTime");
                                    Photo photo = new Photo(url,url,createdTime,path);
                                    page.add(photo);

                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (nextPageToken != null) {
                // For key 2 with a token, the token goes under 3, ready for the next loadAfter.
                pageTokens.put(key + 1, nextPageToken);
            }
            final Integer nextKey = (nextPageToken != null) ? Integer.valueOf(key + 1) : null;
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    // The next key is the following page, or null when no next page token came back.
                    callback.onResult(page, nextKey);
                }
            });
        });
        executorsBack.shutdown();
    }
}
