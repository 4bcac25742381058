package com.obrara.socialmedia.instagramphotopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves downloaded social media pictures on the shared storage.
 */
public class InstagramMediaRequest {

    /**
     * Writes bitmap as a JPEG to subDirectory/fileName under the external storage root (both may
     * start with "/"), creating the folders, and lets the media scanner index it.
     *
     * @return the absolute path of the file, or null when bitmap is null or the write fails.
     */
    public static String saveImageIntoSD(Bitmap bitmap, String subDirectory, String fileName, Context context) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), subDirectory);
        File file = new File(folder, fileName);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
