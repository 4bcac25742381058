/*
 * Takes one sticker category from the intent as a serializable StickerEventsData and walks its
 * stickers. For each sticker with a thumbnail URL whose local file does not exist yet, it enqueues
 * a WorkManager DownloadWorker job. It then records the expected local path on that sticker and in
 * the database at once. The file name is "<category name>_<index>.png". The first sticker's path
 * is also saved through SharePreference as the category's entry. Recording happens while the
 * worker job is only queued, not after it finishes.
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

import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickersData;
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

public class DownloadStickersThumbnailService extends IntentService {
    private static final String TAG = DownloadStickersThumbnailService.class.getSimpleName();

    private String filePath = "";
    private int totalFileSize;
    private ArrayList<String> downloadString;
    private StickerEventsData stickersData;
    private StickerEventsData EventsDataCategories;

    private ArrayList<StickerEventsData> stickerEventsDataArray = new ArrayList<>();
    private File outputFile = null;
    /**
     * Read from the extras; Bundle.getBoolean yields false when the key is absent.
     */
    private Boolean BUNDLE_KEY_IS_LAST_STICKER = false;

    public DownloadStickersThumbnailService() {
        super("Download Sticker Service");
    }



    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped without any work.
        if (intent != null) {
            getBundleData(intent);
        }


    }

    private void getBundleData(Intent intent) {
        Bundle extras = intent.getExtras();
        // Assumes the extras exist; the cast fails if the stored value is not a StickerEventsData.
        this.stickersData =(StickerEventsData) extras.getSerializable(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA_THUMBNAIL);

        BUNDLE_KEY_IS_LAST_STICKER = extras.getBoolean("BUNDLE_KEY_IS_LAST_STICKER");

        if (this.stickersData != null) {


              // The index i both names the thumbnail file and selects which sticker initDownload
              // updates.
              for (int i = 0; i < this.stickersData.getStickers().size(); i++) {
                  String thumbnail = this.stickersData.getStickers().get(i).getThumbnail();
                  String id = this.stickersData.getStickers().get(i).getId();

                    // Only null URLs are filtered here; initDownload skips empty ones.
                    if (thumbnail!=null) {

                        initDownload(thumbnail,id,i);

                          }
              }


        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void initDownload(String stickerImageUrl, final String stickerId,int   i) {

        // For category "Birthday" and index 2, the file is
        // ".../Thumbnail/Birthday/DCIM/SMILE/Stickers/Birthday_2.png" under app-specific external
        // storage.
        String thumbnailPath = getExternalFilesDir("Thumbnail/"+this.stickersData.getName()+"/" + "DCIM/SMILE/" + "Stickers") + "/";

       File file2 = new File(thumbnailPath+this.stickersData.getName()+"_"+i+".png");
           // An existing file skips both the download and the database update for that sticker.
           if (!file2.exists()){
                if (!AppUtil.isStringEmpty(stickerImageUrl)) {
                        new DownloadManager.Request(Uri.parse(stickerImageUrl));
                        // The worker receives the file name and the category name as "path", and
                        // it runs asynchronously.
                        startImageDownload(stickerImageUrl,this.stickersData.getName()+"_"+i+".png",   this.stickersData.getName());

                        // Built the same way as file2 so the stored path matches the existence
                        // check.
                        String filePath =thumbnailPath+this.stickersData.getName()+"_"+i+".png";

                        try {
                            Log.d("TAG", "initDownload: "+filePath);
                            if (!AppUtil.isStringEmpty(filePath)) {
                                try {
                                    stickersData.getStickers().get(i).getThumbnail();
                                    stickersData.getStickers().get(i).setStickerDownloadedThumbnail(filePath);

                                    // Only index 0 becomes the category entry saved through
                                    // SharePreference. The list is cleared afterwards, so it stays
                                    // empty between stickers.
                                    if (i==0){
                                        EventsDataCategories = new StickerEventsData();
                                        EventsDataCategories.setCategoriesPath(filePath);
                                        EventsDataCategories.setName(stickersData.getName());
                                        stickerEventsDataArray.add(EventsDataCategories);
                                        SharePreference.saveStickerEvents(getApplicationContext(), EventsDataCategories);
                                        stickerEventsDataArray.clear();
                                    }

                                    // A ZenreTiaException here is logged and the loop moves on to
                                    // the next sticker.
                                    new DbStickerAndFrameManager().updateStickerItemThumbnail(stickersData.getStickers().get(i));

                                } catch (ZenreTiaException e) {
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
     * Passes the values under the keys "fileUrl", "fileName" and "path" that DownloadWorker reads.
     * Each call enqueues a separate one-time request with no constraints and no unique name.
     */
    public void startImageDownload(String imageUrl,String fileName,String filePath) {
        Data inputData = new Data.Builder()
                .putString("fileUrl", imageUrl)
                .putString("fileName", fileName)
                .putString("path", filePath)
                .build();
        OneTimeWorkRequest downloadWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(inputData).build();
        WorkManager.getInstance(this).enqueue(downloadWorkRequest);

    }


    /**
     * File.delete removes a directory only when it is empty, so the cache-directory calls remove
     * nothing while files remain.
     */
    private void deleteOutputFile() {
        try {
            outputFile.getCanonicalFile().delete();
            outputFile.delete();

            getApplicationContext().getCacheDir().delete();

            getApplicationContext().getExternalCacheDir().delete();

        } catch (
                IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under "Thumbnail/<PATH>/DCIM/SMILE/.Frames". It uses app-specific external storage
     * from Android Q on and the public external directory before that.
     */
    private String downloadFile(ResponseBody body,String PATH, String stringArrayFile) throws IOException {
        Log.d("TAG", "downloadFile: ");
        int count;
        byte[] buffer = new byte[4096];
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(
                body.byteStream(),
                1024 * 8);
        OutputStream output = null;
        File outputFile=null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                 outputFile = new File(getExternalFilesDir("Thumbnail/" + PATH + "/DCIM/SMILE/.Frames"), stringArrayFile);
                // make a directory on external storage
                File imageStorageDir = new File(getExternalFilesDir("DCIM/SMILE"), "/.Frames");
                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }
                output = new FileOutputStream(outputFile);
            } else {
                 outputFile = new File(Environment
                        .getExternalStoragePublicDirectory("Thumbnail/" + PATH + "/DCIM/SMILE/.Frames"), stringArrayFile);

                File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory("DCIM/SMILE"), "/.Frames");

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

        while ((count = bis.read(buffer)) != -1) {
            total += count;

            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));

            double current = Math.round(total / (Math.pow(1024, 2)));

            // With fileSize 2,097,152, reading 524,288 bytes gives progress 25.
            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            timeCount += 1;

            output.write(buffer, 0, count);
        }
        // Stores the written path in the field as well as returning it.
        filePath = outputFile.toString();
        output.flush();
        output.close();
        bis.close();

        return filePath;
    }

    /**
     * Broadcasts a Borders object under the border data key on "message_progress", then calls
     * stopSelf.
     */
    private void sendIntent(Borders events){
        Intent sendLevel = new Intent("message_progress");
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA, events);
        sendLevel.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendLevel);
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
