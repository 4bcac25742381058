package com.obrara.socialmedia.facebookphotopicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrara.socialmedia.common.Album;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reads the signed-in user's Facebook albums and photos over the Graph API (HTTP GET with the
 * stored access token). Requests run one at a time on a background thread; callbacks arrive on
 * the main thread.
 */
public class FacebookAgent {
    private static final String GRAPH_URL = "https://graph.facebook.com/v8.0/";
    private static final int PAGE_SIZE = 100;

    public interface IPhotosCallback {
        /**
         * @param morePhotos true when the album has a further page (getPhotos with fromStart false)
         */
        void facOnPhotosSuccess(ArrayList<Photo> photos, boolean morePhotos, long albumId);

        void facOnError(Exception exception);

        void facOnCancel();
    }

    public interface IAlbumsCallback {
        void facOnAlbumsSuccess(ArrayList<Album> albums);

        void facOnError(Exception exception);
    }

    private final Context context;
    private final String accessToken;
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Graph URL of the next page of pagedAlbumId's photos; null when there is none.
     */
    private String nextPhotosUrl;
    private long pagedAlbumId;

    public FacebookAgent(Context context, String accessToken) {
        this.context = context.getApplicationContext();
        this.accessToken = accessToken;
    }

    /**
     * Stores the token with the account's name and e-mail, then lists the albums.
     */
    public void getAlbums(final IAlbumsCallback callback) {
        executor.execute(() -> {
            try {
                JSONObject me = graphGet("me?fields=name,email");
                InstagramPhotoPicker.saveFbToPreferences(context, accessToken, me.optString("name", null), me.optString("email", null));
                JSONArray data = graphGet("me/albums?fields=id,name,count,picture%7Burl%7D&limit=" + PAGE_SIZE).optJSONArray("data");
                final ArrayList<Album> albums = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    JsonObject album = new JsonObject();
                    album.addProperty("albumId", item.getString("id"));
                    album.addProperty("albumName", item.optString("name"));
                    album.addProperty("count", item.optInt("count"));
                    JSONObject picture = item.optJSONObject("picture");
                    JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
                    album.addProperty("coverUri", pictureData == null ? null : pictureData.optString("url", null));
                    albums.add(gson.fromJson(album, Album.class));
                }
                handler.post(() -> callback.facOnAlbumsSuccess(albums));
            } catch (final Exception e) {
                handler.post(() -> callback.facOnError(e));
            }
        });
    }

    /**
     * Fetches one page of an album's photos: the first page when fromStart is true (or another
     * album was paged before), otherwise the page after the last one returned.
     */
    public void getPhotos(final IPhotosCallback callback, final long albumId, final boolean fromStart) {
        executor.execute(() -> {
            try {
                final ArrayList<Photo> photos = new ArrayList<>();
                String page = fromStart || albumId != pagedAlbumId
                        ? albumId + "/photos?fields=id,images,created_time&limit=" + PAGE_SIZE : nextPhotosUrl;
                nextPhotosUrl = null;
                pagedAlbumId = albumId;
                if (page != null) {
                    JSONObject json = graphGet(page);
                    JSONArray data = json.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // "images" lists the sizes largest first.
                        JSONArray images = item.getJSONArray("images");
                        Photo photo = new Photo(images.getJSONObject(images.length() - 1).getString("source"),
                                images.getJSONObject(0).getString("source"), item.optString("created_time"), item.getString("id"));
                        photo.setId(item.getString("id"));
                        photos.add(photo);
                    }
                    JSONObject paging = json.optJSONObject("paging");
                    nextPhotosUrl = paging == null ? null : paging.optString("next", null);
                }
                final boolean morePhotos = nextPhotosUrl != null;
                handler.post(() -> callback.facOnPhotosSuccess(photos, morePhotos, albumId));
            } catch (final Exception e) {
                handler.post(() -> callback.facOnError(e));
            }
        });
    }

    /**
     * GET of a Graph path (relative to GRAPH_URL) or of a full paging URL, which already carries
     * the token. A Graph "error" reply is thrown as an IOException with its message.
     */
    private JSONObject graphGet(String pathOrUrl) throws Exception {
        String url = pathOrUrl.startsWith("https://") ? pathOrUrl
                : GRAPH_URL + pathOrUrl + "&access_token=" + URLEncoder.encode(accessToken, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (json.has("error")) {
                throw new IOException(json.getJSONObject("error").optString("message"));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }
}
