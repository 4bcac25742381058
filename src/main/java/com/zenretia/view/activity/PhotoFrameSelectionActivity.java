package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrara.socialmedia.common.Photo;
import com.zenretia.R;
import com.zenretia.controller.adapter.VideoFrameAdapter;
import com.zenretia.controller.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lets the user pick a frame of the trimmed video (the Intent's data Uri) as the photo of an AR
 * print. Next saves that frame at full size as an image in DCIM/SMILE and opens the editor with it
 * and the video (VIDEO_URL), then returns RESULT_OK. Back returns result 1, which sends the user
 * back to trimming the same video; a video whose frames can't be read returns RESULT_CANCELED.
 */
public class PhotoFrameSelectionActivity extends AppCompatActivity implements View.OnClickListener, VideoFrameAdapter.Framelistner {
    private static final int FRAME_COUNT = 10;
    /**
     * Longest side of the frames kept for the strip and the preview.
     */
    private static final int PREVIEW_SIZE = 720;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Bitmap> frameList = new ArrayList<>();
    /**
     * Position in the video, in microseconds, of each entry of frameList.
     */
    private final ArrayList<Long> frameTimes = new ArrayList<>();
    private Uri videoUri;
    private Bitmap selectedFrame;
    private ImageView imageViewFrame;
    private ProgressBar progressBar;
    private View textViewNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame_selection);
        videoUri = getIntent().getData();
        imageViewFrame = findViewById(R.id.imageViewFrame);
        progressBar = findViewById(R.id.progressBar);
        textViewNext = findViewById(R.id.textViewNext);
        textViewNext.setEnabled(false);
        textViewNext.setOnClickListener(this);
        findViewById(R.id.textViewBack).setOnClickListener(this);
        executor.execute(this::loadFrames);
    }

    /**
     * Runs on the executor: takes FRAME_COUNT evenly spaced frames, scaled down.
     */
    private void loadFrames() {
        final ArrayList<Bitmap> frames = new ArrayList<>();
        final ArrayList<Long> times = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, videoUri);
            long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            for (int i = 0; i < FRAME_COUNT; i++) {
                long time = durationUs * i / FRAME_COUNT;
                Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(frame.getWidth(), frame.getHeight()));
                    frames.add(Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true));
                    times.add(time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        handler.post(() -> showFrames(frames, times));
    }

    private void showFrames(ArrayList<Bitmap> frames, ArrayList<Long> times) {
        progressBar.setVisibility(View.GONE);
        if (frames.isEmpty()) {
            Toast.makeText(this, getString(R.string.currupt_video), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        frameList.addAll(frames);
        frameTimes.addAll(times);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewFrames);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter selects the first frame when it binds, which calls onFrameClick.
        recyclerView.setAdapter(new VideoFrameAdapter(this, frameList, videoUri, this));
    }

    @Override
    public void onFrameClick(Bitmap frame) {
        selectedFrame = frame;
        imageViewFrame.setImageBitmap(frame);
        textViewNext.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textViewNext) {
            textViewNext.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            final long time = frameTimes.get(Math.max(0, frameList.indexOf(selectedFrame)));
            executor.execute(() -> saveFrame(time));
        } else {
            onBackPressed();
        }
    }

    /**
     * Runs on the executor: saves the full-size frame at time (or the preview frame when it can't
     * be read again) as a JPEG and opens the editor with it.
     */
    private void saveFrame(long time) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(this, videoUri);
            frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        final File file = AppUtil.getOutputMediaFile(1);
        boolean saved = false;
        if (file != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = (frame != null ? frame : selectedFrame).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final boolean done = saved;
        handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            if (done) {
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                openEditor(file.getAbsolutePath());
            } else {
                progressBar.setVisibility(View.GONE);
                textViewNext.setEnabled(true);
                Toast.makeText(this, getString(R.string.err_in_file_creation), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same extras as the camera screen uses for a single photo, plus the video for the AR print.
     */
    private void openEditor(String imagePath) {
        ArrayList<String> imagePathList = new ArrayList<>();
        imagePathList.add(imagePath);
        Photo photo = new Photo();
        photo.setFullURL(imagePath);
        photo.setFileName(imagePath);
        photo.setPhotoUri(imagePath);
        ArrayList<Photo> photoList = new ArrayList<>();
        photoList.add(photo);
        Intent intent = new Intent(this, ConstraintActivity.class);
        intent.putExtra("precutimage", "false");
        intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST", imagePathList);
        intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", photoList);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        intent.putExtra("Social_id", "0");
        intent.putExtra("VIDEO_URL", videoUri.toString());
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
