package com.zenretia.controller.helper;

/**
 * Holds the listener type of single taps on a view.
 */
public class MultiTouchListenerWithGesture {

    /**
     * Told about a single tap on the view.
     */
    public interface OnSingleTapListner {
        void onSingleTap(boolean isSigleTap);
    }
}
