/*
 * Holds a FetchPhotosTask and its result list so that run() hands the list to the task's
 * onPostExecute whenever this Runnable executes.
 */
package com.zenretia.view.activity;

import java.util.List;

class FetchPhotosPostExecuteRunnable implements Runnable {
    final NewPhotoGalleryActivity.FetchPhotosTask task;
    final List photos;

    FetchPhotosPostExecuteRunnable(final NewPhotoGalleryActivity.FetchPhotosTask task, final List photos) {
        this.task = task;
        this.photos = photos;
    }

    @Override
    public void run() {
        this.task.onPostExecute(this.photos);
    }
}
