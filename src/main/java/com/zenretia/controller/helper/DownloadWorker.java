/*
 * Background WorkManager job that downloads one file from the "fileUrl" input into an app-specific
 * external folder built from the "path" input, under the name from "fileName". A non-200 response
 * or any IOException ends the work as a failure, which WorkManager does not retry.
 */
package com.zenretia.controller.helper;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker extends Worker {
    public DownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        String fileUrl = getInputData().getString("fileUrl");
        String fileName = getInputData().getString("fileName");
        String filePath = getInputData().getString("path");
        try {
            downloadImage(fileUrl, fileName,filePath);
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }

    private void downloadImage(String fileUrl, String fileName,String path) throws IOException {
        URL url = new URL(fileUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
        connection.connect();
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("Failed to connect: " + connection.getResponseMessage());
        }

        File directory = null;
        // URLs containing "stickers" go to the Stickers folder and all others to Frames. For
        // example, path "p1" puts a sticker under "Thumbnail/p1/DCIM/SMILE/Stickers".
        if (fileUrl.contains("stickers")) {
            directory = new File(getApplicationContext().getExternalFilesDir("Thumbnail/" + path + "/DCIM/SMILE/Stickers"), fileName);
        } else {
            directory = new File(getApplicationContext().getExternalFilesDir("Thumbnail/" + path + "/DCIM/SMILE/Frames"), fileName);
        }

        try (InputStream inputStream = connection.getInputStream();
             FileOutputStream fileOutputStream = new FileOutputStream(directory)) {
            // Copies in 4096-byte chunks until read returns -1, so the whole file never sits in
            // memory at once.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
        }

        } finally {
            // Runs even when the response-code check throws.
            connection.disconnect();
        }
    }
}
