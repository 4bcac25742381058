// Stand-in for VolleyPlus (Volley fork): one HTTP request, sent with HttpURLConnection and answered on the main thread.
package com.android.volley;

import android.os.Handler;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Base of every request: method, URL, body, and how the answer is parsed and handed back.
 */
public abstract class Request<T> {

    /**
     * HTTP methods, numbered as in Volley (GET is also passed as the literal 0).
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE"};

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    /** Volley's default: 2500 ms timeout, one retry, backoff 1. */
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /** The bytes to send for POST/PUT, or null for none. */
    protected byte[] getBody() throws IOException {
        return null;
    }

    protected String getBodyContentType() {
        return null;
    }

    /** Turns the answer's bytes into the result; an exception here becomes a ParseError. */
    protected abstract T parseResponse(byte[] data) throws Exception;

    protected abstract void deliverResponse(T response);

    /**
     * Runs on a worker thread: sends the request (again after a timeout or 401/403, as the retry
     * policy allows) and posts the result or the error to the main thread.
     */
    void perform(Handler mainHandler) {
        while (true) {
            try {
                byte[] data = execute(mRetryPolicy.getCurrentTimeout());
                T result;
                try {
                    result = parseResponse(data);
                } catch (Exception e) {
                    throw new ParseError(e);
                }
                mainHandler.post(() -> deliverResponse(result));
                return;
            } catch (VolleyError error) {
                try {
                    if (!(error instanceof TimeoutError || error instanceof AuthFailureError)) {
                        throw error;
                    }
                    mRetryPolicy.retry(error);
                } catch (VolleyError last) {
                    mainHandler.post(() -> {
                        if (mErrorListener != null) {
                            mErrorListener.onErrorResponse(last);
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * One HTTP exchange. A status of 400 or more gives a ServerError (AuthFailureError for
     * 401/403), a timeout a TimeoutError, any other I/O failure a NoConnectionError.
     */
    private byte[] execute(int timeoutMs) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            // As on the phone's URL parser, blanks around the URL are dropped.
            connection = (HttpURLConnection) new URL(mUrl.trim()).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setRequestMethod(METHOD_NAMES[mMethod]);
            byte[] body = getBody();
            if (body != null && (mMethod == Method.POST || mMethod == Method.PUT)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            byte[] data = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (status == 401 || status == 403) {
                throw new AuthFailureError();
            }
            if (status >= 400) {
                throw new ServerError();
            }
            return data;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
