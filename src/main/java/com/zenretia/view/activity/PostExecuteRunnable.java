/*
 * Wraps a LoadGalleryImages task and the album list it produced, so the task's onPostExecute can
 * be posted to another thread as a Runnable.
 */
package com.zenretia.view.activity;

import java.util.ArrayList;

class PostExecuteRunnable implements Runnable {
    final ConstraintActivity.LoadGalleryImages outer;
    final ArrayList phoneAlbums;

    PostExecuteRunnable(final ConstraintActivity.LoadGalleryImages task, final ArrayList phoneAlbums) {
        super();
        outer = task;
        this.phoneAlbums = phoneAlbums;
    }

    @Override
    public void run() {
        this.outer.onPostExecute(this.phoneAlbums);
    }
}
