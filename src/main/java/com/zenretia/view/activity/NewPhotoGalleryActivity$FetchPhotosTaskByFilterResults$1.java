package com.zenretia.view.activity;

/**
 * Runnable that calls the filter task's onPreExecute on whichever thread runs it.
 */
class NewPhotoGalleryActivity$FetchPhotosTaskByFilterResults$1 implements Runnable {
    final NewPhotoGalleryActivity.FetchPhotosTaskByFilterResults task;

    NewPhotoGalleryActivity$FetchPhotosTaskByFilterResults$1(final NewPhotoGalleryActivity.FetchPhotosTaskByFilterResults task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onPreExecute();
    }
}
