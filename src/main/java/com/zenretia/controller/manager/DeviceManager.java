package com.zenretia.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.zenretia.controller.util.AppUtil;

import java.io.File;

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

    /**
     * Builds a path only; the file itself is not created.
     */
    public static File getStorageFileLocation(String imageDir, String imageName) {
        return new File(getFolderOnExternalDirectory(imageDir), imageName);
    }

    /**
     * A non-blank name gives base/name, created if missing; a blank name gives the base folder
     * itself. Example: "temp" maps to base/temp.
     */
    public static File getFolderOnExternalDirectory(String folderName) {
        CachingManager.getAppContext();
        File file = new File(AppUtil.setDefaultDestinationPathForAR());
        if (!AppUtil.isStringEmpty(folderName)) {
            // Falls back to the base folder when the sub folder can't be created
            File subFolder = new File(file, folderName);
            if (subFolder.exists() || subFolder.mkdirs()) {
                file = subFolder;
            }
        }
        return file;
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
     * Opens the settings page as openSettings does, but only once the permission was asked for
     * before, as recorded in asked; then records that it has been asked for.
     */
    public static void openSettingsIfAskedBefore(Activity activity, int requestCode, SharedPreferences asked, String permission) {
        if (asked.getBoolean(permission, false)) {
            openSettings(activity, requestCode);
        }
        asked.edit().putBoolean(permission, true).apply();
    }
}
