// Stand-in for the gesture-views library: an ImageView whose image can be zoomed and moved with gestures.
package com.alexvasilkov.gestures.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alexvasilkov.gestures.GestureController;

/**
 * Draws its image through the matrix kept by its GestureController (scale type MATRIX), so
 * getImageMatrix() maps image pixels to the view.
 */
public class GestureImageView extends ImageView {

    /** Made on first use: ImageView's constructor may set an image before fields are set. */
    private GestureController controller;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public GestureController getController() {
        if (controller == null) {
            controller = new GestureController(this);
        }
        return controller;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getController().resetState();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        getController().applyState();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getController().onTouch(event) || super.onTouchEvent(event);
    }
}
