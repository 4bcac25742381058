/*
 * Downloads one frame image named by a Borders extra, saves it to device storage, records its
 * local path in the database and in a list of frame events kept in preferences, and reports the
 * result by local broadcast. onHandleIntent passes the intent to getBundleData, which calls
 * initDownload only when the border has a non-empty image URL. initDownload fetches the file
 * synchronously through Retrofit and passes the body to downloadFile, which copies it to disk. It
 * then updates the database and preferences, and sendIntent broadcasts the border with a
 * downloaded status of 1 or 0. The fields hold per-intent state that each new intent overwrites;
 * IntentService handles intents one at a time.
 */
package com.zenretia.controller.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.interfaces.DownloadInterface;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.model.Borders;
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

public class DownloadFrameService extends IntentService {

    private static final String TAG = "DownloadFrameService";
    private ArrayList<String> downloadString;

    /**
     * Size of the current response in whole mebibytes, recomputed on every read in downloadFile;
     * for example 3,500,000 bytes gives 3.
     */
    private int totalFileSize;
    private Borders stickersData;
    private FrameEventsData frameEventsDataCategories;
    /**
     * downloadFile sets this path of the last written file and initDownload stores the return
     * value here again; an empty value means nothing was saved.
     */
    private String filePath="";
   private File outputFile = null;
    /**
     * Working list of name and path entries for frame events; it is replaced by the list from
     * preferences whenever one is stored.
     */
    private ArrayList<FrameEventsData> FrameEventsDataArray = new ArrayList<>();

    public DownloadFrameService() {
        super("Download Sticker Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, so the blocking network call and
        // file copy stay off the main thread; the intent must carry extras, because getBundleData
        // reads them without a null check.
        getBundleData(intent);
    }

    private void getBundleData(Intent intent) {
        Bundle bundle = intent.getExtras();
        stickersData = bundle.getParcelable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA);
        // A missing border or an empty image URL ends the intent without any broadcast.
        if (stickersData != null && !TextUtils.isEmpty(stickersData.getFrameImageUrl()))
            initDownload(stickersData.getFrameImageUrl(), stickersData.getFrameId());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegating unchanged keeps IntentService's handling, which queues the intent for the
        // worker thread.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * The frame image URL passed from getBundleData is split into a base URL and a request path
     * below.
     */
    private void initDownload(final String frameImageUrl, final String stickerId) {
        //   begin download
        Log.d(TAG, "initDownload: " + frameImageUrl);
        // Timeouts are one minute to connect, 30 seconds per read and 15 seconds per write; the
        // interceptor rebuilds the request with nothing changed, so it goes out exactly as
        // Retrofit formed it.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request.Builder requestBuilder = originalRequest.newBuilder();
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                }).build();
        if (!AppUtil.isStringEmpty(frameImageUrl)) {
            try {
                String baseUrl = AppUtil.getBaseUrlFromUrl(frameImageUrl);
                // fileName is used both as the Retrofit request path and as the name of the
                // saved file.
                String fileName = AppUtil.getFileNameFromUrl(frameImageUrl);
                Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(client);
                Retrofit retrofit = builder.build();
                DownloadInterface downloadService = retrofit.create(DownloadInterface.class);
                // The call is executed synchronously below, which blocks the worker thread until
                // the whole response has been received or has failed.
                Call<ResponseBody> call = downloadService.downloadFiles(fileName);
                ResponseBody responseBody = null;
                try {
                    // Both branches execute the call the same way and differ only in the folder
                    // string passed; downloadFile chooses its own directory from SDK_INT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        responseBody = call.execute().body();
                        // Retrofit gives a null body for an unsuccessful HTTP response;
                        // requireNonNull turns that into an exception, which the catch below
                        // reports as status 0.
                        filePath = downloadFile(Objects.requireNonNull(responseBody), "DCIM/SMILE/Frames", fileName);
                    }else {
                        responseBody = call.execute().body();
                        filePath = downloadFile(Objects.requireNonNull(responseBody), "DCIM/SMILE/.Frames", fileName);
                    }
                    Log.d("TAG", "initDownload: " + filePath);
                    if (!AppUtil.isStringEmpty(filePath)) {
                        try {
                            stickersData.setFrameDownloadedImageUrl(filePath);
                            DbStickerAndFrameManager dbStickerAndFrameManager = new DbStickerAndFrameManager();
                            long isSaved = dbStickerAndFrameManager.updateFrameItem(stickersData);
                            // Preferences are updated and a broadcast is sent only when the
                            // database update returns exactly 1; any other result ends the intent
                            // silently.
                            if (isSaved == 1) {
                                // Builds a single entry pairing the border's event name with the
                                // saved file path.
                                FrameEventsDataArray.clear();
                                frameEventsDataCategories = new FrameEventsData();
                                frameEventsDataCategories.setCategoriesPath(filePath);
                                frameEventsDataCategories.setName(stickersData.getFrameEventName());
                                FrameEventsDataArray.add(frameEventsDataCategories);

                                // The stored list is updated in place: the first entry with the
                                // same name gets the new path, otherwise the entry is appended.
                                // For example, stored [A:p1, B:p2] with event B and path p3
                                // becomes [A:p1, B:p3], while event C gives [A:p1, B:p2, C:p3].
                                if (SharePreference.getFrameEventsSingle(this)!=null){
                                    boolean isPresent =false;
                                    FrameEventsDataArray.clear();
                                    FrameEventsDataArray = SharePreference.getFrameEventsSingle(this);
                                    for (int i = 0; i < FrameEventsDataArray.size(); i++) {
                                        if (FrameEventsDataArray.get(i).getName().equals(frameEventsDataCategories.getName())){
                                            isPresent = true;
                                            FrameEventsDataArray.get(i).setCategoriesPath(filePath);
                                            break;
                                        }
                                    }

                                    if (!isPresent)
                                    FrameEventsDataArray.add(frameEventsDataCategories);

                                    SharePreference.saveFrameEventsSingle(getApplicationContext(), FrameEventsDataArray);

                                }else {
                                    // Nothing is stored yet, so the one-entry list becomes the
                                    // saved list; it is cleared afterwards so the next intent
                                    // starts empty.
                                    SharePreference.saveFrameEventsSingle(getApplicationContext(), FrameEventsDataArray);
                                    FrameEventsDataArray.clear();
                                }
                                // Status 1 is set only after the file, the database and the
                                // preferences have all been written.
                                stickersData.setFrameDownloadedStatus(1);
                                sendIntent(stickersData);
                            }
                        } catch (ZenreTiaException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty path means downloadFile saved nothing; the border is reported
                        // with status 0.
                        stickersData.setFrameDownloadedStatus(0);
                        sendIntent(stickersData);
                    }

                } catch (Exception e) {
                    stickersData.setFrameDownloadedStatus(0);
                    sendIntent(stickersData);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes outputFile by its canonical and its given path, then tries to delete the internal
     * and external cache directories, which File.delete removes only when they are empty.
     */
    private void deleteOutputFile() {
        try {
            outputFile.getCanonicalFile().delete();
            outputFile.delete();
            getApplicationContext().getCacheDir().delete();
            getApplicationContext().getExternalCacheDir().delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String downloadFile(ResponseBody body, String path, String fileName) throws IOException {

        Log.d(TAG, "downloadFile: ");
        int count;
        // Reads 4 KiB at a time from a stream with an 8 KiB buffer.
        byte data[] = new byte[1024 * 4];
        long fileSize = body.contentLength();

        InputStream inputStream = new BufferedInputStream(body.byteStream(), 1024 * 8);
        File file = null;
        OutputStream outputStream = null;
        // From Android Q the file goes into the app-specific external files folder; on earlier
        // versions it goes into the shared external storage folder of the same relative name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                file = new File(getExternalFilesDir("DCIM/SMILE/.Frames"), fileName);
                // dir is the same folder as the file's parent and is created before the stream
                // opens, because FileOutputStream cannot create missing directories.
                File dir = new File(getExternalFilesDir("DCIM/SMILE"), "/.Frames");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                outputStream = new FileOutputStream(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                file = new File(Environment.getExternalStoragePublicDirectory("DCIM/SMILE/.Frames"), fileName);
                File dir = new File(Environment.getExternalStoragePublicDirectory("DCIM/SMILE"), "/.Frames");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                outputStream = new FileOutputStream(file);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long total = 0;
        long startTime = System.currentTimeMillis();
        try {
        while ((count = inputStream.read(data)) != -1) {
            total += count;
            // For fileSize 2,097,152 and total 1,048,576 after some reads, totalFileSize is 2,
            // current is 1 and progress is 50; these values are only logged.
            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
            double current = Math.round(total / (Math.pow(1024, 2)));

            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            outputStream.write(data, 0, count);
            Log.d(TAG, "downloadFile: " + currentTime);
            Log.d(TAG, "downloadFile: " + progress);
            Log.d(TAG, "downloadFile: " + current);
        }
        // filePath is set only after the whole body has been copied, so a failed copy leaves the
        // earlier value in place.
        filePath = file.toString();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        } finally {
            body.close();
            inputStream.close();
            if (outputStream != null) outputStream.close();
        }
        Log.e(TAG, "downloadFile: " + filePath);
        return filePath;
    }


    /**
     * Send the download status message to notify the users.
     *
     * @param stickersData
     */
    private void sendIntent(Borders stickersData) {
        // The border carries the status set by the caller. IntentService stops itself once every
        // queued intent has been handled.
        Intent intent = new Intent("message_progress");
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA, stickersData);
        intent.putExtras(bundle);

        // LocalBroadcastManager delivers the "message_progress" intent only to receivers
        // registered within this app's process.
        LocalBroadcastManager.getInstance(DownloadFrameService.this).sendBroadcast(intent);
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
