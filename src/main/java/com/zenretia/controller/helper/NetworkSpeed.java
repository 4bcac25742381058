/*
 * Measures download speed by fetching one image asynchronously with OkHttp, timing from the
 * enqueue until the body has been read, and reporting to the listener set by getInstance. Speeds
 * up to 150 KB/s call onOkNetworkSpeedIsBadClick, and anything faster calls
 * onOkNetworkSpeedIsGoodClick. startTime, endTime and fileSize are fields, so a second handleSpeed
 * on the same instance before the first finishes overwrites the start time.
 */
package com.zenretia.controller.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkSpeed {

    long startTime ;
    long endTime ;
    long fileSize;

    OkHttpClient client = new OkHttpClient();
    private NetworkSpeedListener netWorkSpeedListener;
    private int POOR_BANDWIDTH=150;
    private int AVERAGE_BANDWIDTH=550;
    private int GOOD_BANDWIDTH=2000;

    /**
     * Each call builds a new instance holding the given listener; call handleSpeed on it to start
     * the measurement.
     */
    public static NetworkSpeed getInstance(NetworkSpeedListener   homeActivity){
        NetworkSpeed networkSpeed=new NetworkSpeed();
        networkSpeed.netWorkSpeedListener=homeActivity;
        return  networkSpeed;

    }

    public void handleSpeed() {


        Request request = new Request.Builder()
                .url("http://image10.bizrate-images.com/resize?sq=60&uid=2216744464")
                .build();

            // capture current time
         startTime = System.currentTimeMillis();

        // enqueue returns at once, and OkHttp runs these callbacks on a background thread, so the
        // listener methods are not called on the Android main thread. On failure or a
        // non-successful status, an exception is only printed or thrown, and neither listener
        // method is called.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                // Reads the whole body in 1 KB chunks and counts the bytes. The stream is closed
                // in finally, even when a read fails.
                InputStream inputStream = response.body().byteStream();
                try
                {
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];

                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1)
                    {
                        byteBuffer.write(buffer, 0, len);
                    }

                    byteBuffer.toByteArray();
                    fileSize = byteBuffer.size();

                }
                finally
                {
                    inputStream.close();
                }

                // capture the current time
                endTime = System.currentTimeMillis();

                // calculate how long it took by subtracting endtime from starttime

                double timeTakenMills = Math.floor(endTime - startTime);  // time taken in milliseconds
                double timeTakenSecs = timeTakenMills / 1000;  // divide by 1000 to get time in seconds
                // Worked example: 60 KB read 400 ms after enqueue gives 0.4 s and 150 KB/s, which
                // counts as bad. The time includes connection setup, not only the transfer.
                final int kilobytePerSec = (int) Math.round((fileSize / 1024.0) / timeTakenSecs);


                if(kilobytePerSec <=POOR_BANDWIDTH){
                    netWorkSpeedListener.onOkNetworkSpeedIsBadClick();
                }else {
                    netWorkSpeedListener.onOkNetworkSpeedIsGoodClick();

                }

               final  long fileMB=fileSize;

            }
        });



    }



    public interface NetworkSpeedListener{
        public void onOkNetworkSpeedIsBadClick();
        public void onOkNetworkSpeedIsGoodClick();

    }




}
