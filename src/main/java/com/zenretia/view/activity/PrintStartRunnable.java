/*
 * Switches a ConstraintActivity into its printing state: it marks that the first accessory
 * callback is still awaited, changes the print label to the printing text in semitransparent
 * white, and shows the bottom layout and the blur overlay.
 */
package com.zenretia.view.activity;

import android.view.View;

import com.zenretia.R;

class PrintStartRunnable implements Runnable {
    final ConstraintActivity.PrintImageAsyncTask outer;

    PrintStartRunnable(final ConstraintActivity.PrintImageAsyncTask task) {
        super();
        outer = task;
    }

    /**
     * Works on the task's activity fields directly, so it should be posted to the UI thread.
     */
    @Override
    public void run() {
        this.outer.constraintActivity.isFirstAccessoryCallback = true;
        this.outer.constraintActivity.textViewPrint.setText(this.outer.constraintActivity.getString(R.string.str_printing));
        this.outer.constraintActivity.textViewPrint.setTextColor(this.outer.constraintActivity.getResources().getColor(R.color.semitransparent_white2));
        this.outer.constraintActivity.bottomLayout.setVisibility(View.VISIBLE);
        this.outer.constraintActivity.frameLayoutBlurBackground.setVisibility(View.VISIBLE);
    }
}
