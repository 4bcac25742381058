// Stand-in for VolleyPlus (Volley fork): the callbacks a request answers through.
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Holds the two callback types of a request; both are called on the main thread.
 */
public final class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
