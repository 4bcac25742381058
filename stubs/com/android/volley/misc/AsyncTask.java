// Stand-in for VolleyPlus (Volley fork): its copy of android.os.AsyncTask (serial background work, result on the main thread).
package com.android.volley.misc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Tasks run one after another on a single background thread, as AsyncTask's default executor does.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs on the calling thread before the background work. */
    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    /** Runs on the main thread with doInBackground's result. */
    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        onPreExecute();
        SERIAL_EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            mainHandler.post(() -> onPostExecute(result));
        });
        return this;
    }
}
