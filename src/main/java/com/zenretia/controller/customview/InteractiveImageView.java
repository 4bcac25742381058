/*
 * Shows a drawable through an image matrix and lets the user pan, pinch-zoom, rotate and fling it.
 * A base transform, rebuilt whenever the drawable or view size changes, scales the drawable to
 * fill the view and centres it. Gesture steps are post-concatenated onto the full transform in
 * view coordinates and pushed to the ImageView after each event or animation frame. Zoom is
 * tracked as a multiple of that fill scale and clamped, while a square bounding box keeps the
 * image within a pixel band of the view edges. Translation, zoom, rotation and bounds corrections
 * are also reported to an optional listener. A single pan animator, cancelled by new touches,
 * drives spring-back and fling; fit, fill and double-tap actions reset to the base before zooming.
 */
package com.zenretia.controller.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

import com.alexvasilkov.gestures.internal.detectors.RotationGestureDetector;
import com.zenretia.controller.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

public class InteractiveImageView extends AppCompatImageView {
    /**
     * Zoom value at which the image sits at the base fill scale; aspectFill resets zoom to it and
     * shouldFit multiplies by it.
     */
    public static final float INITIAL_ZOOM = 1.0F;
    /**
     * In density-independent pixels; the constructor converts it to pixels in overshoot.
     */
    private static final float PAN_OVERSHOOT = 50.0F;
    /**
     * Added to MAX_ZOOM for pinch and fitOrFillCanvas(isPort, true), giving an upper limit of 4.2;
     * the lower limit stays at MIN_ZOOM for any non-negative correction.
     */
    private static final float ZOOM_OVERSHOOT = 0.2F;
    /**
     * Zoom range relative to the base fill scale; springBack animates back into this range without
     * the overshoot.
     */
    private static final float MAX_ZOOM = 4.0F;
    private static final float MIN_ZOOM = 0.1F;
    /**
     * Static, so shared by every instance; set true by any non-release touch in full interaction
     * mode and false by double-tap events.
     */
    public static Boolean IS_TOUCH = false;
    /**
     * Set only alongside IS_TOUCH, and only while isDefaultPreviewFragmentedSelected is true.
     */
    public static Boolean IS_TOUCH_FOR_CUSTOM_LENGTH_SCREEN = false;
    public static boolean isDefaultPreviewFragmentedSelected = false;
    private static String TAG = InteractiveImageView.class.getSimpleName();
    /**
     * Static toggle for fitOrFillCanvasDoubleTap, shared by every instance, choosing between
     * aspectFill and a delayed canvas fit.
     */
    public static boolean scaleDone = true;
    private final RotationGestureDetector rotationGestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * Scratch array filled from transform by the fit methods.
     */
    private final float[] matrixComponents = new float[9];
    /**
     * Full matrix handed to the ImageView: the base transform with gesture steps post-concatenated
     * in view coordinates.
     */
    private final Matrix transform = new Matrix();
    /**
     * Fill scale, centring and the optional 90 degree turn, rebuilt by collectImageGeometry.
     */
    private final Matrix baseTransform = new Matrix();
    /**
     * Scratch matrix holding the inverse base in collectImageGeometry and the predicted transform
     * in springBack.
     */
    private final Matrix freeTransform = new Matrix();
    /**
     * Scratch rect for the square bounding box used by fixTrans, springBack and isOvershoting.
     */
    private final RectF transformedImageBounds = new RectF();
    private boolean mRotated;
    private boolean mResized;
    private boolean mReset;
    private InteractiveImageViewInteractedListener mListener;
    private boolean baseRotated = false;
    private int baseRotationHint = 0;
    /**
     * Product of accepted scale factors relative to the base fill scale; rotation and translation
     * do not change it.
     */
    private float zoom = 1.0F;
    /**
     * Holds the running spring-back or fling animation; set to null when that animation reaches
     * its end.
     */
    private ValueAnimator panAnimator;
    private GestureDetectorCompat gestureDetector;
    /**
     * Fill scale computed by collectImageGeometry; with zoom it sizes the bounding square.
     */
    private float imageScale = 1.0F;
    /**
     * -1 means unknown; the square branches of the fit calculations require a positive value.
     */
    private int originalFileHeight = -1;
    private int originalFileWidth = -1;
    /**
     * Focus of the last pinch step, reused by springBack as the pivot for its zoom correction.
     */
    private float lastZoomFocusX;
    private float lastZoomFocusY;
    private Point lastKnowTouchPosition = new Point(0, 0);
    private boolean basicInteraction = false;
    private boolean isAllowSetMatrix;
    private boolean isPreCutFlow = false;
    private ImageType imageType;
    /**
     * Pan slack in pixels; at a density of 3 the 50 dp becomes 150 px.
     */
    private float overshoot;

    public InteractiveImageView(final Context context) {
        this(context, null);
    }

    public InteractiveImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Both listeners are inner classes writing straight into this view's transform.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotationGestureDetector = new RotationGestureDetector(new RotationListener());
        // Creates gestureDetector, which onTouchEvent uses without a null check.
        setBasicInteraction(false);


        // The image matrix only takes effect with the MATRIX scale type.
        super.setScaleType(ImageView.ScaleType.MATRIX);

        zoom = 1.0F;
        transform.reset();

        overshoot = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAN_OVERSHOOT, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Asked before the drawable check, so a parent cannot steal the gesture even while no
        // image is shown.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (getDrawable() == null) {
            return false; // Nothing to do
        }

        // Fed every event in both modes, so taps and double taps are seen in basic mode too.
        gestureDetector.onTouchEvent(event);

        if (basicInteraction) {
            // No need to check other gesture detectors
            // We return `true` so `UP` event will be delivered
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_UP:
                    return true;
            }
            return true;
        }

        // We should cancel panning before checking with gestures
        // Gestures should cancel panning if zooming / rotation started
        if (panAnimator != null && MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_UP) {
            panAnimator.cancel();
            panAnimator = null;
        }

        // Both detectors see each event and apply their steps directly to transform.
        rotationGestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:

                if (mListener != null) mListener.onTouchRelease();

                break;

            default:
                // Down, move and pointer events all count as active touch.
                IS_TOUCH = true;
                if (isDefaultPreviewFragmentedSelected) {
                    IS_TOUCH_FOR_CUSTOM_LENGTH_SCREEN = true;
                }
                if (mListener != null) mListener.onTouchPerform();
                // Pulls the image back into the overshoot band after this event's changes, so
                // dragging or zooming cannot push the bounding square more than overshoot pixels
                // past its limits.
                fixTrans(overshoot);

                lastKnowTouchPosition.x = (int) event.getX();
                lastKnowTouchPosition.y = (int) event.getY();
                // Pushed once per event, after all detectors have changed transform.
                super.setImageMatrix(transform);
                break;
        }
        return true;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before layout the width is 0 and collectImageGeometry returns early; onSizeChanged
        // builds the geometry later.
        collectImageGeometry(getWidth(), getHeight());
        if (mListener != null) mListener.onFinish();
        super.setImageMatrix(transform);
    }

    public void setBaseRotationHint(int angle) {
        baseRotationHint = angle;
    }

    public int getBaseRotationHint() {
        return baseRotationHint;
    }

    /**
     * Drops every gesture step and restores the base alone; the listener hears onReset before
     * transform changes.
     */
    public void center() {
        transform.reset();
        if (mListener != null) mListener.onReset();
        transform.set(baseTransform);
        zoom = 1.0F;

        super.setImageMatrix(transform);
    }

    /**
     * Returns current transform matrix for this view.
     *
     * @return new matrix instance with current transform applied
     */
    public Matrix getImageMatrixOnly() {
        // Computes inverse(base) times transform; right after setImageMatrix(m) with no gesture
        // since, this gives back m.
        final Matrix matrix = new Matrix(baseTransform);
        matrix.invert(matrix);
        matrix.preConcat(transform);
        return matrix;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // The given matrix acts first, in drawable coordinates, then the base; the listener is not
        // told and zoom is unchanged.
        transform.set(matrix);
        transform.postConcat(baseTransform);

        super.setImageMatrix(transform);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is rebuilt when the width or the height changes.
        if (oldw != w || oldh != h) { // only if size really changed
            // Without a drawable there is no geometry to build.
            if (getDrawable() == null) {
                return; // nothing to do
            }

            collectImageGeometry(w, h);
            super.setImageMatrix(transform);
        }
    }

    /**
     * Calculates and stores image view geometry and initial transform.
     */
    private void collectImageGeometry(final float viewW, final float viewH) {
        final Drawable drawable = getDrawable();
        // A zero view size would make the fill scale infinite.
        if (drawable == null || viewW == 0 || viewH == 0) {
            return;
        }

        final float drawableW;
        final float drawableH;

        // With the base turned 90 degrees the drawable's width and height trade places.
        if (!baseRotated) {
            drawableW = drawable.getIntrinsicWidth();
            drawableH = drawable.getIntrinsicHeight();
        } else {
            drawableW = drawable.getIntrinsicHeight();
            drawableH = drawable.getIntrinsicWidth();
        }
        // This is the scale to fill the view. To fit the view use Math.min instead.
        imageScale = Math.max(viewW / drawableW, viewH / drawableH);

        // Then scale and center the image within the view.
        final float scaledW = drawableW * imageScale;
        final float scaledH = drawableH * imageScale;
        final float viewTranslationX = (viewW - scaledW) * 0.5f;
        final float viewTranslationY = (viewH - scaledH) * 0.5f;

        // Remove the previous base transformation before building the new one
        baseTransform.invert(freeTransform);
        transform.postConcat(freeTransform);

        baseTransform.reset();
        if (baseRotated) {
            // For a 400x200 drawable, turning about (200,100) maps it to x 100..300, y -100..300;
            // dx = (200-400)/2 = -100 and dy = 100 move it to x 0..200, y 0..400.
            baseTransform.postRotate(90, drawable.getIntrinsicWidth() / 2f, drawable.getIntrinsicHeight() / 2f);
            // Adjusting base transformation so image will be centered inside view
            final float dx = (drawableW - drawableH) / 2f;
            final float dy = -dx;
            baseTransform.postTranslate(dx, dy);
        }

        // Scale and centring act after the turn, on the already turned size.
        baseTransform.postScale(imageScale, imageScale);
        baseTransform.postTranslate(viewTranslationX, viewTranslationY);
        transform.postConcat(baseTransform);
    }

    /**
     * The listener is told before transform changes; rotation is not tracked, and the square
     * bounding box leaves size limits unchanged by it.
     */
    private void applyRotation(final float deltaAngle, final float focusX, final float focusY) {

        if (mListener != null) {
            mListener.onRotate(deltaAngle, focusX, focusY);
        }

        transform.postRotate(deltaAngle, focusX, focusY);
    }

    /**
     * Zoom is multiplied by the factor and clamped, and the factor is rescaled to hit the limit
     * exactly. With zoom 4.0, factor 1.1 and correction 0.2, 4.4 exceeds 4.2, so zoom becomes 4.2
     * and the applied factor 1.05.
     */
    private void applyZoom(final float scaleFactor, final float focusX, final float focusY, final float correction) {
        lastZoomFocusX = focusX;
        lastZoomFocusY = focusY;
        float appliedFactor = scaleFactor;
        final float oldZoom = zoom;
        final float newZoom = oldZoom * appliedFactor;
        zoom = newZoom;
        final float result;
        if (newZoom > MAX_ZOOM + correction) {
            result = MAX_ZOOM + correction; // hard limit
            appliedFactor = result / oldZoom;
            zoom = result;
        } else if (newZoom < Math.max(MIN_ZOOM - correction, MIN_ZOOM)) {
            result = Math.max(MIN_ZOOM - correction, MIN_ZOOM); // hard limit
            appliedFactor = result / oldZoom;
            zoom = result;
        }

        if (mListener != null) {
            // The listener receives the clamped factor, matching what transform gets.
            mListener.onScale(appliedFactor, focusX, focusY);
        }

        transform.postScale(appliedFactor, appliedFactor, focusX, focusY);
    }

    /**
     * Moves the image in view pixels and reports the same delta to the listener.
     */
    private void applyTranslation(final float deltaX, final float deltaY) {
        if (mListener != null) {
            mListener.onTranslate(deltaX, deltaY);
        }

        transform.postTranslate(deltaX, deltaY);
    }

    private static float clamp(final float value, final float min, final float max) {
        return Math.min(max, Math.max(value, min));
    }

    /**
     * Maps the drawable's bounds through transform, then insets them to a square of side
     * max(w,h)*zoom*imageScale about the same centre. For a 400x200 drawable at zoom 1 and
     * imageScale 2 the side is 800; an 800x400 mapped rect is inset by (0,-200), growing it to
     * 800x800.
     */
    private static void findImageBoundingConstraint(final RectF dst, final Drawable drawable,
                                                    final Matrix transform, final float zoom, final float imageScale) {
        final int w = drawable.getIntrinsicWidth();
        final int h = drawable.getIntrinsicHeight();
        final float size = Math.max(w, h) * zoom * imageScale;

        dst.set(0, 0, w, h);
        transform.mapRect(dst);
        dst.inset((dst.width() - size) * 0.5f, (dst.height() - size) * 0.5f);
    }

    /**
     * Returns the shift that brings one axis of the bounds back within correction pixels of the
     * allowed range. In a 1080 px view, bounds 100..1500 are larger than the view and start past
     * the edge, so correction 0 gives -100 and correction 50 gives -50.
     */
    private static float fixDelta(final float viewSize, final float start, final float end, final float correction) {
        final float delta;
        if (viewSize > end - start) {
            // Content smaller than the view - we should bring it inside
            if (start < -correction) {
                delta = -start - correction;
            } else if (end > viewSize + correction) {
                delta = viewSize + correction - end;
            } else {
                delta = 0; // nothing to do
            }
        } else {
            // Content is larger than the view - we should fill whole view
            if (start > correction) {
                delta = correction - start;
            } else if (end < viewSize - correction) {
                delta = viewSize - correction - end;
            } else {
                delta = 0; // nothing to do
            }
        }
        return delta;
    }

    /**
     * Same two cases as fixDelta with zero slack, reporting only whether a correction would be
     * needed.
     */
    private static boolean isOvershoting(final float viewSize, final float start, final float end) {
        if (viewSize > end - start) {
            // Content smaller than the view
            return start < 0 || end > viewSize;
        } else {
            // Content is larger than the view
            return start > 0 || end < viewSize;
        }
    }

    /**
     * Uses measured sizes, and reports any correction to the listener before applying it.
     */
    private void fixTrans(final float correction) {
        findImageBoundingConstraint(transformedImageBounds, getDrawable(), transform, zoom, imageScale);
        final float deltaX = fixDelta(getMeasuredWidth(), transformedImageBounds.left, transformedImageBounds.right, correction);
        final float deltaY = fixDelta(getMeasuredHeight(), transformedImageBounds.top, transformedImageBounds.bottom, correction);

        if (deltaX != 0 || deltaY != 0) {
            if (mListener != null) mListener.onTranslate(deltaX, deltaY);
            transform.postTranslate(deltaX, deltaY);
        }
    }

    public void springBack() {
        // Zoom outside 0.1..4 springs to the nearest limit; otherwise targetZoom equals zoom and
        // no scaling happens.
        final float targetZoom = clamp(zoom, MIN_ZOOM, MAX_ZOOM);
        final float scaleFactor = targetZoom / zoom;

        // Predicts the transform after the zoom correction, so the pan correction is measured on
        // the final size.
        freeTransform.set(transform);
        if (targetZoom != zoom) {
            freeTransform.postScale(scaleFactor, scaleFactor, lastZoomFocusX, lastZoomFocusY);
        }

        // To check overscroll we should predict new container size
        findImageBoundingConstraint(transformedImageBounds, getDrawable(), freeTransform, targetZoom, imageScale);
        final float toX = fixDelta(getMeasuredWidth(), transformedImageBounds.left, transformedImageBounds.right, 0);
        final float toY = fixDelta(getMeasuredHeight(), transformedImageBounds.top, transformedImageBounds.bottom, 0);

        // The listener hears onFinish whether or not an animation runs.
        if (toX == 0 && toY == 0 && targetZoom == zoom) {
            if (mListener != null)
                mListener.onFinish();
            return; // Nothing to update
        }

        if (panAnimator != null) {
            panAnimator.cancel();
        }

        // The animated value runs 1 to 0 but the update uses getAnimatedFraction, which runs 0 to
        // 1 through the interpolator over the ValueAnimator default duration.
        panAnimator = ValueAnimator.ofFloat(1f, 0f);
        panAnimator.setInterpolator(new DecelerateInterpolator());
        panAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastX = 0;
            private float lastY = 0;
            // Captured when the listener is created, before any frame changes zoom.
            private final float zoomDiff = targetZoom - zoom;
            private float startZoom = zoom;

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float value = animation.getAnimatedFraction();


                final float zoomCurrent = startZoom + zoomDiff * value;
                // Factor relative to the current zoom, so the frame-by-frame factors multiply to
                // targetZoom/startZoom.
                final float scaleFactor = zoomCurrent / zoom;
                if (scaleFactor != 1f) {
                    zoom = zoomCurrent;
                    if (mListener != null)
                        mListener.onScale(scaleFactor, lastZoomFocusX, lastZoomFocusY);
                    transform.postScale(scaleFactor, scaleFactor, lastZoomFocusX, lastZoomFocusY);
                }

                // Only the change since the previous frame is applied, so the translations add up
                // to (toX, toY).
                final float nowX = toX * value;
                final float nowY = toY * value;
                final float dX = nowX - lastX;
                final float dY = nowY - lastY;
                lastX = nowX;
                lastY = nowY;

                applyTranslation(dX, dY);

                // A cancel from onTouchEvent ends the animation without this step, leaving the
                // portion applied so far.
                if (value == 1f) {
                    panAnimator = null;
                    // animation ended
                    if (mListener != null)
                        mListener.onFinish();
                }
                InteractiveImageView.super.setImageMatrix(transform);
            }
        });
        panAnimator.start();
    }

    /**
     * True when either axis of the bounding square breaks its limit with zero slack.
     */
    private boolean isOvershoting() {
        findImageBoundingConstraint(transformedImageBounds, getDrawable(), transform, zoom, imageScale);
        return isOvershoting(getMeasuredWidth(), transformedImageBounds.left, transformedImageBounds.right)
                || isOvershoting(getMeasuredHeight(), transformedImageBounds.top, transformedImageBounds.bottom);
    }

    /**
     * The velocity arguments are total distances in pixels covered over the given duration.
     */
    private void animateFling(final long duration, final float velocityX, final float velocityY) {
        if (panAnimator != null) {
            panAnimator.cancel();
        }

        panAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(duration);
        panAnimator.setInterpolator(new DecelerateInterpolator());
        panAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastX = 0;
            private float lastY = 0;

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                float nowX = velocityX * value;
                float nowY = velocityY * value;

                // Only the change since the previous frame is applied.
                applyTranslation((nowX - lastX), (nowY - lastY));

                // Each frame clamps the image to its limits with no slack.
                fixTrans(0);
                InteractiveImageView.super.setImageMatrix(transform);

                if (value == 1f) {
                    panAnimator.cancel();
                    panAnimator = null;
                }
                lastX = nowX;
                lastY = nowY;
            }
        });
        panAnimator.start();
    }

    public void setOriginalFileHeight(int originalFileHeight) {
        this.originalFileHeight = originalFileHeight;
    }

    public void setOriginalFileWidth(int originalFileWidth) {
        this.originalFileWidth = originalFileWidth;
    }

    /**
     * Resets to the base and, if the computed zoom differs from the current one, zooms about the
     * view centre with no overshoot.
     */
    public void fitOrFill() {
        transform.getValues(matrixComponents);
        final float focusX = getWidth() * 0.5f;
        final float focusY = getHeight() * 0.5f;

        BitmapDrawable drawable = null;
        try {
            // A drawable that is not a BitmapDrawable throws here, leaving drawable null so the
            // method does nothing.
            drawable = ((BitmapDrawable) getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (drawable != null) {

            final float drawableWidth;
            final float drawableHeight;
            if (!baseRotated) {
                drawableWidth = drawable.getBitmap().getWidth();
                drawableHeight = drawable.getBitmap().getHeight();
            } else {
                drawableWidth = drawable.getBitmap().getHeight();
                drawableHeight = drawable.getBitmap().getWidth();
            }

            final float viewWidth = getMeasuredWidth();
            final float viewHeight = getMeasuredHeight();

            float targetZoom = calculateZoomScale(drawableWidth, drawableHeight, viewWidth, viewHeight);
            // Compared against the zoom before center() resets it to 1.
            boolean isNeedtoZoom = shouldFit(targetZoom);

            // Reset old transformation
            center();
            if (isNeedtoZoom) {
                // Correction 0 keeps the result within 0.1..4.
                applyZoom(targetZoom, focusX, focusY, 0);
            }
            super.setImageMatrix(transform);
        }

    }

    /**
     * Like fitOrFill, except the caller picks width or height fitting.
     */
    public void fitOrFillCanvas(boolean isPort) {
        transform.getValues(matrixComponents);
        final float focusX = getWidth() * 0.5f;
        final float focusY = getHeight() * 0.5f;

        BitmapDrawable drawable = null;
        try {
            drawable = ((BitmapDrawable) getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (drawable != null) {

            final float drawableWidth;
            final float drawableHeight;
            if (!baseRotated) {
                drawableWidth = drawable.getBitmap().getWidth();
                drawableHeight = drawable.getBitmap().getHeight();
            } else {
                drawableWidth = drawable.getBitmap().getHeight();
                drawableHeight = drawable.getBitmap().getWidth();
            }

            final float viewWidth = getMeasuredWidth();
            final float viewHeight = getMeasuredHeight();

            float targetZoom = calculateZoomScale(isPort, drawableWidth, drawableHeight, viewWidth, viewHeight);
            boolean isNeedtoZoom = shouldFit(targetZoom);

            // Reset old transformation
            center();
            if (isNeedtoZoom) {
                applyZoom(targetZoom, focusX, focusY, 0);
            }
            super.setImageMatrix(transform);
        }

    }

    /**
     * Builds the fill-and-centre matrix directly, without the base matrix, and resets zoom to 1. A
     * drawable that is not a BitmapDrawable is not caught here.
     */
    public void aspectFill() {
        transform.getValues(matrixComponents);
        transform.reset();

        BitmapDrawable drawable = ((BitmapDrawable) getDrawable());

        final float drawableWidth;
        final float drawableHeight;
        if (!baseRotated) {
            drawableWidth = drawable.getBitmap().getWidth();
            drawableHeight = drawable.getBitmap().getHeight();
        } else {
            drawableWidth = drawable.getBitmap().getHeight();
            drawableHeight = drawable.getBitmap().getWidth();
        }

        final float viewWidth = getMeasuredWidth();
        final float viewHeight = getMeasuredHeight();
        final float scaleByWidth;
        // If one view side is 0, the other side's scale is used for both.
        if (viewWidth != 0) { // Limit by view width
            scaleByWidth = viewWidth / drawableWidth;
        } else { // Fall back to the view height when the width is unknown
            scaleByWidth = viewHeight / drawableHeight;
        }

        final float scaleByHeight;
        if (viewHeight != 0) { // Limit by view height
            scaleByHeight = viewHeight / drawableHeight;
        } else { // Fall back to the view width when the height is unknown
            scaleByHeight = viewWidth / drawableWidth;
        }

        final float scale;
        if (scaleByWidth > scaleByHeight) {
            scale = scaleByWidth;
        } else {
            scale = scaleByHeight;
        }

        transform.setScale(scale, scale);
        // For a 1000x1000 bitmap in a 1080x1920 view, scale 1.92 gives translations 540-960 = -420
        // and 960-960 = 0, matching the unrotated base.
        transform.postTranslate((viewWidth * 0.5f) - ((drawableWidth * 0.5f) * scale), (viewHeight * 0.5f) - ((drawableHeight * 0.5f) * scale));
        zoom = INITIAL_ZOOM;
        super.setImageMatrix(transform);

    }

    private float calculateZoomScale(float drawableWidth, float drawableHeight, float viewWidth, float viewHeight) {
        // Images whose height/width ratio is below the value ImageUtils returns for 600 and 900
        // fit by width, others by height.
        boolean isScaleToFitHeightValue = ((drawableHeight / drawableWidth) < ImageUtils.calculateRuntimeAspectRatio(600f, 900f)) ? true : false;

        return isScaleToFitHeightValue ? calculateScaleToFitWidth(drawableWidth, drawableHeight, viewWidth, viewHeight) : calculateScaleToFitHeight(drawableWidth, drawableHeight, viewWidth, viewHeight);
    }

    private float calculateZoomScale(Boolean isPort, float drawableWidth, float drawableHeight, float viewWidth, float viewHeight) {
        return isPort ? calculateScaleToFitWidth(drawableWidth, drawableHeight, viewWidth, viewHeight)
                : calculateScaleToFitHeight(drawableWidth, drawableHeight, viewWidth, viewHeight);
    }

    /**
     * Returns a zoom relative to the fill scale that makes the width fit. For a 1000x500 drawable
     * in a 1000x1000 view the base scale is 2 and (500/1000)*(1000/1000) = 0.5 brings it back to
     * scale 1.
     */
    private float calculateScaleToFitWidth(float drawableWidth, float drawableHeight, float viewWidth, float viewHeight) {
        // For square images with a known original width below the drawable width, zoom follows
        // that width against the view width.
        if (originalFileWidth > 0 && originalFileWidth < drawableWidth && isSquare()) {
            return (originalFileWidth / viewWidth);
        } else {
            return (drawableHeight / viewHeight) * (viewWidth / drawableWidth);
        }
    }

    /**
     * Mirror of calculateScaleToFitWidth; a 500x1000 drawable in a 1000x1000 view gives
     * (500/1000)*(1000/1000) = 0.5.
     */
    private float calculateScaleToFitHeight(float drawableWidth, float drawableHeight, float viewWidth, float viewHeight) {
        if (originalFileHeight > 0 && originalFileHeight < drawableHeight && isSquare()) {
            return (originalFileHeight / viewHeight);
        } else {
            return (drawableWidth / viewWidth) * (viewHeight / drawableHeight);
        }
    }

    public boolean shouldFit(float targetZoom) {
        // Raises the target to at least MIN_ZOOM; with zoom 1, a target of 0.05 becomes 0.1 and
        // returns true. Exact float equality decides the result.
        targetZoom = (targetZoom * INITIAL_ZOOM < MIN_ZOOM ? MIN_ZOOM : targetZoom * INITIAL_ZOOM);
        if (targetZoom == zoom) {
            return false;
        } else {
            return true;
        }
    }

    public void isPreCutFlow(boolean isPreCutFlow) {
        this.isPreCutFlow = isPreCutFlow;
    }

    /**
     * Replaces the gesture detector; basic mode gets only taps and double taps, full mode also
     * scroll, fling and long press. Double taps default to FIT_OR_FILL.
     */
    public void setBasicInteraction(boolean basicInteraction) {
        this.basicInteraction = basicInteraction;
        gestureDetector = basicInteraction
                ? new GestureDetectorCompat(getContext(), new BasicGestureListener(DoubleTapAction.FIT_OR_FILL))
                : new GestureDetectorCompat(getContext(), new GestureListener(DoubleTapAction.FIT_OR_FILL));
    }

    public void setBasicInteraction(boolean basicInteraction, DoubleTapAction doubleTapAction) {
        this.basicInteraction = basicInteraction;
        gestureDetector = basicInteraction
                ? new GestureDetectorCompat(getContext(), new BasicGestureListener(doubleTapAction))
                : new GestureDetectorCompat(getContext(), new GestureListener(doubleTapAction));
    }

    public void updateOriginalFileSize(int orginalWidth, int originalHeight) {

        // For landscape images the original width is stored as the height and the height as the
        // width.
        if (isLandscape()) {
            setOriginalFileHeight(orginalWidth);
            setOriginalFileWidth(originalHeight);
        } else if (isSquare()) {
            // For square images both sides take the larger of the original width and the measured
            // width; width 800 in a 1080 px view stores 1080.
            int max = orginalWidth < getMeasuredWidth() ? getMeasuredWidth() : orginalWidth;
            setOriginalFileHeight(max);
            setOriginalFileWidth(max);
        } else {
            setOriginalFileHeight(originalHeight);
            setOriginalFileWidth(orginalWidth);
        }
    }

    public void updateOriginalFileSize(Uri croppedImageUri) {

        try {
            InputStream inputStream = getContext().getContentResolver().openInputStream(croppedImageUri);
            // Only the image bounds are decoded, not the full bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the size, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }

            // BitmapFactory leaves -1 in both sizes when decoding fails, which skips the square
            // branches of the fit calculations except for the square case, where the measured
            // width wins.
            updateOriginalFileSize(options.outWidth, options.outHeight);
        } catch (IOException e) {
            // Sizes stay unchanged if the image can't be read
        }
    }

    public boolean isLandscape() {
        return (getImageType() == ImageType.LANDSCAPE);
    }

    public boolean isPortrait() {
        return (getImageType() == ImageType.PORTRAIT);
    }

    public boolean isSquare() {
        return (getImageType() == ImageType.SQUARE);
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public void setListener(InteractiveImageViewInteractedListener listener) {
        mListener = listener;
    }

    /**
     * Returns a new Point, so changes by the caller do not reach the stored position.
     */
    public Point getLastKnowTouchPosition() {
        return new Point(lastKnowTouchPosition.x, lastKnowTouchPosition.y);
    }

    /**
     * Alternates on each call between aspectFill and a fit of the canvas by the chosen side, 100
     * ms later.
     */
    public void fitOrFillCanvasDoubleTap(boolean isPort) {
        transform.getValues(matrixComponents);
        final float focusX = getWidth() * 0.5f;
        final float focusY = getHeight() * 0.5f;

        BitmapDrawable drawable = null;
        try {
            drawable = ((BitmapDrawable) getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (drawable != null) {

            final float drawableWidth;
            final float drawableHeight;
            if (!baseRotated) {
                drawableWidth = drawable.getBitmap().getWidth();
                drawableHeight = drawable.getBitmap().getHeight();
            } else {
                drawableWidth = drawable.getBitmap().getHeight();
                drawableHeight = drawable.getBitmap().getWidth();
            }

            final float viewWidth = getMeasuredWidth();
            final float viewHeight = getMeasuredHeight();

            float targetZoom = calculateZoomScale(isPort, drawableWidth, drawableHeight, viewWidth, viewHeight);
            shouldFit(targetZoom);

            if (scaleDone) {
                scaleDone = false;
                aspectFill();
            } else {
                scaleDone = true;
                // The fit runs later on the main thread, after the matrix push below.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    fitOrFillCanvas(isPort, true);
                }, 100);
            }

            // On the delayed branch this pushes the unchanged transform; the fit arrives when the
            // posted task runs.
            super.setImageMatrix(transform);
        }

    }

    /**
     * Resets to the base and, when fit is true, zooms about the view centre with the pinch
     * overshoot, so the zoom may reach 4.2.
     */
    public void fitOrFillCanvas(boolean isPort, boolean fit) {
        transform.getValues(matrixComponents);
        final float focusX = getWidth() * 0.5f;
        final float focusY = getHeight() * 0.5f;

        BitmapDrawable drawable = null;
        try {
            drawable = ((BitmapDrawable) getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (drawable != null) {

            final float drawableWidth;
            final float drawableHeight;
            if (!baseRotated) {
                drawableWidth = drawable.getBitmap().getWidth();
                drawableHeight = drawable.getBitmap().getHeight();
            } else {
                drawableWidth = drawable.getBitmap().getHeight();
                drawableHeight = drawable.getBitmap().getWidth();
            }

            final float viewWidth = getMeasuredWidth();
            final float viewHeight = getMeasuredHeight();

            float targetZoom = calculateZoomScale(isPort, drawableWidth, drawableHeight, viewWidth, viewHeight);
            shouldFit(targetZoom);
            center();
            if (fit) {
                applyZoom(targetZoom, focusX, focusY, ZOOM_OVERSHOOT);
            }
            super.setImageMatrix(transform);
            // Requests a redraw and marks the view for a new layout pass.
            invalidate();
            forceLayout();
        }

    }

    public enum ImageType {
        PORTRAIT, LANDSCAPE, SQUARE
    }

    public enum DoubleTapAction {
        FIT_OR_FILL, ASPECT_FILL
    }

    /**
     * Receives each matrix step in view coordinates, in the order applied, so another object can
     * replay the same changes.
     */
    public interface InteractiveImageViewInteractedListener {
        void onReset();

        void onFinish();

        void onScale(float scaleFactor, float focusX, float focusY);

        void onTranslate(float dx, float dy);

        void onRotate(float angle, float rotatePointX, float rotatePointY);

        void onDoubleTab();

        void onTouchPerform();

        void onTouchRelease();
    }

    private class GestureListener extends BasicGestureListener {
        /*================ Gestures processing ================*/

        private GestureListener(DoubleTapAction doubleTapAction) {
            super(doubleTapAction);
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // GestureDetector reports distance as previous minus current position, so it is
            // negated to follow the finger.
            applyTranslation(-distanceX, -distanceY);
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            performLongClick(); // Notify long click
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // No fling starts while the image is outside its limits.
            if (isOvershoting()) {
                return false;
            }

            final long time = getResources().getInteger(android.R.integer.config_longAnimTime);
            final float secs = time / 1000f;
            final float friction = -100f;
            // Distance is v*t reduced by a constant friction term; for a 500 ms duration and 2000
            // px/s this is 1000 - 12.5 = 987.5 px. Zero velocity on both axes gives no fling.
            final float velX = velocityX * secs + Math.signum(velocityX) * (friction * secs * secs * 0.5f);
            final float velY = velocityY * secs + Math.signum(velocityY) * (friction * secs * secs * 0.5f);

            if (velX != 0 || velY != 0) {
                animateFling(time, velX, velY);
                return true;
            }
            return false;
        }
    }

    private class BasicGestureListener extends GestureDetector.SimpleOnGestureListener {
        final DoubleTapAction doubleTapAction;

        private BasicGestureListener(DoubleTapAction doubleTapAction) {
            this.doubleTapAction = doubleTapAction;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // Returning false leaves the single tap unconsumed.
            callOnClick(); // Notify normal click
            isAllowSetMatrix = false;
            return false;
        }


        @Override
        public boolean onDoubleTapEvent(final MotionEvent e) {
            IS_TOUCH = false;
            isAllowSetMatrix = true;
            switch (MotionEventCompat.getActionMasked(e)) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    mReset = true;

                    // Both double-tap actions end in aspectFill.
                    switch (doubleTapAction) {

                        case FIT_OR_FILL:
                        case ASPECT_FILL:
                            aspectFill();
                            break;

                        default:
                            break;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:

                    if (mListener != null)
                        mListener.onTouchRelease();

                    return false;

                default:
                    return false;
            }

            // Consume down, move and up events of the double tap
            return true;
        }
    }

    private class RotationListener extends RotationGestureDetector.EmptyRotationListener {
        @Override
        public boolean onRotation(final RotationGestureDetector rotationDetector) {
            final float deltaAngle = rotationDetector.getRotation();

            if (Math.abs(deltaAngle) > 90) { // We skip rotation if angle is too high
                return true;
            }

            final float focusX = rotationDetector.getFocusX();
            final float focusY = rotationDetector.getFocusY();

            // Applied as a delta about the two-finger focus point.
            applyRotation(deltaAngle, focusX, focusY);
            mRotated = true;
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // The detector gives the change since the previous scale event, so factors compose
            // multiplicatively in applyZoom.
            final float scaleFactor = detector.getScaleFactor();

            final float focusX = detector.getFocusX();
            final float focusY = detector.getFocusY();

            isAllowSetMatrix = true;
            applyZoom(scaleFactor, focusX, focusY, ZOOM_OVERSHOOT);

            mResized = true;
            // Returning true tells ScaleGestureDetector the event was handled, so the next factor
            // is measured from here.
            return true;
        }
    }
}
