/*
 * Queues background downloads of the thumbnail images for the frames of one frame event and
 * records where each thumbnail will be stored on disk. getBundleData reads the event from a
 * Serializable extra and calls initDownload for each frame that has a non-null thumbnail URL and
 * id, passing the frame's index. initDownload skips frames whose target PNG already exists. For
 * the others it enqueues a WorkManager job through startImageDownload and, without waiting for the
 * job, stores the expected path on the frame and in the database, and for the first frame in
 * preferences.
 */
package com.zenretia.controller.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.helper.DownloadWorker;
import com.zenretia.controller.helper.SharePreference;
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

import okhttp3.ResponseBody;

public class DownloadFrameThumbnailService extends IntentService {

    private static final String TAG = "DownloadFrameService";
    private ArrayList<String> downloadString;

    private int totalFileSize;
    /**
     * The event whose frames are processed; it is set for each intent and read by initDownload for
     * its name and frame list.
     */
    private FrameEventsData stickersData;
    private FrameEventsData frameEventsDataCategories;
    private String filePath="";
    private ArrayList<FrameEventsData> FrameEventsDataArray = new ArrayList<>();
    private File outputFile = null;
    /**
     * Set from the boolean extra of the same name; Bundle.getBoolean gives false when that extra
     * is absent.
     */
    private Boolean BUNDLE_KEY_IS_LAST_FRAME = false;


    public DownloadFrameThumbnailService() {
        super("Download Sticker Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the system restarts the service; such an
        // intent is ignored.
        if (intent != null) {
            getBundleData(intent);
        }
    }



    private void getBundleData(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Unlike the frame service, this reads a Serializable FrameEventsData under the thumbnail
        // key; the cast fails if another type is stored there.
        stickersData = (FrameEventsData) bundle.getSerializable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA_THUMBNAIL);
        BUNDLE_KEY_IS_LAST_FRAME = bundle.getBoolean("BUNDLE_KEY_IS_LAST_FRAME");


        if (stickersData != null) {
        // Frames with a null thumbnail URL or id are skipped, but every frame keeps its own index,
        // so file names follow the frame positions.
        for (int i =0;i < stickersData.getFrames().size();i++) {
            String url = stickersData.getFrames().get(i).getThumbnail();
            String id = stickersData.getFrames().get(i).getId();
                if (!(url == null) && !(id == null)){

                    initDownload(url, id,i);
                }

        }


     }

    }


    /**
     * The worker receives the URL, the file name and the event name under the keys "fileUrl",
     * "fileName" and "path".
     */
    public void startImageDownload(String imageUrl, String name,String path) {
        Data inputData = new Data.Builder()
                .putString("fileUrl", imageUrl)
                .putString("fileName", name)
                .putString("path", path)
                .build();

        OneTimeWorkRequest downloadWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(inputData)
                .build();

        // WorkManager runs the request in the background on its own schedule and keeps it queued
        // even after this service stops.
        WorkManager.getInstance(this).enqueue(downloadWorkRequest);

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private void initDownload(final String url, final String key, int position) {
        //   begin download
        Log.d(TAG, "initDownload: " + url);
        // For event name "Diwali" and position 2 this is Diwali_2.png inside
        // getExternalFilesDir("Thumbnail/Diwali/DCIM/SMILE/Frames").
        File file = new File (getExternalFilesDir("Thumbnail/"+stickersData.getName()+"/DCIM/SMILE/Frames") + "/" +stickersData.getName()+"_"+position+".png");



        // An existing thumbnail file means the frame was handled before, so it is neither
        // downloaded again nor recorded again.
        if(!file.exists()) {

            if (!AppUtil.isStringEmpty(url)) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                startImageDownload(url,stickersData.getName()+"_"+position+".png", stickersData.getName());


                try {

                    // The same path as the file above is recorded right after the work is
                    // enqueued, so the database and preferences can point to it before the worker
                    // has written the file.
                    String newfilePath = getExternalFilesDir("Thumbnail/"+stickersData.getName()+"/DCIM/SMILE/Frames") + "/" +stickersData.getName()+"_"+position+".png";
                    Log.d("TAG", "initDownload: " + newfilePath);

                    if (!AppUtil.isStringEmpty(newfilePath)) {
                        try {

                            String oldthumbnail = stickersData.getFrames().get(position).getThumbnail();
                            stickersData.getFrames().get(position).setFrameDownloadedThumbnail(newfilePath);

                            // Only the first frame adds a preference entry, pairing the event name
                            // with its thumbnail path; the list is cleared afterwards, so each
                            // save passes a single entry.
                            if (position==0){
                                frameEventsDataCategories = new FrameEventsData();
                                frameEventsDataCategories.setCategoriesPath(newfilePath);
                                frameEventsDataCategories.setName(stickersData.getName());
                                FrameEventsDataArray.add(frameEventsDataCategories);
                                SharePreference.saveFrameEvents(getApplicationContext(), FrameEventsDataArray);
                                FrameEventsDataArray.clear();
                            }

                            DbStickerAndFrameManager dbStickerAndFrameManager = new DbStickerAndFrameManager();
                            // Writes the frame, now holding its local thumbnail path, to the
                            // database together with its index.
                            dbStickerAndFrameManager.updateFrameItemThumbnail(stickersData.getFrames().get(position),position);

                        } catch (ZenreTiaException e) {
                            // Errors are logged per frame, and the loop in getBundleData goes on
                            // with the next frame.
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Deletes outputFile by its canonical and its given path, then tries to delete the cache
     * directories, which File.delete removes only when they are empty.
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

    /**
     * Writes the body under Thumbnail/<path>/DCIM/SMILE/.Frames and returns the full file path;
     * with no finally block, an exception from the copy loop passes straight to the caller.
     */
    private String downloadFile(ResponseBody body, String path, String fileName) throws IOException {

        Log.d(TAG, "downloadFile: ");
        int count;
        byte data[] = new byte[1024 * 4];
        long fileSize = body.contentLength();
        InputStream inputStream = new BufferedInputStream(body.byteStream(), 1024 * 8);
        File file = null;
        OutputStream outputStream = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                file = new File(getExternalFilesDir("Thumbnail/"+path+"/DCIM/SMILE/.Frames"), fileName);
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
                file = new File(Environment.getExternalStoragePublicDirectory("Thumbnail/"+path+"/DCIM/SMILE/.Frames"), fileName);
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
        while ((count = inputStream.read(data)) != -1) {
            total += count;
            // For fileSize 4,194,304 and total 1,048,576, totalFileSize is 4, current is 1 and
            // progress is 25; these values are only logged.
            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
            double current = Math.round(total / (Math.pow(1024, 2)));

            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            outputStream.write(data, 0, count);
            Log.d(TAG, "downloadFile: " + currentTime);
            Log.d(TAG, "downloadFile: " + progress);
            Log.d(TAG, "downloadFile: " + current);
        }
        filePath = file.toString();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        Log.e(TAG, "downloadFile: " + filePath);
        return filePath;
    }


    /**
     * Send the download status message to notify the users.
     *
     * @param stickersData
     */
    private void sendIntent(Borders stickersData) {
        Intent intent = new Intent("message_progress");
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA, stickersData);
        intent.putExtras(bundle);

        LocalBroadcastManager.getInstance(DownloadFrameThumbnailService.this).sendBroadcast(intent);
        stopSelf();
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
