// Stand-in for VolleyPlus (Volley fork): runs each added request on a background thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

/**
 * Each request runs on its own daemon thread; its answer is posted to the main looper.
 */
public class RequestQueue {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Nothing is cached, so the cache has nothing to clear. */
    private final Cache mCache = () -> {
    };

    public <T> Request<T> add(final Request<T> request) {
        Thread thread = new Thread(() -> request.perform(mMainHandler), "volley-request");
        thread.setDaemon(true);
        thread.start();
        return request;
    }

    /** Each request's thread ends with its request, so no dispatcher is left to stop. */
    public void stop() {
    }

    public Cache getCache() {
        return mCache;
    }
}
