/*
 * Saves bitmaps to shared storage, downloads single images from URLs, and decodes, rotates and
 * downsamples images from URIs, file paths and Base64 strings. On API 29 and later, saved images
 * go through MediaStore rows that stay pending until the PNG is written. On older versions, files
 * are written under external storage directly, with an optional media-scan broadcast. Three
 * download paths share one rule: when the network is up, a URL containing "https" is fetched with
 * decodeUrl and stored by saveImageIntoSD, and any other string is returned unchanged. They differ
 * in threading: downloadSingleURLS posts from its own executor to the main looper,
 * downloadSingleURL runs the inner AsyncTask, and the loadCollageImageAsyncTask method runs
 * doInBackground on an executor. The static listener must be set before an inner task is
 * constructed, since the task copies it then; the outer onPostExecute reads it only at callback
 * time.
 */
package com.zenretia.controller.dropbox;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUtil;
import com.obrara.socialmedia.instagramphotopicker.InstagramMediaRequest;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaManager {

    static final String TAG = "MediaManager";
    /**
     * Written on the executor thread by the loadCollageImageAsyncTask method and then read on the
     * main thread in the posted Runnable; each call overwrites it, so overlapping calls on one
     * instance share this field.
     */
    ArrayList<String> adjustedUrls;
    private String subDirectory, albumName;
    /**
     * Static, so one listener is shared by all instances; each AsyncTask below keeps its own copy.
     */
    public static DownloadingListener listener;
    private Context context;
    /**
     * Both fields are replaced with fresh objects on every call to the loadCollageImageAsyncTask
     * method; no earlier executor or handler is kept.
     */
    private Handler handlerUi;
    private ExecutorService executorsBack;
    /**
     * Callbacks for the download paths. downloadSingleURLS and the inner task deliver them on the
     * main thread, while the outer doInBackground calls onDownloadFail on whatever thread runs it.
     */
    public interface DownloadingListener {
        void onDownloadComplete(ArrayList<String> uriArrayList);

        void onDownloadFail(Exception e);
    }

    private Dialog dialog;


    /**
     * Writes the bitmap as a PNG and returns a file path for it. On API 29+ the path is read back
     * from the MediaStore row under DCIM/albumName, and showImatgeStatus is not used. Below API 29
     * the file goes to the external storage root plus albumName, without DCIM, and a media scan is
     * broadcast only when showImatgeStatus is true.
     */
    public static String saveImageToFile(Context context, Bitmap finalBitmap, boolean showImatgeStatus,String albumName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "SMILE"+ AppUtil.getUniqueId());
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM +"/"+albumName);
            // Marking the row pending while the bytes are written keeps other apps from seeing a
            // half-written image; it is cleared only after the stream is closed.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);
            Uri imageUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri uri = context.getContentResolver().insert(imageUri, contentValues);
            if (uri != null) {
                try {
                    saveImageToStream(finalBitmap, context.getContentResolver().openOutputStream(uri));
                    // The Video constant names the same is_pending column as
                    // MediaColumns.IS_PENDING, so this clears the flag set above; the update then
                    // rewrites every value in contentValues.
                    contentValues.put(MediaStore.Video.Media.IS_PENDING, false);
                    context.getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when insert returned null, in which case the lookup fails inside
            // getRealPathFromURI and its catch supplies the result.
            return getRealPathFromURI(context, uri);
        } else {
            //Folder Creation
            File smileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+albumName);
            if (!smileDirectory.exists()) {
                smileDirectory.mkdirs();
            }
            FileOutputStream outStream = null;
            String uniqueId = AppUtil.getUniqueId();
            // The unique id from AppUtil keeps repeated saves into the same folder from replacing
            // each other.
            File file = new File(smileDirectory, "Smile" + uniqueId + ".png");
            Log.d(TAG, "saveImageToFile: "+file.getAbsolutePath());
            try {
                outStream = new FileOutputStream(file);
                // Quality is ignored for PNG, which is lossless, so 85 here and 100 in
                // saveImageToStream give the same encoding.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream);
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Below API 29 no MediaStore row exists, so the scan broadcast is the only way the
            // gallery learns of the file.
            if (showImatgeStatus)
                galleryAddPic(file, context);

            return file.getAbsolutePath();
        }
    }

    /**
     * Queries the DATA column of the first row of contentUri. Any exception, including a null
     * cursor or an empty result, is caught and an empty string is returned; the cursor is closed
     * in every case.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Compresses to PNG and closes the stream; a null stream is skipped, and any exception during
     * writing is printed and swallowed, so the caller cannot tell a failed write from a good one.
     */
    private static void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as saveImageToFile, but with a fixed album folder and a "SmileAR" name prefix.
     * Here both branches place the file under DCIM, because the DCIM segment is part of the fixed
     * folder rather than added by the API 29 branch.
     */
    public static String saveARImageToFile(Context context, Bitmap finalBitmap, boolean showImatgeStatus) {

        String albumName = "DCIM/SMILE";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "SmileAR"+ AppUtil.getUniqueId());
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, albumName);
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);
            Uri imageUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri uri = context.getContentResolver().insert(imageUri, contentValues);
            if (uri != null) {
                try {
                    saveImageToStream(finalBitmap, context.getContentResolver().openOutputStream(uri));
                    contentValues.put(MediaStore.Video.Media.IS_PENDING, false);
                    context.getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return getRealPathFromURI(context, uri);
        } else {
            //Folder Creation
            File smileDirectory = new File(Environment.getExternalStorageDirectory(), albumName);
            if (!smileDirectory.exists()) {
                smileDirectory.mkdirs();
            }
            FileOutputStream outStream = null;
            String uniqueId = AppUtil.getUniqueId();
            File file = new File(smileDirectory, "SmileAR" + uniqueId + ".png");

            try {
                outStream = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream);
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (showImatgeStatus)
                galleryAddPic(file, context);

            return file.getAbsolutePath();
        }
    }

    /**
     * Broadcasts a file URI so the media scanner indexes the new file; used only on the pre-API 29
     * branches.
     */
    private static void galleryAddPic(File file, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }

    /** Downloads and decodes the image at url; null when it doesn't decode. The connection is closed either way. */
    public static Bitmap decodeUrl(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private static String fileNameFromUrl(String url) {
        int end = url.indexOf("?");
        return url.substring(url.lastIndexOf("/"), end < 0 ? url.length() : end);
    }

    /**
     * Runs one download on a new single-thread executor and returns at once; the throws clause is
     * never reached, because all work happens inside the lambda. The listener argument, not the
     * static field, receives exactly one callback on the main looper. That callback is either
     * onDownloadComplete with a one-element list or onDownloadFail for a network, URL or I/O
     * error.
     */
    public static void downloadSingleURLS(String albumName,String originalUrl, String subDirectory, Context context, final DownloadingListener listener) throws IOException {
        ArrayList<String> uris = new ArrayList<>();
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executorService.execute(() -> {
                    if (DeviceManager.isNetworkAvailable()) {
                        try {
                            // A substring test: any string containing "https" anywhere is treated
                            // as a remote image, and anything else, such as a local path, is
                            // passed through as the result.
                            if (originalUrl.contains("https")) {
                                URL url = new URL(originalUrl);
                                Bitmap bitmap = decodeUrl(url);
                                // A non-empty albumName is used as the saved file's name;
                                // otherwise the name comes from the URL, including its leading
                                // slash.
                                String fileName =AppUtil.isStringEmpty(albumName)?fileNameFromUrl(originalUrl):albumName;
                                String imagePath = InstagramMediaRequest.saveImageIntoSD(bitmap, subDirectory, fileName, context);
                                Log.d("FileName:", ">>" + imagePath);
                                uris.add(imagePath);
                            } else {
                                uris.add(originalUrl);
                            }
                            handler.post(() -> listener.onDownloadComplete(uris));
                            // Only this one task was submitted, so shutting down lets the
                            // executor's thread end once the lambda returns.
                            executorService.shutdown();
                        } catch (MalformedURLException e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadFail(e);
                                }
                            });
                            e.printStackTrace();
                            if (!executorService.isShutdown()) {
                                executorService.shutdown();

                            }
                        } catch (IOException e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadFail(e);
                                }
                            });
                            e.printStackTrace();
                            if (!executorService.isShutdown()) {
                                executorService.shutdown();
                            }
                        }
                    } else {
                        // Reported as a plain Exception with a message, so listeners cannot tell
                        // it from other failures by type.
                        Exception e = new Exception("No network available");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFail(e);
                            }
                        });
                        if (!executorService.isShutdown()) {
                            executorService.shutdown();

                        }
                    }
                }
        );

    }

    /**
     * Reports through the inner AsyncTask, whose copy of the listener is taken when it is
     * constructed below; execute() uses AsyncTask's default serial executor.
     */
    public void downloadSingleURL(String albumName,final String originalUrl, final String subDirectory, final Context context, final DownloadingListener listener) {

        // The listener is kept in a static field shared by every MediaManager; the task copies it
        // when created, so each caller receives its own task's callbacks.
        MediaManager.listener = listener;
        // Gson serialises the string with quotes and JSON escapes, so the log line shows the exact
        // characters of the URL.
        Log.d(TAG, "originalUrl : " + new Gson().toJson(originalUrl));

        // Must come after the static assignment above, since the task's field initializer reads
        // MediaManager.listener during this constructor.
        loadCollageImageAsyncTask loadImager = new loadCollageImageAsyncTask(originalUrl, subDirectory, albumName, context);
        loadImager.execute();
    }

    /**
     * Shares its name with the inner class but is a method: it runs the outer doInBackground on a
     * new executor and stores the list in adjustedUrls. It then posts onPostExecute to the main
     * thread, which reports to whichever static listener is set when that Runnable runs.
     */
    public void loadCollageImageAsyncTask(String url, String subDirectory, String albumName, Context context) {

        executorsBack = Executors.newSingleThreadExecutor();
        handlerUi = new Handler(Looper.getMainLooper());
        executorsBack.execute(() -> {
            adjustedUrls = doInBackground(url, subDirectory, albumName, context);
            Log.d(TAG, "adjustedUrls: " + new Gson().toJson(adjustedUrls));
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "handle adjustedUrls: " + new Gson().toJson(adjustedUrls));
                    onPostExecute(adjustedUrls);
                }
            });
        });
        // Shutdown right after execute still lets the submitted task run to completion; it only
        // stops this executor from accepting more work.
        executorsBack.shutdown();
    }


    /**
     * Reads the static listener at call time, so a downloadSingleURL call made meanwhile redirects
     * this result to its own listener.
     */
    protected void onPostExecute(ArrayList<String> uris) {
        listener.onDownloadComplete(uris);
    }

    protected void onPreExecute(Disposable disposable) {
    }

    /**
     * Same fetch-or-pass-through rule as the inner task, but failures go straight to the static
     * listener on the calling thread. The returned list is empty after a failure and holds one
     * entry otherwise.
     */
    protected   ArrayList<String>  doInBackground(final String originalUrl, String subDirectory, String albumName, Context context) {
        ArrayList<String> uris = new ArrayList<>();
        if (DeviceManager.isNetworkAvailable()) {
            try {
                if (originalUrl.contains("https")) {
                    URL url = new URL(originalUrl);
                    Bitmap bitmap = decodeUrl(url);
                    String fileName =AppUtil.isStringEmpty(albumName)?fileNameFromUrl(originalUrl):albumName;
                    String imagePath = InstagramMediaRequest.saveImageIntoSD(bitmap, subDirectory, fileName, context);
                    Log.d(TAG, ">>" + imagePath);
                    if (!uris.contains(imagePath))
                        uris.add(imagePath);
                } else {
                    String image = originalUrl;
                    if (!uris.contains(image))
                        uris.add(image);
                }
            } catch (MalformedURLException e) {

                listener.onDownloadFail(e);
                e.printStackTrace();
            } catch (IOException e) {

                listener.onDownloadFail(e);
                e.printStackTrace();
            }

        } else {
            Exception e = new Exception("No network available");
            listener.onDownloadFail(e);

        }
        Log.d(TAG, "doInBackground: " + new Gson().toJson(uris));
        return uris;

    }

    /**
     * An inner, non-static class, so each task also holds a reference to its MediaManager. Results
     * and failures are delivered in onPostExecute on the main thread.
     */
    public class loadCollageImageAsyncTask extends AsyncTask<Void, Void,  ArrayList<String>> {
        /**
         * Copied when the task is constructed, so later writes to the static field do not change
         * which listener this task reports to.
         */
        DownloadingListener listener = MediaManager.listener;
        String originalUrl;
        String subDirectory,albumName;
        Context context;
        /**
         * Set only in doInBackground and read in onPostExecute; AsyncTask makes values written in
         * the background step visible to the result step. A non-null value makes onPostExecute
         * skip the list.
         */
        Exception failure;

        loadCollageImageAsyncTask(String originalUrl, String subDirectory, String albumName, Context context) {
            this.originalUrl = originalUrl;
            this.subDirectory = subDirectory;
            this.albumName = albumName;
            this.context = context;
        }

        @Override
        protected  ArrayList<String>  doInBackground(Void... voids) {
            ArrayList<String> uris = new ArrayList<>();
            if (DeviceManager.isNetworkAvailable()) {
                try {
                    if (originalUrl.contains("https")) {
                        URL url = new URL(originalUrl);
                        Log.d(TAG, "doInoriginalUrl: " + new Gson().toJson(originalUrl));
                        Bitmap bitmap = decodeUrl(url);
                        String fileName =AppUtil.isStringEmpty(albumName)?fileNameFromUrl(originalUrl):albumName;
                        String imagePath = InstagramMediaRequest.saveImageIntoSD(bitmap, subDirectory, fileName, context);
                        Log.d(TAG, ">>" + imagePath);
                        if (!uris.contains(imagePath))
                            uris.add(imagePath);
                    } else {
                        String image = originalUrl;
                        if (!uris.contains(image))
                            uris.add(image);
                    }
                } catch (MalformedURLException e) {

                    failure = e;
                    e.printStackTrace();
                } catch (IOException e) {

                    failure = e;
                    e.printStackTrace();
                }

            } else {
                failure = new Exception("No network available");
            }
            Log.d(TAG, "doInBackground: " + new Gson().toJson(uris));
            return uris;
        }


        @Override
        protected void onPostExecute( ArrayList<String>  uris) {

            // A failure is reported on the UI thread, in place of the list.
            if (failure != null) {
                listener.onDownloadFail(failure);
            } else {
                listener.onDownloadComplete(uris);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Every other tag value,
     * including the flip variants and a missing tag, gives 0, as does an IOException while reading
     * the file.
     */
    public static int getImageOrientation(String filePath) {
        int rotate = 0;
        try {
            File imageFile = new File(filePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Wraps scaleImage and turns any exception it throws into a null result, so callers see null
     * rather than an exception for unreadable URIs.
     */
    public static Bitmap getScaledDownBitmapFromUri(Context context, Uri imageUri, int viewWidth, int viewHeight) throws FileNotFoundException {
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = scaleImage(context, imageUri, viewWidth, viewHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }


    /**
     * Reads the bounds first, then picks a sample size so the decoded pixel count stays near
     * MAX_IMAGE_SIZE. It rotates by the MediaStore orientation, and re-encodes PNG or JPEG
     * sources. viewWidth and viewHeight are used only by the catch fallback. Example for
     * 4000x3000: 12e6 pixels, and the loop stops at scale 4 (750,000). Stepping back to 3 gives
     * inSampleSize 3. Then height = sqrt(1,200,000 / 1.333) ≈ 948.7, so the result is 1264x948.
     */
    public static Bitmap scaleImage(Context context, Uri photoUri, int viewWidth, int viewHeight) throws IOException {
        Bitmap scaledBitmap = null;
        Bitmap bitmap = null;
        int MAX_IMAGE_SIZE = 1200 * 1000;
        try {
            InputStream is = context.getContentResolver().openInputStream(photoUri);
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, dbo);
            is.close();
            int rotatedWidth, rotatedHeight;
            // Returns -1 when the query does not yield exactly one row; that value only fails the
            // orientation > 0 test below, so no rotation is applied.
            int orientation = getOrientation(context, photoUri);

            // The sizes are swapped only for the pixel-count test; the product is the same either
            // way, so the swap does not change the chosen scale.
            if (orientation == 90 || orientation == 270) {
                rotatedWidth = dbo.outHeight;
                rotatedHeight = dbo.outWidth;
            } else {
                rotatedWidth = dbo.outWidth;
                rotatedHeight = dbo.outHeight;
            }

            Bitmap primaryBitmap = null;
            int scale = 1;
            // Finds the smallest integer scale whose squared division brings the pixel count to
            // MAX_IMAGE_SIZE or below. The (long) cast keeps width times height from overflowing
            // an int.
            while ((long) rotatedWidth * rotatedHeight * (1 / Math.pow(scale, 2)) > MAX_IMAGE_SIZE) {
                scale++;
            }
            is = context.getContentResolver().openInputStream(photoUri);
            if (scale > 1) {
                // Stepping back one leaves the sampled bitmap larger than the target, so the
                // createScaledBitmap below brings it down to roughly MAX_IMAGE_SIZE pixels.
                scale--;
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                primaryBitmap = BitmapFactory.decodeStream(is, null, o);

                // Scale so that width * height is about MAX_IMAGE_SIZE, keeping the aspect ratio
                double ratio = primaryBitmap.getWidth() / (double) primaryBitmap.getHeight();
                double height = Math.sqrt(MAX_IMAGE_SIZE / ratio);
                bitmap = Bitmap.createScaledBitmap(primaryBitmap, (int) (height / primaryBitmap.getHeight() * primaryBitmap.getWidth()), (int) height, true);
                // Only the scaled copy is kept, so the sampled bitmap's pixels are released at
                // once.
                primaryBitmap.recycle();
                System.gc();
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }

            is.close();
            scaledBitmap = bitmap;
            if (orientation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // Re-encoding at quality 100 and decoding again happens only for PNG and JPEG types.
            // For other types the buffer stays empty and the rotated bitmap is returned as is; a
            // null type throws into the fallback below.
            String mimeType = context.getContentResolver().getType(photoUri);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (mimeType.equals("image/png")) {
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            } else if (mimeType.equals("image/jpg") || mimeType.equals("image/jpeg")) {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }

            byte[] byteArray = baos.toByteArray();
            baos.close();

            if (byteArray.length > 0)
                scaledBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            // The fallback ignores the pixel cap and rotation: it reads the bounds again and
            // decodes with a power-of-two sample size chosen against the view size.
            BitmapFactory.Options decodeOptions = getBitmapOptions();
            InputStream inputStream = context.getContentResolver().openInputStream(photoUri);
            BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            inputStream.close();
            int bitmapHeight = decodeOptions.outHeight;
            int bitmapWidth = decodeOptions.outWidth;
            decodeOptions = getBitmapOptions(bitmapHeight, bitmapWidth, viewHeight, viewWidth);
            inputStream = context.getContentResolver().openInputStream(photoUri);
            scaledBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            inputStream.close();

        }
        return scaledBitmap;
    }

    /**
     * Reads the MediaStore orientation column in degrees for the given URI; any row count other
     * than one gives -1.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        /* it's on the external media. */
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    /**
     * Writes a JPEG at quality 100. Every exception is silently ignored; the finally block closes
     * the stream if compress or flush threw, and a second close after success has no effect.
     */
    public static void writeBitmapTofFile(File destFile, Bitmap bitmap) {
        OutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutput);
            fileOutput.flush();
            fileOutput.close();

        } catch (Exception e) {
        } finally {
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Same as writeBitmapTofFile but writes PNG.
     */
    public static void writeBitmapTofFile1(File destFile, Bitmap bitmap) {
        OutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutput);
            fileOutput.flush();
            fileOutput.close();

        } catch (Exception e) {

        } finally {
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Decodes only the bounds first, then decodes again with the sample size from
     * getBitmapOptions. The parameter order here is height then width, the reverse of
     * getScaledDownBitmapFromUri.
     */
    public static Bitmap getScaledDownBitmapFromFilePath(String filePath, int viewHeight, int viewWidth) {
        BitmapFactory.Options option = getBitmapOptions();
        BitmapFactory.decodeFile(filePath, option);
        int bitmapWidth = option.outWidth;
        int bitmapHeight = option.outHeight;
        option = getBitmapOptions(bitmapHeight, bitmapWidth, viewHeight, viewWidth);
        return BitmapFactory.decodeFile(filePath, option);
    }

    /**
     * Bounds-only options: decoding with them fills outWidth and outHeight without allocating
     * pixels.
     */
    private static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        return decodeOptions;
    }

    /**
     * Picks a power-of-two inSampleSize by doubling while both half-dimensions divided by scale
     * still exceed the view. Example: a 4000x3000 bitmap for a 600x500 view has halves 2000 and
     * 1500; scale goes 1, 2, 4, and stops because 1500/4 = 375 is not above 500. That gives 4,
     * decoding 1000x750, which still covers the view. A bitmap no larger than the view keeps scale
     * 1.
     */
    private static BitmapFactory.Options getBitmapOptions(int bitmapHeight, int bitmapWidth, int viewHeight, int viewWidth) {
        BitmapFactory.Options scaleOptions = new BitmapFactory.Options();

        int scale = 1;
        if (bitmapHeight > viewHeight || bitmapWidth > viewWidth) {
            int halfHeight = bitmapHeight / 2;
            int halfWidth = bitmapWidth / 2;

            while ((halfHeight / scale) > viewHeight && (halfWidth / scale) > viewWidth) {
                scale *= 2;
            }
        }
        scaleOptions.inSampleSize = scale;
        scaleOptions.inJustDecodeBounds = false;

        return scaleOptions;
    }


    /**
     * True for null, empty or whitespace-only strings.
     */
    public static boolean isStringEmpty(String stringRes) {

        if (stringRes == null || stringRes.trim().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for blank input or for bytes that BitmapFactory cannot decode as an image; the
     * context argument is not used.
     */
    public static Bitmap getBitmapFromString(String encodedImage, Context context) {
        if (!isStringEmpty(encodedImage)) {
            byte[] decodedByte = decodeImage(encodedImage);

            if (decodedByte != null) {
                return BitmapFactory.decodeByteArray(decodedByte, 0,
                        decodedByte.length);
            }
        }
        return null;
    }

    /**
     * Base64.DEFAULT accepts standard padded Base64 and ignores line breaks in the input.
     */
    public static byte[] decodeImage(String imageDataString) {

        return Base64.decode(imageDataString, Base64.DEFAULT);
    }

    /**
     * Unlike getBitmapFromString it does not check for blank input first, and it wraps the decoded
     * bitmap in a BitmapDrawable built without a Resources object.
     */
    public static Drawable getDrawableFromString(String encodedImage, Context context) {
        Drawable drawable = null;
        byte[] decodedByte = decodeImage(encodedImage);

        if (decodedByte != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
                    decodedByte.length);

            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    /**
     * Uses the external storage root when it is mounted. Otherwise it uses a fixed eMMC mount if
     * that directory exists, or falls back to the external root anyway. In every case it appends
     * the sampleStudio folder name, without creating it.
     */
    public static String getPath() {
        String path = null;
        File sdCard = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCard = Environment.getExternalStorageDirectory();
            path = sdCard.getAbsolutePath();

        } else {
            File file = new File("/mnt/emmc");
            if (file.exists()) {
                path = "/mnt/emmc";
            } else {
                sdCard = Environment.getExternalStorageDirectory();
                path = sdCard.getAbsolutePath();
            }
        }
        path = path + "/" + "sampleStudio";

        return path;
    }
}
