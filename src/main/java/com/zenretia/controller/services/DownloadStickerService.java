/*
 * Downloads one sticker image on the IntentService worker thread. The sticker parcelable in the
 * intent supplies the URL and id. A blocking Retrofit call fetches the bytes, and downloadFile
 * streams them into external storage. The saved path is then written to the database and merged
 * into a name-keyed event list kept in SharePreference. The result goes out as a
 * "message_progress" local broadcast that carries the same sticker object, with downloaded status
 * set to 1 or 0. The fields filePath and stickerEventsDataArray are instance state shared by every
 * intent this service instance handles.
 */
package com.zenretia.controller.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.interfaces.DownloadInterface;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.model.Stickers;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadStickerService extends IntentService {

    /**
     * Holds the path of the most recent saved file. downloadFile sets it, and initDownload and
     * getFilePath read it; the empty string means nothing has been saved yet.
     */
    public String filePath = "";
    private int totalFileSize;
    private ArrayList<String> downloadString;
    private Stickers stickersData;
    private StickerEventsData EventsDataCategories;

    /**
     * Reused across intents and may be swapped for the list read from SharePreference, so it is
     * cleared before each rebuild.
     */
    private ArrayList<StickerEventsData> stickerEventsDataArray = new ArrayList<>();

    public DownloadStickerService() {
        super("Download Sticker Service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, which is what lets
     * initDownload call the blocking call.execute().
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        getBundleData(intent);
    }

    /**
     * Assumes the intent carries extras. If the sticker is missing or its URL is empty, nothing is
     * downloaded and no broadcast is sent.
     */
    private void getBundleData(Intent intent) {
        Bundle extras = intent.getExtras();
        this.stickersData = extras.getParcelable(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA);
        if (this.stickersData != null && !AppUtil.isStringEmpty(stickersData.getStickerImageUrl())) {
            initDownload(this.stickersData.getStickerImageUrl(), stickersData.getStickerId());
        }

    }

    private void initDownload(String stickerImageUrl, final String stickerId) {
        // The interceptor rebuilds each request with no changes before passing it on. The connect,
        // read and write timeouts bound how long the blocking download can stall.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(1, TimeUnit.MINUTES).readTimeout(30, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .build();
        String baseUrl;
        if (!AppUtil.isStringEmpty(stickerImageUrl)) {
            try {
                // The full URL is split so Retrofit gets a base URL and downloadFiles gets only
                // the file name to resolve against it.
                baseUrl = AppUtil.getBaseUrlFromUrl(stickerImageUrl);
                final String fileName = AppUtil.getFileNameFromUrl(stickerImageUrl);
                Log.d("TAG", "initDownload: " + fileName);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build();

                DownloadInterface downloadService = retrofit.create(DownloadInterface.class);
                Call<ResponseBody> call = downloadService.downloadFiles(fileName);

                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The stored name is the sticker id followed by the URL's file name, so id
                        // "12" and "cat.png" give "12cat.png". requireNonNull turns a null body
                        // into a NullPointerException, which the outer catch reports as status 0.
                        filePath =(downloadFile(Objects.requireNonNull(call.execute().body()), "DCIM/SMILE/Stickers", stickerId + fileName));
                    } else {
                        filePath =(downloadFile(Objects.requireNonNull(call.execute().body()), "DCIM/SMILE/.Stickers", stickerId + fileName));
                    }
                    // An empty path means nothing was saved, so a failure broadcast is sent
                    // instead of a database update.
                    if (!AppUtil.isStringEmpty(filePath)) {
                        try {

                            stickersData.setStickerDownloadedImageUrl(filePath);
                            long updateStatus = new DbStickerAndFrameManager().updateStickerItem(stickersData);

                            // Any update result other than 1 skips the list merge and sends no
                            // broadcast at all.
                            if (updateStatus == 1) {

                                // Starts a one-entry list pairing this sticker's event name with
                                // the new file path.
                                stickerEventsDataArray.clear();
                                EventsDataCategories = new StickerEventsData();
                                EventsDataCategories.setCategoriesPath(filePath);
                                EventsDataCategories.setName(stickersData.getStickerEventName());
                                stickerEventsDataArray.add(EventsDataCategories);

                                // When a stored list exists, it replaces the local one. An entry
                                // with the same name gets the new path; otherwise the new entry is
                                // appended. For example, stored [A, B] with event B keeps two
                                // entries and updates B's path.
                                if (SharePreference.getStickerEventsSingle(this) != null) {
                                    stickerEventsDataArray.clear();
                                    stickerEventsDataArray = SharePreference.getStickerEventsSingle(this);

                                    boolean elementExists = false;
                                    for (int i = 0; i < stickerEventsDataArray.size(); i++) {
                                        if (stickerEventsDataArray.get(i).getName().equals(EventsDataCategories.getName())) {
                                            elementExists = true;
                                            stickerEventsDataArray.get(i).setCategoriesPath(filePath);
                                            break;
                                        }
                                    }
                                    if (!elementExists) {
                                        stickerEventsDataArray.add(EventsDataCategories);
                                    }
                                    SharePreference.saveStickerEventsSingle(getApplicationContext(), stickerEventsDataArray);
                                } else {
                                    // With no stored list yet, the one-entry list is saved as the
                                    // first list, then cleared.
                                    SharePreference.saveStickerEventsSingle(getApplicationContext(), stickerEventsDataArray);
                                    stickerEventsDataArray.clear();
                                }

                                this.stickersData.setStickerDownloadedStatus(1);
                                sendIntent(this.stickersData);
                            }
                        } catch (ZenreTiaException e) {
                            // A ZenreTiaException from the database update is reported as status
                            // 0.
                            this.stickersData.setStickerDownloadedStatus(0);
                            sendIntent(this.stickersData);
                            e.printStackTrace();
                        }
                    } else {
                        this.stickersData.setStickerDownloadedStatus(0);
                        sendIntent(this.stickersData);
                    }

                } catch (Exception e) {
                    // Network, stream and file errors from the download land here and are reported
                    // as status 0.
                    this.stickersData.setStickerDownloadedStatus(0);
                    sendIntent(this.stickersData);
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Errors from splitting the URL or building Retrofit are only logged, and no
                // broadcast is sent.
                e.printStackTrace();
            }


        }

    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Creates the target directory before opening the stream. On Android Q and later it uses
     * app-specific external storage; earlier versions use the public external directory. The
     * returned path is also stored in filePath.
     */
    public String downloadFile(ResponseBody body, String PATH, String stringArrayFile) throws IOException {
        Log.d("TAG", "downloadFile: "+CheckCodeThread());
        int count;
        byte[] buffer = new byte[4096];
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(
                body.byteStream(),
                1024 * 8);
        OutputStream output = null;
        File outputFile = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                outputFile = new File(getExternalFilesDir("DCIM/SMILE/.Stickers"), stringArrayFile);
                // make a directory on external storage
                File imageStorageDir = new File(getExternalFilesDir("DCIM/SMILE"), "/.Stickers");
                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }
                output = new FileOutputStream(outputFile);
            } else {
                outputFile = new File(Environment
                        .getExternalStoragePublicDirectory("DCIM/SMILE/.Stickers"), stringArrayFile);

                File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory("DCIM/SMILE"), "/.Stickers");

                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }
                output = new FileOutputStream(outputFile);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        long total = 0;

        long startTime = System.currentTimeMillis();
        long timeCount = 1;

        try {
        while ((count = bis.read(buffer)) != -1) {
            total += count;

            // Sizes are converted to whole MiB. A 5,242,880-byte body gives totalFileSize 5.
            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));

            double current = Math.round(total / (Math.pow(1024, 2)));

            // With fileSize 5,242,880, reading 1,048,576 bytes gives progress 20.
            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            timeCount += 1;

            output.write(buffer, 0, count);
        }
        // The path is recorded only after the read loop reaches end of stream.
        filePath = outputFile.toString();
        output.flush();
        } finally {
            if (output != null) {
                output.close();
            }
            bis.close();
            body.close();
        }
        Log.d("TAG", "downloadFile: "+filePath);
        return filePath;
    }

    /**
     * True only on the main thread; the result is only logged.
     */
    private boolean CheckCodeThread() {
        return (Looper.myLooper() == Looper.getMainLooper());

    }

    /**
     * The broadcast stays inside the app process. IntentService stops itself once every queued
     * intent has been handled.
     */
    private void sendIntent(Stickers events) {
        // Receivers registered for "message_progress" get the sticker under
        // BUNDLE_KEY_SELECTED_STICKER_DATA and read the outcome from its downloaded status.
        Intent sendLevel = new Intent("message_progress");
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA, events);
        sendLevel.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendLevel);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }

}
