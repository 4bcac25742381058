package com.zenretia.controller.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves the touched view with one finger and reports single taps to an
 * OnSingleTapListner.
 */
public class MultiTouchListenerWithGesture implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final OnSingleTapListner onSingleTapListner;
    private float downX, downY;

    public MultiTouchListenerWithGesture(Context context, OnSingleTapListner onSingleTapListner) {
        this.onSingleTapListner = onSingleTapListner;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (MultiTouchListenerWithGesture.this.onSingleTapListner != null) {
                    MultiTouchListenerWithGesture.this.onSingleTapListner.onSingleTap(true);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // event coordinates are relative to the view, so the offset from the touch-down
                // point is how far the view must follow the finger
                view.setTranslationX(view.getTranslationX() + event.getX() - downX);
                view.setTranslationY(view.getTranslationY() + event.getY() - downY);
                break;
        }
        return true;
    }

    /**
     * Told about a single tap on the view.
     */
    public interface OnSingleTapListner {
        void onSingleTap(boolean isSigleTap);
    }
}
