// Stand-in for VolleyPlus (Volley fork): the response cache of a queue.
package com.android.volley;

/**
 * The stand-in queue keeps no responses, so clearing leaves nothing behind.
 */
public interface Cache {

    void clear();
}
