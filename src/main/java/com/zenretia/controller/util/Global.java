package com.zenretia.controller.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.dropbox.core.v2.DbxClientV2;

import java.io.File;

/**
 * Process-wide state of the printer link, the firmware update and a few screens.
 */
public class Global {

    /** Preference key: true once a printer has been connected on this phone. */
    public static final String connectedPreviously = "connectedPreviously";

    // Printer link
    /** 0 = not connected, 1 = connected and idle, 2 = printing, 3 = print error; 4, 6, 12: other printer states. */
    public static int printerStatus = 0;
    /** Last printer error code (0 = none). */
    public static int errorCode = 0;
    /** Error code of the error popup on screen (-1 = none). */
    public static int alertShowingErrorCode = -1;
    public static boolean devicePrintingStatus;
    public static boolean isDevicePrinting;
    public static boolean isOutOfPaperError;
    public static boolean isRecurrentError;
    public static boolean isRfComActive;
    public static boolean isGallaryNeedRefresh;
    /** Polling interval of the accessory info, in ms. */
    public static int accessoryInfoDelay = 1000;
    public static int timeSinceLastPrintSuccess;
    public static int userPrintCounts;
    public static String macAddressToMap = "";
    /** Simple name of the screen in front ("" = none known). */
    public static String forgroundActivity = "";
    public static Activity mGlobalContext;
    public static String MainFragmentTag = "";

    // Firmware update
    public static boolean isFWAvailable;
    public static boolean isFWAvailableChecked;
    public static boolean isForceFWAvailable;
    public static boolean isFWCheckAfterDeviceConection;
    public static boolean isFWUpdateDialogShown;
    public static boolean deviceConnectedCheckFWUpgrade;
    public static boolean isTmdAvailable;
    public static boolean isTmdUpdateDialogShown;
    public static String fwDownloadUrl = "";
    public static String fwFileName = "";
    public static String tmdDownloadUrl = "";
    public static String tmdFileName = "";
    public static String FWUpdateVersion = "";
    public static String TmdUpdateVersion = "";
    /** 0 = none, 403 / 404 = the printer refused / failed the update. */
    public static int FWUpdateStatus = 0;

    // Screens
    public static boolean campermission;
    public static boolean campermission1;
    public static boolean campperdismiss;
    public static boolean campperdismiss1;
    public static boolean opensetting;
    public static boolean isAudioDialogShows;
    /** Image shown in the camera preview before a photo is taken (null/empty = none). */
    public static String placeHolderImage;
    public static DbxClientV2 dbxClientV2;

    /** Constants.KODAK_SMILE or KODAK_SMILE_PLUS. */
    private static byte selectedDevice = Constants.KODAK_SMILE;
    private static byte connectedDevice = Constants.KODAK_SMILE;

    /** The device the user picked during onboarding / quick tips. */
    public static byte getSelectedDevice() {
        return selectedDevice;
    }

    public static void setSelectedDevice(byte device) {
        selectedDevice = device;
    }

    /** The type of the connected device (byte 5 of its responses). */
    public static byte getConnectedDevice() {
        return connectedDevice;
    }

    public static void setConnectedDevice(byte device) {
        connectedDevice = device;
    }

    /**
     * Address of the firmware manifest, JSON {data:{firmware:{version,url,filename,force_update}, tmd:{...}}}.
     */
    public static String getFwUrl() {
        return AppUrl.SERVER_URL + "firmware/manifest.json";
    }

    /**
     * New file for a photo received from the device; see AppUtil.getOutputMediaFile.
     */
    public static File getOutputMediaFile(int type) {
        return AppUtil.getOutputMediaFile(type);
    }

    public static void appendLog(String text) {
        Log.d("Global", text);
    }

    /**
     * Message box with an OK button.
     */
    public static void showDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
