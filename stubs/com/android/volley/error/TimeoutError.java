// Stand-in for VolleyPlus (Volley fork): the connection or the answer timed out.
package com.android.volley.error;

public class TimeoutError extends VolleyError {
}
