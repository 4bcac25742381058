/*
 * Keeps the sign-in data of Instagram, Facebook, Google and Dropbox in one private preferences
 * file, "SocialMediaTokens", with one key each. The Facebook saver writes three keys at once;
 * every other saver writes a single key through put. Writes use apply: the in-memory values change
 * at once, so a later getter in the same process sees them, while the disk write runs in the
 * background and reports no failure.
 */
package com.obrara.socialmedia.instagramphotopicker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Store of the social sign-in data (tokens, user name and e-mail) in private shared preferences.
 * Each getter reads the key its saver writes and returns null when nothing was saved.
 */
public class InstagramPhotoPicker {
    private static final String PREFERENCES = "SocialMediaTokens";
    private static final String KEY_INSTAGRAM_TOKEN = "instagram_access_token";
    private static final String KEY_FB_TOKEN = "fb_access_token";
    private static final String KEY_FB_USER_NAME = "fb_user_name";
    private static final String KEY_FB_EMAIL = "fb_email";
    private static final String KEY_GOOGLE_TOKEN = "google_token_id";
    private static final String KEY_GOOGLE_USER_ID = "google_user_id";
    private static final String KEY_GOOGLE_USER_NAME = "google_user_name";
    private static final String KEY_DROPBOX_TOKEN = "dropbox_access_token";

    /**
     * Looks the file up on each call; MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null default, so a key that was never saved or was removed reads as null.
     */
    private static String get(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    /**
     * Saving null removes the key, so its getter returns null afterwards.
     */
    private static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Instagram access token.
     */
    public static String getAccessToken(Context context) {
        return get(context, KEY_INSTAGRAM_TOKEN);
    }

    public static String getFbAccessToken(Context context) {
        return get(context, KEY_FB_TOKEN);
    }

    public static String getFbUserName(Context context) {
        return get(context, KEY_FB_USER_NAME);
    }

    public static String getFBEmail(Context context) {
        return get(context, KEY_FB_EMAIL);
    }

    /**
     * Saves the Facebook sign-in: the token and the account's name and e-mail (either may be null).
     */
    public static void saveFbToPreferences(Context context, String token, String userName, String email) {
        // One editor, so the three keys are applied together; a null name or e-mail removes that
        // key rather than keeping an older value.
        preferences(context).edit().putString(KEY_FB_TOKEN, token).putString(KEY_FB_USER_NAME, userName)
                .putString(KEY_FB_EMAIL, email).apply();
    }

    public static String getGoogleTokenID(Context context) {
        return get(context, KEY_GOOGLE_TOKEN);
    }

    public static void saveGoogleTokenIDToPreferences(Context context, String token) {
        put(context, KEY_GOOGLE_TOKEN, token);
    }

    public static void saveGoogleUserIdToPreferences(Context context, String userId) {
        put(context, KEY_GOOGLE_USER_ID, userId);
    }

    public static void saveGoogleUserNameToPreferences(Context context, String userName) {
        put(context, KEY_GOOGLE_USER_NAME, userName);
    }

    public static String getDropboxAccessToken(Context context) {
        return get(context, KEY_DROPBOX_TOKEN);
    }

    public static void saveDropboxTokenToPreferences(Context context, String token) {
        put(context, KEY_DROPBOX_TOKEN, token);
    }
}
