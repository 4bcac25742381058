// Stand-in for the gesture-views library: turns pinch, drag and (if enabled) twist gestures into the image matrix of a GestureImageView.
package com.alexvasilkov.gestures;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.alexvasilkov.gestures.internal.detectors.RotationGestureDetector;

/**
 * The image is fitted into the movement area (see Settings), then zoomed (1x to 2x), rotated and
 * moved; it is kept over the area, or placed by gravity where it is smaller than the area.
 */
public class GestureController {

    private static final float MAX_ZOOM = 2f;

    private final ImageView view;
    private final Settings settings = new Settings();
    private final State state = new State();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private final RotationGestureDetector rotationDetector;
    private final Matrix matrix = new Matrix();
    private boolean zoomEnabled = true;

    public GestureController(ImageView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, state.zoom * detector.getScaleFactor()));
                float factor = zoom / state.zoom;
                Rect area = area();
                state.zoom = zoom;
                state.x = factor * state.x + (1 - factor) * (detector.getFocusX() - area.exactCenterX());
                state.y = factor * state.y + (1 - factor) * (detector.getFocusY() - area.exactCenterY());
                applyState();
                return true;
            }
        });
        panDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                state.x -= distanceX;
                state.y -= distanceY;
                applyState();
                return true;
            }
        });
        rotationDetector = new RotationGestureDetector(new RotationGestureDetector.EmptyRotationListener() {
            @Override
            public boolean onRotation(RotationGestureDetector detector) {
                if (!settings.isRotationEnabled()) {
                    return false;
                }
                Rect area = area();
                float[] offset = {area.exactCenterX() + state.x - detector.getFocusX(),
                        area.exactCenterY() + state.y - detector.getFocusY()};
                Matrix turn = new Matrix();
                turn.setRotate(detector.getRotation());
                turn.mapVectors(offset);
                state.rotation += detector.getRotation();
                state.x = offset[0] + detector.getFocusX() - area.exactCenterX();
                state.y = offset[1] + detector.getFocusY() - area.exactCenterY();
                applyState();
                return true;
            }
        });
    }

    public Settings getSettings() {
        return settings;
    }

    /** Turns the zoom, drag and twist gestures on or off; the image stays where it is. */
    public void setZoomEnable(boolean enable) {
        zoomEnabled = enable;
    }

    /** Feeds a touch event of the view to the gestures; false when gestures are off. */
    public boolean onTouch(MotionEvent event) {
        if (!zoomEnabled || view.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            panDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Back to the fitted image, e.g. for a new image. */
    public void resetState() {
        state.reset();
        applyState();
    }

    /** Recomputes the image matrix from the fit and the state, and sets it on the view. */
    public void applyState() {
        Drawable drawable = view.getDrawable();
        int imageW = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int imageH = drawable == null ? 0 : drawable.getIntrinsicHeight();
        if (imageW <= 0 || imageH <= 0 || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Rect area = area();
        float scaleX = (float) area.width() / imageW;
        float scaleY = (float) area.height() / imageH;
        float scale = settings.getFitMethod() == Settings.Fit.INSIDE ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        if (!settings.isFillViewport()) {
            scale = Math.min(scale, 1f);
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(area.exactCenterX() - imageW * scale / 2, area.exactCenterY() - imageH * scale / 2);
        matrix.postScale(state.zoom, state.zoom, area.exactCenterX(), area.exactCenterY());
        matrix.postRotate(state.rotation, area.exactCenterX(), area.exactCenterY());
        matrix.postTranslate(state.x, state.y);
        // keep the image over the area; where it is smaller, place it by gravity
        RectF bounds = new RectF(0, 0, imageW, imageH);
        matrix.mapRect(bounds);
        Rect placed = new Rect();
        Gravity.apply(settings.getGravity(), Math.round(bounds.width()), Math.round(bounds.height()), area, placed);
        float dx = bounds.width() <= area.width() ? placed.left - bounds.left
                : bounds.left > area.left ? area.left - bounds.left
                : bounds.right < area.right ? area.right - bounds.right : 0;
        float dy = bounds.height() <= area.height() ? placed.top - bounds.top
                : bounds.top > area.top ? area.top - bounds.top
                : bounds.bottom < area.bottom ? area.bottom - bounds.bottom : 0;
        state.x += dx;
        state.y += dy;
        matrix.postTranslate(dx, dy);
        view.setImageMatrix(matrix);
    }

    /** The movement area in view coordinates. */
    private Rect area() {
        Rect area = new Rect();
        settings.getMovementArea(view.getWidth(), view.getHeight(), area);
        return area;
    }
}
