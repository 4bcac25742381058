// Stand-in for VolleyPlus (Volley fork): base of every request error.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError() {
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
