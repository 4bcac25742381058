// Stand-in for the DeepVideoTrimmer library: shows the video with cancel/save buttons; save hands back the same video (no re-encoding).
package com.deep.videotrimmer;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.deep.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * The chosen range is always the whole video; "save" reports the video's
 * own Uri with its rotation, "cancel" reports a cancel with no error text, and a video that
 * cannot be read reports a cancel with the reason.
 */
public class DeepVideoTrimmer extends FrameLayout {

    /** Progress dialog shown while the result is handed over; the receiver dismisses it. */
    public Dialog dialog;

    private final VideoView videoView;
    private OnTrimVideoListener onTrimVideoListener;
    private Uri videoUri;

    public DeepVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            videoView.stopPlayback();
            if (onTrimVideoListener != null) {
                onTrimVideoListener.cancelAction("");
            }
        });
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        buttons.addView(cancel);
        buttons.addView(save);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * @param maxDuration longest clip in seconds; not applied, as the stand-in does not cut the
     *                    video (no re-encoding)
     */
    public void setMaxDuration(int maxDuration) {
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            if (onTrimVideoListener != null) {
                onTrimVideoListener.cancelAction("error " + what);
            }
            return true;
        });
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private void save() {
        videoView.pause();
        if (onTrimVideoListener == null || videoUri == null) {
            return;
        }
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), videoUri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            // unreadable metadata: report rotation 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
        dialog = new Dialog(getContext());
        dialog.setContentView(new ProgressBar(getContext()));
        dialog.setCancelable(false);
        dialog.show();
        onTrimVideoListener.getResult(videoUri, rotation, dialog);
    }
}
