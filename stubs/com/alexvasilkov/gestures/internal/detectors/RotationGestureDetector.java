// Stand-in for the gesture-views library: detects two-finger rotation and reports the angle change.
package com.alexvasilkov.gestures.internal.detectors;

import android.view.MotionEvent;

/**
 * While two or more pointers are down, each move reports the change (degrees, clockwise
 * positive, within -180..180) of the angle of the line through the first two pointers, and
 * the midpoint of those pointers as the focus.
 */
public class RotationGestureDetector {

    private final OnRotationGestureListener listener;
    private boolean inProgress;
    private float prevAngle;
    private float rotation;
    private float focusX;
    private float focusY;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    prevAngle = angle(event);
                    inProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    rotation = angle - prevAngle;
                    rotation -= 360f * Math.round(rotation / 360f);
                    focusX = (event.getX(0) + event.getX(1)) / 2f;
                    focusY = (event.getY(0) + event.getY(1)) / 2f;
                    // as with ScaleGestureDetector, a consumed change starts the next one
                    if (listener.onRotation(this)) {
                        prevAngle = angle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
        return inProgress;
    }

    /** Angle change since the last consumed one, in degrees. */
    public float getRotation() {
        return rotation;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OnRotationGestureListener {
        /** Returns true when the change was used. */
        boolean onRotation(RotationGestureDetector detector);
    }

    /** Listener that uses no change; extend it and override what is needed. */
    public static class EmptyRotationListener implements OnRotationGestureListener {
        @Override
        public boolean onRotation(RotationGestureDetector detector) {
            return false;
        }
    }
}
