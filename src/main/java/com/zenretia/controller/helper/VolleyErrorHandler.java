/*
 * Turns a Volley request error into a short message for the user by testing its class against six
 * Volley error types in order.
 */
package com.zenretia.controller.helper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

public class VolleyErrorHandler {
	
	/** Maps a Volley error to a user-facing message, or null for unknown error types. */
	public String getErrorMessage(VolleyError error) {
		
		String message = null ;
		
		// The checks run from top to bottom, so an error that is an instance of more than one of
		// these types gets the message of the earliest matching branch.
		if (error instanceof NetworkError)  
		{
			message =  "Cannot connect to Internet...Please check your connection!";
		}
		else if (error instanceof ServerError)
		{
			message = "The server could not be found. Please try again after some time!!";
		}
		else if (error instanceof AuthFailureError)
		{
			// An authentication failure gets the same message as a network error.
			message = "Cannot connect to Internet...Please check your connection!";
		}
		else if (error instanceof ParseError)
		{
			message = "Parsing error! Please try again after some time!!";
		}
		else if (error instanceof NoConnectionError)
		{
			message = "Cannot connect to Internet...Please check your connection!";
		}
		else if (error instanceof TimeoutError)
		{
			//Network Timeout
			message = "Connection TimeOut! Please check your internet connection.";
		}
		
		return message;
	}

}
