package com.zenretia.controller.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zenretia.controller.dropbox.MediaManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a photo file off the main thread and hands the bitmap to the listener on the main
 * thread. Executor-based stand-in for an AsyncTask: LoadImageAsyncTask() starts it and
 * destroyBackThread() stops it.
 */
public class LoadImageAsyncTask {
    /**
     * Longest side of the decoded bitmap; larger photos are sub-sampled by powers of two.
     */
    private static final int MAX_SIDE = 2048;

    private final Activity activity;
    private final LoadImageAsyncTaskListener listener;
    private final File imageFile;
    private ExecutorService executorsBack;
    private volatile boolean destroyed;

    public interface LoadImageAsyncTaskListener {
        void onSuccess(Bitmap bitmap);

        void onFailContact(Exception exception);
    }

    public LoadImageAsyncTask(Activity activity, LoadImageAsyncTaskListener listener, File imageFile) {
        this.activity = activity;
        this.listener = listener;
        this.imageFile = imageFile;
    }

    /**
     * Starts the decoding. onSuccess gets null when the file is not an image; a missing file or
     * any other failure goes to onFailContact.
     */
    public void LoadImageAsyncTask() {
        executorsBack = Executors.newSingleThreadExecutor();
        executorsBack.execute(() -> {
            // Each result is dropped if destroyBackThread ran before it reached the main thread.
            try {
                final Bitmap bitmap = doInBackground();
                activity.runOnUiThread(() -> {
                    if (!destroyed) listener.onSuccess(bitmap);
                });
            } catch (final Exception e) {
                activity.runOnUiThread(() -> {
                    if (!destroyed) listener.onFailContact(e);
                });
            }
        });
        // The single task is already queued, so the thread ends once it is done.
        executorsBack.shutdown();
    }

    private Bitmap doInBackground() throws FileNotFoundException {
        String path = imageFile.getAbsolutePath();
        if (!imageFile.exists()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A 4000 x 3000 photo gets a sample size of 2 and decodes as 2000 x 1500.
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The EXIF orientation is applied so the bitmap stands the way the camera held it.
        int rotate = MediaManager.getImageOrientation(path);
        if (bitmap != null && rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Stops the worker; a result not yet delivered is dropped. Called when the screen is destroyed.
     */
    public void destroyBackThread() {
        destroyed = true;
        if (executorsBack != null) {
            executorsBack.shutdownNow();
        }
    }
}
