// Stand-in for VolleyPlus (Volley fork): makes a request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /** The context is not needed: the stand-in queue keeps no disk cache. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
