package com.zenretia.controller.util;

import android.content.Intent;

import com.zenretia.Model.dynamic_sticker_frame.CopilotStickerNameId;

import java.util.ArrayList;

/**
 * Keys, server codes and app-wide state shared between screens and services.
 */
public class AppConstant {

    // Intent / Bundle extra keys
    public static final String BUNDLE_KEY_SELECTED_BORDER_DATA = "BUNDLE_KEY_SELECTED_BORDER_DATA";
    public static final String BUNDLE_KEY_SELECTED_BORDER_DATA_THUMBNAIL = "BUNDLE_KEY_SELECTED_BORDER_DATA_THUMBNAIL";
    public static final String BUNDLE_KEY_SELECTED_STICKER_DATA = "BUNDLE_KEY_SELECTED_STICKER_DATA";
    public static final String BUNDLE_KEY_SELECTED_STICKER_DATA_THUMBNAIL = "BUNDLE_KEY_SELECTED_STICKER_DATA_THUMBNAIL";
    /** Extra key put by SplashActivity; its value is INTERNET_CONNECTED when online. */
    public static final String SIGNUP_CHECK_INTERNET = "SIGNUP_CHECK_INTERNET";
    public static final String INTERNET_CONNECTED = "INTERNET_CONNECTED";

    // SharedPreferences keys (SharePreference)
    /** Non-empty (the screens write "xyz") once the user has signed in with an e-mail account. */
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String IS_CONTINUE_CLICK = "IS_CONTINUE_CLICK";
    public static final String INTERNET_DATA = "INTERNET_DATA";

    /**
     * Status of the account API responses (login, forgot password) that carry an error message
     * to show; any other status is the success path.
     */
    public static final String SIGN_STATUS = "0";

    // Multipart field names of the AR upload (AppUrl.AR_BASE_URL + UPLOAD_PHOTO_URL)
    public static final String FORM_DATA_PHOTO = "photo";
    public static final String FORM_DATA_VIDEO = "video";
    public static final String FORM_DATA_VIDEO_IS_LANDSCAPE = "is_landscape";
    public static final String FORM_DATA_UPDATE_PHOTO = "update_photo";
    public static final String FORM_DATA_IMAGE_ID = "image_id";
    public static final String FORM_DATA_USER_ID = "user_id";

    // AR cloud (target recognition service) credentials
    public static final String APP_KEY = "YOUR_EASYAR_APP_KEY";
    public static final String CLOUD_KEY = "YOUR_EASYAR_CLOUD_KEY";
    public static final String CLOUD_SECRET = "YOUR_EASYAR_CLOUD_SECRET";
    public static final String CLOUD_CLIENT_END_URL = "http://YOUR_EASYAR_CRS_ID.na1.crs.easyar.com:8888";

    // statusCode values of the AR cloud responses
    public static final int API_OK_STATUS = 0;
    public static final int API_INVALID_APP_KEY_STATUS = 401;
    public static final int API_INVALID_SIGNATURE_STATUS = 403;
    public static final int API_INVALID_DATE_STATUS = 408;
    public static final int API_SIMILAR_TARGET_STATUS = 409;

    // New AR target: active flag and size
    public static final String TARGET_ACTIVE_STATUS = "1";
    public static final String TARGET_IMAGE_DEFLAUT_SIZE = "20";

    // App-wide state
    public static int CURRENT_COLLAGE_POSITION = 0;
    public static int BATTERY_PERCENTAGE = 0;
    public static String DEVICE_NAME = "";
    /** Last used text, filter and frame of the editor, for the print analytics ("" = none). */
    public static String TEXT = "";
    public static String FILTER = "";
    public static String FRAME_USED = "";
    /** Frame category shown in the editor and the one of the applied frame. */
    public static String SELECTED_CATEGORY = "General";
    public static String SELECTED_CATEGORY_DONE = "General";
    public static boolean FROM_TERMS = false;
    public static boolean ISIMAGEFROMCAMERA = false;
    public static boolean IS_GPS_CHECKED = false;
    public static boolean IS_GPS_POPUP_HANDLE = false;
    /** Intent that started the BtAutoConnect service (null when it is not running). */
    public static Intent btAutoConnectIntent;
    public static ArrayList<CopilotStickerNameId> copilotStickerNameIds = new ArrayList<>();
}
