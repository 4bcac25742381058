package com.zenretia.view.activity;

/**
 * Runnable that calls the task's onPreExecute on whichever thread runs it.
 */
class NewPhotoGalleryActivity$FetchPhotosTask$1 implements Runnable {
    final NewPhotoGalleryActivity.FetchPhotosTask task;

    NewPhotoGalleryActivity$FetchPhotosTask$1(final NewPhotoGalleryActivity.FetchPhotosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onPreExecute();
    }
}
