// Stand-in for VolleyPlus (Volley fork): no connection could be made (or it broke before an answer).
package com.android.volley.error;

public class NoConnectionError extends NetworkError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
