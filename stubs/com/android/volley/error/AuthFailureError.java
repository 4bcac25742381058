// Stand-in for VolleyPlus (Volley fork): the server answered 401 or 403.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
}
