/*
 * Runs the AR scan as a four-state machine held in one field. IDLE waits for a scan tick, FRAME
 * waits for a one-shot preview frame, RECOGNISING waits for a recogniser callback, and VIDEO
 * covers both loading and playing a matched video. The camera opens only after both onResume and
 * surfaceCreated have run, in either order. Releasing the camera also stops the scan loop. The
 * scan tick and the download result run on the main looper; the download itself runs on a single
 * worker thread. stateSince lets a tick expire a recognition that never got an answer.
 */
package com.zenretia.controller.ar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.zenretia.Model.ARImageAndVideoPath;
import com.zenretia.Model.MetaDataResponse;
import com.zenretia.Model.ar.SimilarTargetImageMetaData;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AR scan view: the back camera's preview with a video layer on top. Every SCAN_INTERVAL_MS a
 * preview frame is sent to the cloud recogniser (CheckSimilarTargetImage, /similar). When a
 * printed photo matches, the video URL is read from the target's meta, the video is downloaded
 * once to SMILE/.DownloadedImageAndVideoFiles/video_&lt;targetId&gt; and played over the preview;
 * scanning pauses meanwhile and resumes when it ends.
 */
public class GLView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback,
        CheckSimilarTargetImage.checkSimilarTargetInterface {

    public interface HelloARListener {
        /**
         * A target matched and its video is being loaded.
         */
        void loadingStart();

        /**
         * The video starts playing, or loading it failed.
         */
        void loadingEnd();

        /**
         * Called as the video starts, so the host can warn about a muted device.
         */
        void showAudioModeDialog();
    }

    private static final long SCAN_INTERVAL_MS = 2000;
    /**
     * The recogniser gives no answer for some replies; a scan waiting longer than this is dropped.
     */
    private static final long RECOGNITION_TIMEOUT_MS = 20000;
    /**
     * Every change goes through setState, which stamps stateSince; the timeout check in scan
     * relies on that stamp.
     */
    private static final int IDLE = 0, FRAME = 1, RECOGNISING = 2, VIDEO = 3;

    private final Activity activity;
    private final HelloARListener listener;
    private final VideoView videoView;
    private final SurfaceHolder holder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so downloads run one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One object reused for every match; each accepted match overwrites its fields, so it
     * describes only the latest target.
     */
    private final ARImageAndVideoPath target = new ARImageAndVideoPath();
    private final CheckSimilarTargetImage recogniser;
    private Camera camera;
    private int rotation;
    /**
     * openCamera needs both surfaceReady and resumed. errorShown limits the server-error toast to
     * once per view.
     */
    private boolean surfaceReady, resumed, flashOn, errorShown;
    private int state = IDLE;
    private long stateSince;

    /**
     * Reposts itself every SCAN_INTERVAL_MS; only removeCallbacks in releaseCamera ends the loop.
     */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            // Example: a recognition started at 5000 ms is abandoned on the first tick after 25000
            // ms, and this same tick can then request a new frame.
            if (state == RECOGNISING && SystemClock.elapsedRealtime() - stateSince > RECOGNITION_TIMEOUT_MS) {
                setState(IDLE);
            }
            // A frame is requested only from IDLE, so a tick is skipped while a frame, recognition
            // or video is pending.
            if (camera != null && state == IDLE) {
                setState(FRAME);
                // One-shot: onPreviewFrame fires once for this request, not for every preview
                // frame.
                camera.setOneShotPreviewCallback(GLView.this);
            }
            handler.postDelayed(this, SCAN_INTERVAL_MS);
        }
    };

    /**
     * The recogniser asks the cloud at the given address and signs with the given key and secret.
     */
    public GLView(Activity activity, String cloudClientEndUrl, String cloudKey, String cloudSecret, HelloARListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // The view itself receives the match, no-match and error callbacks.
        recogniser = new CheckSimilarTargetImage(activity, cloudClientEndUrl, cloudKey, cloudSecret, this);
        SurfaceView preview = new SurfaceView(activity);
        holder = preview.getHolder();
        holder.addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(activity);
        // Draws the video surface above the camera preview's surface.
        videoView.setZOrderMediaOverlay(true);
        videoView.setVisibility(GONE);
        videoView.setOnPreparedListener(mp -> {
            listener.loadingEnd();
            listener.showAudioModeDialog();
        });
        // A finished video goes back to IDLE through stopPlayer, so scanning resumes on the next
        // tick.
        videoView.setOnCompletionListener(mp -> stopPlayer());
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener((mp, what, extra) -> {
            listener.loadingEnd();
            stopPlayer();
            return true;
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * If the surface does not exist yet, surfaceCreated opens the camera later instead.
     */
    public void onResume() {
        resumed = true;
        openCamera();
    }

    public void onPause() {
        resumed = false;
        releaseCamera();
        // state stays VIDEO, so after onResume the ticks skip frames until stopPlayer resets it.
        videoView.pause();
    }

    /**
     * Stops and hides the video; scanning goes on if the view is resumed.
     */
    public void stopPlayer() {
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        // Only VIDEO is reset, so a pending frame or recognition is left to finish.
        if (state == VIDEO) {
            setState(IDLE);
        }
    }

    /**
     * flashOn is applied again whenever the camera opens, so the choice survives pause and resume.
     */
    public void setFlashOn() {
        flashOn = true;
        applyFlash();
    }

    public void setFlashOff() {
        flashOn = false;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A mode the camera does not list is skipped without error, leaving the flash as it
            // was.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e("GLView", "flash", e);
        }
    }

    private void setState(int newState) {
        state = newState;
        stateSince = SystemClock.elapsedRealtime();
    }

    private void openCamera() {
        // This runs from both onResume and surfaceCreated; the guards let only the later of the
        // two open the camera, and only once.
        if (!resumed || !surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // Example: sensor orientation 90 with display rotation ROTATION_90 (value 1) gives (90
            // - 90 + 360) % 360 = 0; ROTATION_0 gives 90. Adding 360 keeps the value non-negative
            // before the modulo.
            rotation = (info.orientation - activity.getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360;
            camera.setDisplayOrientation(rotation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Runs after startPreview, so a torch chosen while the camera was closed takes effect
            // now.
            applyFlash();
            // The first tick comes one interval after opening, not immediately.
            handler.postDelayed(scan, SCAN_INTERVAL_MS);
        } catch (Exception e) {
            Log.e("GLView", "camera", e);
            // Releasing leaves camera null, so a later onResume or surfaceCreated can retry.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        handler.removeCallbacks(scan);
        // A requested frame can no longer arrive after release, so FRAME falls back to IDLE.
        // RECOGNISING and VIDEO are left to their callbacks or to the timeout.
        if (state == FRAME) {
            setState(IDLE);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
        releaseCamera();
    }

    /**
     * Turns the NV21 preview frame upright, saves it as a JPEG in the cache folder and sends it to
     * the recogniser.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // A frame arriving outside FRAME, such as a late callback, is ignored.
        if (state != FRAME) {
            return;
        }
        try {
            Camera.Size size = frameCamera.getParameters().getPreviewSize();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // NV21 bytes are compressed to a quality-80 JPEG and decoded into a Bitmap. The bitmap
            // is then rotated by the display angle so the recogniser sees the photo upright.
            new YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
                    .compressToJpeg(new Rect(0, 0, size.width, size.height), 80, jpeg);
            Bitmap frame = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            // Every scan overwrites the same cache file.
            File file = new File(activity.getCacheDir(), "ar_scan_frame.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // The state becomes RECOGNISING before the request, so a callback that arrives during
            // the call already finds the expected state.
            setState(RECOGNISING);
            recogniser.checkSimilarTargetImageAPI(file.getAbsolutePath());
        } catch (Exception e) {
            Log.e("GLView", "frame", e);
            // Any conversion failure returns to IDLE, so the next tick tries again.
            setState(IDLE);
        }
    }

    /**
     * The meta is the JSON the app stored with the target (Model.MetaData); its video_url names
     * the video to play.
     */
    @Override
    public void similarTargetImageFound(SimilarTargetImageMetaData metaData, String targetId) {
        // A match is dropped if it arrives after pause or after the timeout has already reset the
        // state.
        if (!resumed || state != RECOGNISING) {
            return;
        }
        Gson gson = new Gson();
        // Gson turns the meta into a JSON tree and reads it back as MetaDataResponse, matching
        // fields by name.
        MetaDataResponse meta = metaData == null ? null : gson.fromJson(gson.toJsonTree(metaData), MetaDataResponse.class);
        // video_url is used first, and video_server_url when it is empty. A null meta gives no
        // URL, which sends the scan back to IDLE.
        String videoUrl = meta == null ? null : AppUtil.isStringEmpty(meta.getVideo_url()) ? meta.getVideo_server_url() : meta.getVideo_url();
        if (AppUtil.isStringEmpty(videoUrl)) {
            setState(IDLE);
            return;
        }
        // VIDEO is set before any download starts, so ticks stop requesting frames while the video
        // loads.
        setState(VIDEO);
        // The name depends only on targetId, so a later match of the same target plays the stored
        // file without downloading again.
        final File file = new File(AppUtil.setDefaultDestinationPathForAR(), "SMILE/.DownloadedImageAndVideoFiles/video_" + targetId);
        target.setTargetImageId(targetId);
        target.setVideoServerUrl(videoUrl);
        target.setVideoDownloadedUrl(file.getAbsolutePath());
        target.setIsVideoLandscape(meta.getVideo_Is_Landscape());
        listener.loadingStart();
        if (file.exists()) {
            play(file);
        } else {
            // The download runs on the worker thread; its result is posted back to the main looper
            // before the view is touched.
            executor.execute(() -> {
                final boolean downloaded = download(target.getVideoServerUrl(), file);
                handler.post(() -> {
                    if (downloaded) {
                        play(file);
                    } else {
                        listener.loadingEnd();
                        // Moves to IDLE only if the state is still VIDEO, so a state set in the
                        // meantime is not overwritten.
                        if (state == VIDEO) {
                            setState(IDLE);
                        }
                    }
                });
            });
        }
    }

    /**
     * No target matches the frame: keep scanning.
     */
    @Override
    public void uploadTargetImageAndVideo() {
        setState(IDLE);
    }

    /**
     * The cloud could not be reached; the message is shown once and scanning goes on.
     */
    @Override
    public void easyARServerError(String error) {
        // Every error resets the state, so each tick retries the cloud while only the first
        // message is shown. A paused view leaves errorShown false, so a later error can still show
        // its message.
        setState(IDLE);
        if (!errorShown && resumed) {
            errorShown = true;
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }
    }

    private void play(File file) {
        // The view may have been paused, or the state changed, during a download. In that case
        // loading is closed and, if the state is still VIDEO, scanning resumes.
        if (!resumed || state != VIDEO) {
            listener.loadingEnd();
            if (state == VIDEO) {
                setState(IDLE);
            }
            return;
        }
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.setVisibility(VISIBLE);
        videoView.start();
    }

    /**
     * Downloads url to file through a ".part" file, so an interrupted download is not reused.
     */
    private boolean download(String url, File file) {
        // Only a complete copy is renamed to the final name, and similarTargetImageFound checks
        // that name with file.exists().
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                // Copies 16 KB at a time until the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // The result depends on the rename; the caller treats false as a failed download.
            return part.renameTo(file);
        } catch (Exception e) {
            Log.e("GLView", "download", e);
            // On any exception the partial file is deleted, so the next match downloads again from
            // the start.
            part.delete();
            return false;
        }
    }
}
