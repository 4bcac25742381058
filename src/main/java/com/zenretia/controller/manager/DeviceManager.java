package com.zenretia.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.zenretia.controller.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DeviceManager {

    /**
     * CachingManager.getAppContext() must be non-null. Returns false when there is no active
     * network.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CachingManager.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static File getImageFile(String imageDir, String imageName) {
        File file = getFolderOnExternalDirectory(imageDir);
        if (file != null) {
            return new File(file, imageName);
        }
        return null;
    }

    /**
     * Builds a path only; the file itself is not created.
     */
    public static File getStorageFileLocation(String imageDir, String imageName) {
        File file = getFolderOnExternalDirectory(imageDir);
        if (file != null) {
            return new File(file, imageName);
        }
        return null;
    }

    public static boolean isStringEmpty(String string) {

        // Whitespace-only strings count as empty.
        return string == null || string.trim().isEmpty();
    }

    /**
     * A non-blank name gives base/name, created if missing; a blank name gives the base folder
     * itself. Example: "temp" maps to base/temp.
     */
    public static File getFolderOnExternalDirectory(String folderName) {
        CachingManager.getAppContext();
        File file = new File(AppUtil.setDefaultDestinationPathForAR());
        if (!isStringEmpty(folderName)) {
            // Falls back to the base folder when the sub folder can't be created
            File subFolder = new File(file, folderName);
            if (subFolder.exists() || subFolder.mkdirs()) {
                file = subFolder;
            }
        }
        return file;
    }

    /**
     * A blank folderName deletes the whole base folder.
     */
    public static void deleteFileAndFolderFromInternalStorage(String folderName) {
        File file = getFolderOnExternalDirectory(folderName);

        deleteRecursive(file);

    }

    /**
     * Children go first because File.delete fails on a non-empty directory. Failed deletions are
     * ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Same as deleteRecursive, but it takes a raw path instead of a folder under the base
     * directory.
     */
    public static void deleteSdFiles(String filepath) {
        File fileOrDirectory = new File(filepath);
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();


    }

    /**
     * Opens this app's system settings page; the result arrives under requestCode.
     */
    public static void openSettings(Activity activity, int requestCode) {
        Intent i = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        i.setData(uri);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Write errors are only printed,
     * and the path is still returned.
     */
    public static String saveImageIntoSD(Bitmap bitmap, String fileName, String fileTitle) {
        File file = null;
        FileOutputStream streamWriter = null;
        try {
            file = DeviceManager.getStorageFileLocation(fileName, fileTitle);
            streamWriter = new FileOutputStream(file);
            //Compress bitmap
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, streamWriter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (streamWriter != null) {
                try {
                    streamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.toString();
    }

    /*******
     *delete sd card image
     * @param tempFolder
     */
    public static void deleteImageFromSd(String tempFolder) {
        File folder = DeviceManager.getFolderOnExternalDirectory(tempFolder);
        // the directory file
        if (folder.exists()) {
            if (folder.isDirectory()) {
                String[] children = folder.list();
                for (int i = 0; i < children.length; i++) {
                    File childFile = new File(folder, children[i]);
                    childFile.delete();
                }
            }
        }
    }

    /*******
     *delete sd card image
     * @param filePaths
     */
    public static void deleteImageFromSdByFilePath(ArrayList<String> filePaths) {


        for (String path : filePaths) {
            File childFile = new File(path);
            if (childFile.exists()) {
                childFile.delete();
            }
        }


    }

}
