package com.zenretia.view.activity;

/**
 * Runnable that calls the task's onPreExecute on whichever thread runs it.
 */
class MainActivity$LoadGalleryImages$1 implements Runnable {
    final MainActivity.LoadGalleryImages task;

    MainActivity$LoadGalleryImages$1(final MainActivity.LoadGalleryImages task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onPreExecute();
    }
}
