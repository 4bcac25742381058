// Stand-in for the gesture-views library: how the image is fitted and where it may move.
package com.alexvasilkov.gestures;

import android.graphics.Rect;
import android.view.Gravity;

/**
 * Fit method, gravity and movement area of a GestureImageView; setters return this for chaining.
 */
public class Settings {

    /** How the image is scaled into the movement area. */
    public enum Fit {
        /** The whole image is visible. */
        INSIDE,
        /** The image covers the whole area. */
        OUTSIDE
    }

    private int gravity = Gravity.CENTER;
    private Fit fitMethod = Fit.INSIDE;
    private boolean fillViewport;
    private boolean rotationEnabled;
    private int movementAreaW;
    private int movementAreaH;

    /** Places the movement area in the view and the image in the movement area. */
    public Settings setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Settings setFitMethod(Fit fitMethod) {
        this.fitMethod = fitMethod;
        return this;
    }

    /** Whether an image smaller than the area is scaled up to fit it. */
    public Settings setFillViewport(boolean fillViewport) {
        this.fillViewport = fillViewport;
        return this;
    }

    public Settings setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
        return this;
    }

    /** Size of the area the image is fitted to and kept over; 0 means the whole view. */
    public Settings setMovementArea(int width, int height) {
        movementAreaW = width;
        movementAreaH = height;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public Fit getFitMethod() {
        return fitMethod;
    }

    public boolean isFillViewport() {
        return fillViewport;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Puts the movement area's position inside a view of the given size into out. */
    public void getMovementArea(int viewWidth, int viewHeight, Rect out) {
        int width = movementAreaW > 0 ? movementAreaW : viewWidth;
        int height = movementAreaH > 0 ? movementAreaH : viewHeight;
        Gravity.apply(gravity, width, height, new Rect(0, 0, viewWidth, viewHeight), out);
    }
}
