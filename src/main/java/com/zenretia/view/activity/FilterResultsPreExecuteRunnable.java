/*
 * Holds a FetchPhotosTaskByFilterResults task so that run() calls its onPreExecute whenever this
 * Runnable is executed.
 */
package com.zenretia.view.activity;

class FilterResultsPreExecuteRunnable implements Runnable {
    final NewPhotoGalleryActivity.FetchPhotosTaskByFilterResults task;

    FilterResultsPreExecuteRunnable(final NewPhotoGalleryActivity.FetchPhotosTaskByFilterResults task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onPreExecute();
    }
}
