package com.zenretia.controller.util;

/**
 * Addresses of the app's own server. The base comes from the system property
 * zenretia.server.url (it must end with "/"); without it the server on this machine is used.
 */
public class AppUrl {

    public static final String SERVER_URL = System.getProperty("zenretia.server.url", "http://127.0.0.1:8765/");

    // Account API (JSON POST): BASE_URL_2 + endpoint
    public static final String BASE_URL_2 = SERVER_URL + "api/";
    public static final String LOGIN_URL = "login";
    public static final String SIGN_UP_URL = "social-login";
    public static final String FORGET_PWD = "forgot-password";

    // AR photo and video upload (multipart POST)
    public static final String AR_BASE_URL = SERVER_URL + "ar/";
    public static final String UPLOAD_PHOTO_URL = "upload_photo";

    // Sticker and frame catalogue (GET): + "stickers", "frames", "event-message"
    public static final String BASE_URL_STICKER_FRAME = SERVER_URL + "catalog/";

    // Web page for people without a printer
    public static final String DONT_HAVE_PRINTER_URL = SERVER_URL + "buy-paper";
}
