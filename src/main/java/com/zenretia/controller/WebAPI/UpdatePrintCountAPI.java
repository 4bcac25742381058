/*
 * Reports a device MAC address and a print count to the endpoint built from Constants.urlSchema,
 * off the main thread. Both entry points build the JSON body {"macadd", "count"} and pass it to
 * CallAPI.callGet, which sends a POST because the body is non-empty. updatePrintCount uses an
 * AsyncTask on the shared thread pool, while updatePrintCountViaExecutors uses a short-lived
 * executor. The result is only logged or discarded.
 */
package com.zenretia.controller.WebAPI;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenretia.controller.util.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class  UpdatePrintCountAPI{

    private static final String TAG = "UpdatePrintCountAPI";
    /**
     * Built once when the class loads, so later changes to Constants.urlSchema are not picked up.
     */
    private static String urlUpdateCount = Constants.urlSchema+"mac_insert.php";

    public static void updatePrintCount(final String macAddress, final String printCount){
         Log.e(TAG, "updatePrintCount: mac : " +macAddress + " count : "+printCount );
        // A one-element array lets the anonymous task fill in the body in onPreExecute and read it
        // later in doInBackground.
        @SuppressLint("StaticFieldLeak") final String[] jsonStrParam = {null};
        @SuppressLint("StaticFieldLeak")
        AsyncTask<String,String,String> asyncTask = new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                JSONObject jsonParam = new JSONObject();

                try {
                    jsonParam.put("macadd",macAddress);
                    jsonParam.put("count",printCount);
                    jsonStrParam[0] = jsonParam.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... strings) {

                return CallAPI.callGet(urlUpdateCount,jsonStrParam[0]).toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e(TAG, "onPostExecute: "+result );
            }
        };

        // executeOnExecutor lets this task run in parallel with other AsyncTasks rather than in
        // the default serial order.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public static void updatePrintCountViaExecutors(final String macAddress, final String printCount){

        @SuppressLint("StaticFieldLeak") final String[] jsonStrParam = {null};

        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("macadd",macAddress);
            jsonParam.put("count",printCount);
            jsonStrParam[0] = jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new pool is created on every call. shutdown lets the submitted task finish, and then
        // the pool's threads end.
        final ExecutorService executorService = Executors.newFixedThreadPool(3);
        final Handler handler = new Handler(Looper.getMainLooper());
        executorService.execute(() -> {
            String response = CallAPI.callGet(urlUpdateCount,jsonStrParam[0]).toString();
        });
        executorService.shutdown();
    }

}
