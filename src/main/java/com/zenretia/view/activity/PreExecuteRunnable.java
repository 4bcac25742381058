/*
 * Wraps a LoadGalleryImages task so that its onPreExecute can be posted to another thread as a
 * Runnable.
 */
package com.zenretia.view.activity;

class PreExecuteRunnable implements Runnable {
    final ConstraintActivity.LoadGalleryImages outer;

    PreExecuteRunnable(final ConstraintActivity.LoadGalleryImages task) {
        super();
        outer = task;
    }

    @Override
    public void run() {
        this.outer.onPreExecute();
    }
}
