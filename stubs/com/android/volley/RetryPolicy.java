// Stand-in for VolleyPlus (Volley fork): how long a request waits and whether it is sent again.
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Timeout (used as both connect and read timeout) and retry decision of one request.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    /** Prepares the next attempt, or throws the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
