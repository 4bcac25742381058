/*
 * Holds a LoadGalleryImages task so that run() calls its onPreExecute whenever this Runnable is
 * executed.
 */
package com.zenretia.view.activity;

class LoadGalleryImagesPreExecuteRunnable implements Runnable {
    final MainActivity.LoadGalleryImages task;

    LoadGalleryImagesPreExecuteRunnable(final MainActivity.LoadGalleryImages task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onPreExecute();
    }
}
