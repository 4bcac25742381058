/*
 * Sends one blocking HTTP request and returns its outcome as a JSONObject holding "responseCode"
 * and "response". callGet sends a POST with a JSON body when the body string is non-empty, and a
 * GET otherwise. It then reads either the normal stream or the error stream through
 * getResponseText. If a failure happens before a status is stored, responseCode stays 0 and
 * response holds the exception text, so callers get an object instead of a thrown exception.
 */
package com.zenretia.controller.WebAPI;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CallAPI {

	/**
	 * Timeouts are in milliseconds: 20 seconds to connect and 10 seconds for each read.
	 */
	public static final int CONNECTION_TIME_OUT = 20000;
	public static final int READ_TIME_OUT = 10000;
	/**
	 * Convert the InputStream into a string
	 */
	private static String getResponseText(InputStream inStream) {
		// Reads one character at a time until end of stream, and a null stream yields an empty
		// string. On an IOException the partial text is replaced by a "Message = ... Cause = ..."
		// string, and the caller cannot tell that string apart from a real body.
		StringBuilder text = new StringBuilder();
		if (inStream != null) {
			BufferedReader bis = null;
			try {
				bis = new BufferedReader(new InputStreamReader(inStream));
				int c;
				while ((c = bis.read()) != -1) {
					text.append((char)c);
				}

			} catch (IOException ex) {
				text = new StringBuilder();
				text.append("Message = ").append(ex.getMessage()).append("Cause = ").append(ex.getCause());
				ex.printStackTrace();
			}
			finally {
				try {
					if (bis != null) {
						bis.close();
						inStream.close();
					}
				} catch (IOException e) {
					text = new StringBuilder();
					text.append("Message = ").append(e.getMessage()).append("Cause = ").append(e.getCause());
					e.printStackTrace();
				}
			}
		}
		return text.toString();
	}



	public static JSONObject callGet(String strURL, String jsonString) {
		String response = "";
		JSONObject jsonResult = new JSONObject();
		HttpURLConnection conn = null;
		try {
			// Defaults are stored first so the catch path still returns responseCode 0 and an
			// empty response if the failure comes before any status is read.
			jsonResult.put("responseCode", 0);
			jsonResult.put("response", response);

			URL url = new URL(strURL);
			Log.i("CallAPI","callGet: "+strURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CallAPI.CONNECTION_TIME_OUT);
			conn.setReadTimeout(CallAPI.READ_TIME_OUT);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setUseCaches(false);
			Log.e("Http Request", url.toString() +" >> " + jsonString);

			// An empty string selects GET. A null body throws here, and the catch below records
			// that exception's text.
			if (!jsonString.equals("")) {
				conn.setRequestMethod("POST");
				// setDoOutput must be set before getOutputStream, or the connection will not
				// accept a request body.
				conn.setDoOutput(true);

				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				try {
					writer.write(jsonString);
					writer.flush();
				} finally {
					writer.close();
				}
				os.flush();
				os.close();

			} else {
				conn.setRequestMethod("GET");

			}
			// This call sends the request if it has not gone out yet, and blocks until the status
			// line arrives or a timeout fires.
			int rCode = conn.getResponseCode();
			if (rCode == HttpURLConnection.HTTP_OK) {
				response = getResponseText(conn.getInputStream());
				conn.disconnect();
				Log.e("Http Responsse Succ :", response);
				jsonResult.put("responseCode", rCode);
				jsonResult.put("response", response);

			} else {
				// Every code other than 200 goes here, including other 2xx codes such as 201. For
				// those codes getErrorStream can return null, and getResponseText then returns "".
				response = getResponseText(conn.getErrorStream());
				conn.disconnect();
				Log.e("Http Responsse Error :", response);
				jsonResult.put("responseCode", rCode);
				jsonResult.put("response", response);

			}


		} catch (Exception ex) {
			ex.printStackTrace();
			// responseCode is not changed here, so it stays 0 unless the exception came after a
			// status was stored.
			response = ex.toString();
			try {
				jsonResult.put("response", response);
			} catch (JSONException ignored) {
			}
		} finally {
			// Covers the exception path, where neither branch above reached its own disconnect.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return jsonResult;
	}

}
