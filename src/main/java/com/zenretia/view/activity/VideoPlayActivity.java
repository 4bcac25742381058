/*
 * Plays a video once a multipart upload is answered. onCreate binds the VideoView and its
 * MediaController, then uplaodTargetImageToServer posts a user id and a file field through Volley.
 * On success the response's meta_data video_url and image_url are stored in fields and playback
 * starts. On failure VolleyErrorHandler's message is shown. onDestroy stops the request queue the
 * upload created.
 */
package com.zenretia.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.R;
import com.zenretia.controller.helper.VolleyErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity extends AppCompatActivity {

    private VideoView videoView;
    private MediaController mediaController;
    private String videoUrl, imageUrl;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        videoView = (VideoView) findViewById(R.id.vdVw);
        mediaController = new MediaController(this);
        // The controller is anchored now but attached to the VideoView only in the success
        // callback, so playback controls appear only after the server answers.
        mediaController.setAnchorView(videoView);

        uplaodTargetImageToServer();
    }

    private void uplaodTargetImageToServer() {

        String url = "http://upload-server.example:8080/upload_photo";
        SimpleMultiPartRequest simpleMultiPartRequest = new SimpleMultiPartRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // handle response
                        try {
                            // Volley delivers this callback on the main thread, so the views can
                            // be touched directly.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectMetaData = jsonObject.getJSONObject("meta_data");
                            // getString throws JSONException when a key is missing; the catch then
                            // skips the remaining fields but playback below still starts.
                            videoUrl = jsonObjectMetaData.getString("video_url");
                            imageUrl = jsonObjectMetaData.getString("image_url");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A fixed URI, used whatever the parsing above produced.
                        Uri video = Uri.parse("https://www.radiantmediaplayer.com/media/bbb-360p.mp4");
                        videoView.setMediaController(mediaController);
                        videoView.setVideoURI(video);
                        videoView.requestFocus();
                        videoView.start();
                        Toast.makeText(VideoPlayActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = new VolleyErrorHandler().getErrorMessage(error);
                Toast.makeText(VideoPlayActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Both parts must be added before the request is queued.
        simpleMultiPartRequest.addStringParam("user_id", "1");
        simpleMultiPartRequest.addFile("photo", "https://api.androidhive.info/images/sample.jpg");
        // A new queue is made per upload and kept in mRequestQueue so onDestroy can stop it.
        mRequestQueue = Volley.newRequestQueue(VideoPlayActivity.this);
        mRequestQueue.add(simpleMultiPartRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // Stops the queue's dispatcher threads before the activity goes away.
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
