/*
 * Lets the user trim a video whose path arrives in the launching intent, capped at 30 by the
 * trimmer view, and routes the result back. The trimmer view calls getResult, cancelAction or
 * replaceMedia on this activity. When "user_from" is "Main Activity", the trimmed URI goes to
 * PhotoFrameSelectionActivity with request code 101, and onActivityResult relays that screen's
 * outcome to this activity's caller. Otherwise the URI and rotation go straight back to the
 * caller. The static mode field keeps the rotation of the last direct-return trim for other
 * classes to read.
 */
package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.deep.videotrimmer.DeepVideoTrimmer;
import com.deep.videotrimmer.interfaces.OnTrimVideoListener;
import com.deep.videotrimmer.view.RangeSeekBarView;
import com.zenretia.R;

public class VideoTrimmerActivity extends BaseActivity implements OnTrimVideoListener {

    RangeSeekBarView timeLineBar;
    /**
     * Static, so it is shared by every instance; it starts at 1 and is overwritten only in the
     * direct-return branch of getResult.
     */
    public static int mode = 1;
    /**
     * Holds the "user_from" extra, which may become null if the extra is absent; the null-tolerant
     * equals in getResult then takes the direct-return branch.
     */
    private String isFrom="";

    private DeepVideoTrimmer mVideoTrimmer;
    private Dialog dialog;
    private LinearLayout mainLayout;
    /**
     * Untrimmed path from the intent, used in getResult when the trimmed file reports no duration.
     */
    private String orignalUrl;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("video_trim"));
        mainLayout = findViewById(R.id.ll_layout);


        DisplayMetrics metrics = new DisplayMetrics();
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        Intent extraIntent = getIntent();
        String path = "";
        if (extraIntent != null) {
            // getStringExtra returns null when the extra is missing, which the check before
            // setVideoURI guards against.
            path = extraIntent.getStringExtra("path");
            orignalUrl = path;
            isFrom = extraIntent.getStringExtra("user_from");

        }


        mVideoTrimmer = findViewById(R.id.timeLine);
        timeLineBar = findViewById(R.id.timeLineBar);

        // With no trimmer view or no path, no listener is set, so none of the callbacks below can
        // fire.
        if (mVideoTrimmer != null && path != null) {
            /**
             * Sets the maximum duration of the selected video and
             * The OnTrimVideoListener callback that should receive callbacks
             * of result based on selected video
             */
            mVideoTrimmer.setMaxDuration(30);
            // Registers this activity to receive getResult, cancelAction and replaceMedia from the
            // trimmer.
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(path));
        }
    }


    @Override
    protected void onPause() {
        // onPause dereferences mVideoTrimmer without a null check, so the layout must contain the
        // timeLine view; a showing trimmer dialog is closed before the pause completes.
        if ((mVideoTrimmer.dialog != null) && (mVideoTrimmer.dialog.isShowing())) {
            mVideoTrimmer.dialog.dismiss();
        }
        super.onPause();
    }



    @Override
    public void getResult(Uri uri, int videoRotation, Dialog progressDialog) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
        // The constant is compared first, so a null isFrom selects the else branch instead of
        // throwing.
        if ("Main Activity".equals(isFrom)){

            MediaMetadataRetriever retriver = new MediaMetadataRetriever();
            // Reads the trimmed file's metadata; a null duration means the retriever found none to
            // report.
            retriver.setDataSource(this,uri);
            String timeDuration = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retriver.release();
            } catch (Exception e) {
                // Nothing more to free if release fails.
            }
            // Fall back to the original video when the trimmed one has no duration
            if(timeDuration==null){
                uri = Uri.parse(orignalUrl);
            }

            Intent output = new Intent(this, PhotoFrameSelectionActivity.class);
            output.putExtra("user_from", isFrom);
            output.setData(uri);
            // Request code 101 is the one onActivityResult waits for before finishing with "Main
            // Activity".
            startActivityForResult(output, 101);
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
        else {
        // Only this branch updates the static mode, and the same value is sent as "isLandscape".
        mode =  videoRotation;
            Intent output = new Intent();
            output.setData(uri);
            output.putExtra("isLandscape", videoRotation);
            output.putExtra("user_from", isFrom);

            setResult(RESULT_OK, output);
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            finish();
        }    }


    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with no data intent, so the caller receives no URI.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void cancelAction(String video_currupt) {
        mVideoTrimmer.destroy();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
        // An empty string marks a plain cancel; any other value also shows the corrupt-video
        // toast.
        if(!video_currupt.equalsIgnoreCase("")){
            Toast.makeText(VideoTrimmerActivity.this, getResources().getString(R.string.currupt_video), Toast.LENGTH_SHORT).show();
        }
        Intent output2 = new Intent();
        setResult(RESULT_OK, output2);
        output2.putExtra("user_from","CANCEL");


        finish();
    }

    @Override
    public void replaceMedia() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // RESULT_OK from request 101 ends this screen with "Main Activity"; custom code 1 is passed
       // through unchanged; any other outcome keeps this activity open.
       if(resultCode == RESULT_OK){
         if(requestCode == 101){
             Intent output = new Intent();
             output.putExtra("user_from", "Main Activity");
             setResult(RESULT_OK, output);
             finish();

         }
       }else if(resultCode == 1){
           setResult(1);
           finish();
       }
    }
}
