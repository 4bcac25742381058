/*
 * Downloads remote images into local storage on AsyncTask threads while a progress dialog shows,
 * then reports the resulting local paths to a DownloadingListener on the main thread. Paths
 * without "https" pass through unchanged, so the listener can get a list that mixes given paths
 * and saved ones. Both methods return null at once, and the result arrives only through the
 * listener.
 */
package com.zenretia.controller.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenretia.controller.model.Gallery;
import com.obrara.socialmedia.common.UIUtil;
import com.obrara.socialmedia.instagramphotopicker.InstagramMediaRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadManager {
    public static DownloadingListener listener;

    public static String downloadURL(final ArrayList<Gallery> originalUrl, final String subDirectory, final Context context, final DownloadingListener listener) throws IOException {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            Dialog dialog;
            // Holds the last failure seen. Any one failure sends onDownloadFail instead of the
            // list, even if other images were saved.
            Exception exception;
            ArrayList<String> adjustedUrls = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                dialog = UIUtil.showProgressDialog(context);
            }

            @Override
            protected void onPostExecute(ArrayList<String> s) {
                UIUtil.dismissDialog(dialog);
                if (exception != null) {
                    listener.onDownloadFail(exception);
                } else {
                    listener.onDownloadComplete(adjustedUrls);
                }
            }

            @Override
            protected ArrayList<String> doInBackground(Void... voids) {
                // The loop does not stop on a failure. A failed item is left out of adjustedUrls,
                // the remaining items are still tried, and the rest keep their input order.
                for (Gallery url : originalUrl) {
                    try {
                        // The test is a substring match, so any path containing "https" anywhere
                        // is fetched.
                        if (url.getFilePath().contains("https")) {
                            Bitmap bitmap = null;
                            try {
                                URL url_value = new URL(url.getFilePath());
                                URLConnection connection = url_value.openConnection();
                                InputStream inputStream = connection.getInputStream();
                                try {
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }
                                String path = url.getFilePath();
                                int lastIndex = path.lastIndexOf("/");
                                path = path.substring(lastIndex);
                                String urlReterns = InstagramMediaRequest.saveImageIntoSD(bitmap, "/ZenreTiaImages/Google" + subDirectory, path, context);
                                adjustedUrls.add(urlReterns);
                            }
                            catch (MalformedURLException e) {
                                exception = e;
                                e.printStackTrace();
                            } catch (Exception e) {
                                exception = e;
                                e.printStackTrace();
                            }
                        }
                        else {
                            adjustedUrls.add(url.getFilePath());
                        }
                    }
                    catch (Exception e) {
                        exception = e;
                        e.printStackTrace();
                    }
                }
                return adjustedUrls;
            }
        }.execute();
        return null;
    }

    public static String downloadSingleURL(final String originalUrl, final String fileName, final String rootDir, final Context context, final DownloadingListener listener) throws IOException {
        // Unlike downloadURL, this task has no failure path to the listener. After a caught error
        // adjustedUrls stays empty, and onDownloadComplete receives an empty list.
        new AsyncTask<Void, Void, ArrayList<String>>() {
            Dialog dialog;
            ArrayList<String> adjustedUrls = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                dialog = UIUtil.showProgressDialog(context);
            }

            @Override
            protected void onPostExecute(ArrayList<String> s) {
                UIUtil.dismissDialog(dialog);
                // Reads the field rather than the parameter s; both are the same list, returned by
                // doInBackground.
                listener.onDownloadComplete(adjustedUrls);
            }

            @Override
            protected ArrayList<String> doInBackground(Void... voids) {
                if (originalUrl.contains("https")){
                    Bitmap bitmap = null;
                    try {
                        URL url_value = new URL(originalUrl);
                        URLConnection connection = url_value.openConnection();
                        InputStream inputStream = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        String urlReterns ="";
                        String path = "";
                        String fileNameToSave = "";
                        try{
                            // For a null fileName the first call throws, and the catch below
                            // builds the fallback name. For any non-null name this condition is
                            // false, so only the empty-string branch below builds the fallback.
                            if (fileName.equals(null) && fileName == null && fileName.isEmpty()) {
                                fileNameToSave = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, originalUrl.lastIndexOf("/") + 11);
                                fileNameToSave = fileNameToSave + ".JPG";
                            } else if (fileName.equals("")) {
                                fileNameToSave = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, originalUrl.lastIndexOf("/") + 11);
                                fileNameToSave = fileNameToSave + ".JPG";
                            } else {
                                fileNameToSave = fileName;
                            }
                        }catch (Exception e) {
                            fileNameToSave = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, Math.min(originalUrl.lastIndexOf("/") + 11, originalUrl.length()));
                            fileNameToSave = fileNameToSave + ".JPG";
                        }
                        // The directory depends on which word rootDir contains, tested in this
                        // order. For Instagram, the chosen file name is replaced by the last URL
                        // segment with its leading slash.
                        if(rootDir.contains("Google")) {
                            path = "/ZenreTiaImages/Google";
                        }else if(rootDir.contains("Instagram")) {
                            path = originalUrl;
                            int lastIndex = path.lastIndexOf("/");
                            fileNameToSave = path.substring(lastIndex);
                            path = "/Smile/Instagram";
                        }
                        else {
                            // File name is the last path segment up to the query string
                            try {
                                path = originalUrl;
                                int start = path.lastIndexOf("/");
                                int end = path.indexOf("?");
                                // Takes the segment from the last "/" up to the first "?", slash
                                // included. With no "?", end is -1, substring throws, and the name
                                // chosen above is kept.
                                fileNameToSave = path.substring(start, end);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            path = "/ZenreTiaImages/Facebook";
                        }
                        urlReterns = InstagramMediaRequest.saveImageIntoSD(bitmap, path, fileNameToSave, context);
                        adjustedUrls.add(urlReterns);
                    }
                    catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    adjustedUrls.add(originalUrl);
                }
                return adjustedUrls;
            }
        }.execute();
        return null;
    }


    public interface DownloadingListener {
        void onDownloadFail(Exception exception);
        void onDownloadComplete(ArrayList<String> path);
    }
}
