// Stand-in for VolleyPlus (Volley fork): the request could not be carried over the network.
package com.android.volley.error;

public class NetworkError extends VolleyError {

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
