package com.zenretia.controller.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One step of the editor's save chain: draws a layer (stickers, text, paint) onto the photo
 * bitmap. It starts as soon as it is built: handleImage runs on a worker thread with a canvas on
 * the bitmap, then onPostResult gets the bitmap on the main thread.
 * <p>
 * The drawing goes into the given bitmap itself when it is mutable, so every step of the chain
 * adds to the same bitmap; an immutable one is copied first.
 */
public abstract class StickerTask {
    private final Activity activity;
    private final ExecutorService executorsBack = Executors.newSingleThreadExecutor();
    private volatile boolean cancelled;

    /**
     * The matrix is copied, so later changes to the view's matrix do not reach this step.
     */
    public StickerTask(Activity activity, Matrix matrix, Bitmap bitmap) {
        this.activity = activity;
        final Matrix imageMatrix = new Matrix(matrix);
        executorsBack.execute(() -> {
            final Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
            handleImage(new Canvas(result), imageMatrix);
            if (!cancelled) {
                this.activity.runOnUiThread(() -> {
                    if (!cancelled) onPostResult(result);
                });
            }
        });
        executorsBack.shutdown();
    }

    /**
     * Draws this step's layer. m is the image view's display matrix (bitmap to view coordinates).
     */
    public abstract void handleImage(Canvas canvas, Matrix m);

    public abstract void onPostResult(Bitmap bitmap);

    /**
     * Stops the step: drawing still running is interrupted where possible and the result is not
     * delivered.
     */
    public void cancelExecutors() {
        cancelled = true;
        executorsBack.shutdownNow();
    }
}
