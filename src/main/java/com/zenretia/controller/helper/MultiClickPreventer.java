package com.zenretia.controller.helper;

import android.view.View;

/**
 * Blocks repeated taps by disabling the tapped view for a while.
 */
public class MultiClickPreventer {

    private static final long DEFAULT_DELAY_MS = 1000;

    /**
     * Disables the view for one second.
     */
    public static void avoidDoubleClicks(View view) {
        disable(view, DEFAULT_DELAY_MS);
    }

    /**
     * Disables the view for the given number of seconds.
     */
    public static void preventMultiClick(View view, long seconds) {
        disable(view, seconds * 1000);
    }

    private static void disable(final View view, long delayMs) {
        if (view == null || !view.isEnabled()) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayMs);
    }
}
