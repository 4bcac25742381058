/*
 * Writes bitmaps to files as PNG, either queued on one shared background thread or directly on the
 * calling thread. getInstance must be called first. It creates the singleton and, when it is
 * missing or shut down, the static executor that ImageSave uses. Saves queued through that
 * executor run one at a time in submission order.
 */
package com.zenretia.controller.excutorsforAsyncTask;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadGalleryImagesServiceExecutors {
    private static final String TAG = "LoadGalleryImagesServiceExecutors";
    private static LoadGalleryImagesServiceExecutors single_instance = null;
    private static ExecutorService executorsBack;
    private static Handler handlerUi;


    /**
     * A new executor is created only when none exists or the previous one was shut down;
     * every call creates a new handler. ImageSave uses the most recent ones.
     */
    public static LoadGalleryImagesServiceExecutors getInstance() {

        if (single_instance == null) {
            single_instance = new LoadGalleryImagesServiceExecutors();
        }
        if (executorsBack == null || executorsBack.isShutdown()) {
            executorsBack = Executors.newSingleThreadExecutor();
        }
        handlerUi = new Handler(Looper.getMainLooper());

        return single_instance;
    }

    public void ImageSave(Bitmap cropBitmap, String filePath) {

        // Returns at once, so the bitmap has to stay unrecycled and unchanged until the queued
        // save runs.
        executorsBack.execute(() -> saveBitmap(cropBitmap, filePath));
    }

    /**
     * Runs on the calling thread. PNG is lossless, so the quality value 100 has no effect.
     * Try-with-resources closes both streams even when compress fails, and the "saved" line is
     * logged even after an error.
     */
    public void saveBitmap(Bitmap bmp, String pathFrame) {
        Log.i("LOG_TAG", "saving Bitmap : " + pathFrame);
        try (FileOutputStream out1 = new FileOutputStream(pathFrame);
             BufferedOutputStream bos = new BufferedOutputStream(out1)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            Log.e("LOG_TAG", "Err when saving bitmap...");
            e.printStackTrace();
        }

        Log.i("LOG_TAG", "Bitmap " + pathFrame + " saved!");
    }

    /**
     * Overwrites only a file that already exists. A missing file or a failed delete leaves nothing
     * written, and no exception reaches the caller.
     */
    public void replaceFile(Bitmap bitmaps, String path) {
        try {
            FileOutputStream out = null;
            File file = new File(path);
            if (file.exists()) {
                boolean deleted = file.delete();
                Log.e("Camera***", "3");
                if (deleted) {
                    out = new FileOutputStream(path);
                    try {
                        Log.e("Camera***", "4");
                        bitmaps.compress(Bitmap.CompressFormat.PNG, 100, out);
                        Log.e("Camera***", "5");
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
                Log.e("Camera***", "6");
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reads the static executor directly, so it needs an earlier getInstance. A later getInstance
     * makes a fresh executor after this shutdown.
     */
    public void destroyExecutors() {
        if (!executorsBack.isShutdown()) {
            executorsBack.shutdown();
        }
    }
}
