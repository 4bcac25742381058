package com.zenretia.controller.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a list of image files off the main thread and hands the bitmaps, in list order, to the
 * listener on the main thread. A file that cannot be decoded fails the whole load.
 */
public class LoadCollageImageAsyncTask {

    /**
     * Longest side a decoded bitmap may keep; larger images are subsampled by powers of two.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * Loads run one after another in the order they were started, as AsyncTask.execute runs them: callers start one
     * per file with the files gathered so far, and the last one, holding them all, must finish last.
     */
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private final LoadCollageImageAsyncTaskListener listener;
    private final ArrayList<File> files;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadCollageImageAsyncTask(Context context, LoadCollageImageAsyncTaskListener listener, ArrayList<File> files) {
        this.listener = listener;
        // Callers keep adding to their list while downloads finish, so this task works on a copy.
        this.files = new ArrayList<>(files);
    }

    public void execute() {
        SERIAL.execute(() -> {
            try {
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                for (File file : files) {
                    bitmaps.add(decode(file));
                }
                handler.post(() -> listener.onSuccess(bitmaps));
            } catch (Exception e) {
                handler.post(() -> listener.onFailContact(e));
            }
        });
    }

    private static Bitmap decode(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        return bitmap;
    }

    public interface LoadCollageImageAsyncTaskListener {
        void onSuccess(ArrayList<Bitmap> bitmaps);

        void onFailContact(Exception exception);
    }
}
