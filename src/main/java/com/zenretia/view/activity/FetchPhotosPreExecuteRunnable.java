/*
 * Holds a FetchPhotosTask so that run() calls its onPreExecute whenever this Runnable is executed.
 */
package com.zenretia.view.activity;

class FetchPhotosPreExecuteRunnable implements Runnable {
    final NewPhotoGalleryActivity.FetchPhotosTask task;

    FetchPhotosPreExecuteRunnable(final NewPhotoGalleryActivity.FetchPhotosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onPreExecute();
    }
}
