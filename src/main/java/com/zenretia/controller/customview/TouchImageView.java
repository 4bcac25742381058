/*
 * Pinch events go to a ScaleGestureDetector, whose first real zoom copies the image matrix the
 * current scale type draws with, remembers that scale type and switches to MATRIX. From then on
 * zoomMatrix collects every zoom step and pan, and scale tracks the total zoom. A one-finger drag
 * only pans once it passes the touch slop. Zooming back to 1 or setting an image calls resetZoom,
 * which restores the remembered scale type.
 */
package com.zenretia.controller.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch and pans with one finger while zoomed. At normal size every
 * touch goes to the ImageView itself, so click, long-click and drag listeners keep working.
 * Setting a new image resets the zoom.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Non-null only while zoomed; it also tells onScale whether zoomMatrix must be reloaded from
     * the current image matrix.
     */
    private ScaleType normalScaleType;
    /**
     * Total zoom, kept within 1..MAX_SCALE; 1 means not zoomed.
     */
    private float scale = 1f;
    /**
     * Last finger position in view pixels, so each move pans by the distance since the previous
     * event.
     */
    private float lastX, lastY;
    private boolean panning;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 2, a factor of 0.4 gives 0.8, which is clamped to 1; postScale
                // then applies 0.5 and resetZoom runs.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                if (newScale == scale) {
                    return true;
                }
                if (normalScaleType == null) {
                    // Zooming starts from the matrix the current scale type draws with.
                    zoomMatrix.set(getImageMatrix());
                    normalScaleType = getScaleType();
                    setScaleType(ScaleType.MATRIX);
                }
                // Scales by the ratio to the old scale around the pinch focus, so the product of
                // all steps stays equal to scale.
                zoomMatrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                if (scale <= 1f) {
                    resetZoom();
                } else {
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    /**
     * Back to the scale type the view had before zooming.
     */
    public void resetZoom() {
        scale = 1f;
        panning = false;
        if (normalScaleType != null) {
            setScaleType(normalScaleType);
            normalScaleType = null;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resetZoom();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Also called from the super constructor, before init has run.
        if (scaleDetector != null) {
            resetZoom();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // When one finger lifts, the position is reloaded from a finger still down, so
                // panning does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
            }
            // A pinch must not end as a long-click; consuming its events keeps them from the
            // ImageView.
            cancelLongPress();
            return true;
        }
        if (scale > 1f) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    panning = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // Moves within the touch slop do not pan, so a tap while zoomed still reaches
                    // the ImageView as a click.
                    if (!panning && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        panning = true;
                        cancelLongPress();
                    }
                    if (panning) {
                        zoomMatrix.postTranslate(dx, dy);
                        setImageMatrix(zoomMatrix);
                        lastX = event.getX();
                        lastY = event.getY();
                        // Consumed so the ImageView does not also treat the pan as its own drag.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The lift that ends a pan is consumed, so it is not taken as a click.
                    if (panning) {
                        panning = false;
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
