// Stand-in for VolleyPlus (Volley fork): the server answered with a status of 400 or more.
package com.android.volley.error;

public class ServerError extends VolleyError {
}
