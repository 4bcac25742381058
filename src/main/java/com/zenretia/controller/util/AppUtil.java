package com.zenretia.controller.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenretia.Model.MetaData;
import com.zenretia.Model.ar.SimilarTargetImageMetaData;
import com.zenretia.R;
import com.zenretia.controller.helper.JacksonHandler;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.CachingManager;
import com.zenretia.controller.model.ConnectingAnim;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * Static helpers shared by the screens: strings, dates, files, hashes and the error popups.
 */
public class AppUtil {

    /** Format of the day labels of the gallery lists ("Mon, Jan 05, 2024"). */
    private static final String DAY_FORMAT = "EE, MMM dd, yyyy";
    private static Dialog errorDialog;

    public static boolean isStringEmpty(String string) {
        return string == null || string.trim().isEmpty() || string.equals("null");
    }

    /**
     * @return the string, or "" for null
     */
    public static String isStringNull(String string) {
        return string == null ? "" : string;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return !isStringEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * @return whether min <= value <= max
     */
    public static boolean isBetween(double value, double min, double max) {
        return value >= min && value <= max;
    }

    /**
     * @return the number in the text of value, or 0 when there is none
     */
    public static int parseInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True once a sign-up, sign-in or "do it later" has set KEY_PREF_USER_LOGIN_STATUS (log out
     * clears it): a guest counts as logged in.
     */
    public static boolean isUserLogin(Context context) {
        return SharePreference.getBoolean(context, "KEY_PREF_USER_LOGIN_STATUS");
    }

    public static String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int getDeviceWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    // ---- dates

    /**
     * Rewrites a date from one SimpleDateFormat pattern to another; the input is returned
     * unchanged when it does not parse.
     */
    public static String dateFormat(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * @param month 0 = January
     * @return the short month name ("Jan") that the pattern "MMM" parses
     */
    public static String getMonthShortName(int month) {
        return new DateFormatSymbols().getShortMonths()[month];
    }

    /**
     * Checks a date of birth in yyyy-MM-dd.
     *
     * @return "" when valid, else the message to show (a future or unreadable date)
     */
    public static String validateDate(Context context, String date) {
        try {
            Date dob = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            if (!dob.after(new Date())) {
                return "";
            }
        } catch (Exception e) {
            // reported below
        }
        return context.getString(R.string.str_invalid_dob);
    }

    /**
     * Day label of the gallery lists: "Today", "Yesterday", the weekday name within the last week,
     * else the date as given ("EE, MMM dd, yyyy").
     */
    public static String convertDateFormatToWeekDays(String date) {
        try {
            long time = new SimpleDateFormat(DAY_FORMAT).parse(date).getTime();
            if (DateUtils.isToday(time)) {
                return "Today";
            }
            if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
                return "Yesterday";
            }
            if (System.currentTimeMillis() - time < DateUtils.WEEK_IN_MILLIS) {
                return new SimpleDateFormat("EEEE").format(new Date(time));
            }
        } catch (Exception e) {
            // not a day label: shown as is
        }
        return date;
    }

    // ---- files and services

    /**
     * Folder that device-relative paths (e.g. "DCIM/SMILE/...") are resolved against.
     */
    public static String setDefaultDestinationPathForAR() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * New file in DCIM/SMILE named after the current time.
     *
     * @param type 1 = image (IMG_*.jpeg, the name the camera screen's thumbnail looks for), otherwise video (VID_*.mp4)
     * @return the file (not created yet), or null when the folder cannot be made
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SMILE");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        return new File(dir, type == 1 ? "IMG_" + stamp + ".jpeg" : "VID_" + stamp + ".mp4");
    }

    public static void deleteARImageFile(String path) {
        if (!isStringEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * @return the URL up to and including its last "/" (a Retrofit base URL)
     */
    public static String getBaseUrlFromUrl(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    /**
     * @return the part of the URL after its last "/"
     */
    public static String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) CachingManager.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a process of this app runs in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    // ---- images

    /**
     * @param orientation EXIF orientation; one other than a rotation leaves the bitmap as it is
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Frames of the printer-connecting animation: the images in the asset folder
     * "connecting_anim", in name order (empty when there are none).
     */
    public static ArrayList<ConnectingAnim> getDrawableForAnimation(Context context) {
        ArrayList<ConnectingAnim> frames = new ArrayList<>();
        try {
            String[] names = context.getAssets().list("connecting_anim");
            Arrays.sort(names);
            for (String name : names) {
                InputStream in = context.getAssets().open("connecting_anim/" + name);
                ConnectingAnim frame = new ConnectingAnim();
                frame.setConnectingAnimImage(BitmapFactory.decodeStream(in));
                in.close();
                frames.add(frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frames;
    }

    /**
     * Makes the first occurrence of part inside text bold (in the given typeface where the
     * platform allows).
     */
    public static SpannableStringBuilder makeSectionOfStringTextBold(Context context, String text, String part, Typeface typeface) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            int end = start + part.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (typeface != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    // ---- AR cloud requests

    /**
     * @return the file's bytes in Base64 (no line breaks), "" when it cannot be read
     */
    public static String getBase64(String filePath) {
        try (FileInputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the SHA-256 of the UTF-8 text in lower-case hex
     */
    public static String getSHA256String(String text) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    /**
     * The target's meta text: the JSON of the upload response's meta data. The recognition side
     * reads it back as SimilarTargetImageMetaData.
     */
    public static String getMetaDataString(MetaData metaData) {
        return JacksonHandler.createJson(metaData);
    }

    /**
     * True when the matched target was uploaded by this user: its meta "user_id" equals the
     * user id the upload sends (AppConstant.FORM_DATA_USER_ID).
     */
    public static Boolean checkUserTargetImageOrNot(Activity activity, SimilarTargetImageMetaData metaData) {
        JsonObject meta = new com.google.gson.Gson().toJsonTree(metaData).getAsJsonObject();
        JsonElement owner = meta.get(AppConstant.FORM_DATA_USER_ID);
        String userId = SharePreference.getdata(activity, "USER_UNIQUE_ID");
        return owner != null && !owner.isJsonNull() && !isStringEmpty(userId) && userId.equals(owner.getAsString());
    }

    // ---- popups (layout error_popup_layout)

    /**
     * Error popup with image, title and description. The same errorCode is not shown twice at
     * once; Global.alertShowingErrorCode holds the code on screen (-1 after closing).
     */
    public static void showErrorMsgPopUP(Context activity, int imageRes, String title, String desc, int errorCode) {
        showPopup(activity, imageRes, title, desc, errorCode, null, null);
    }

    /**
     * The error popup of the start screens (same as showErrorMsgPopUP).
     */
    public static void showSplashErrorMsgPopUP(Context activity, int imageRes, String title, String desc, int errorCode) {
        showPopup(activity, imageRes, title, desc, errorCode, null, null);
    }

    /**
     * Popup telling a user of the old account service to sign up again; OK clears the given
     * email and password fields.
     */
    public static void showPolicyUpdateMsgPopUP(Context activity, int imageRes, String title, String desc, int errorCode,
                                                EditText email, EditText password) {
        showPopup(activity, imageRes, title, desc, errorCode, email, password);
    }

    private static void showPopup(Context activity, int imageRes, String title, String desc, int errorCode,
                                  final EditText email, final EditText password) {
        if (errorDialog != null && errorDialog.isShowing() && Global.alertShowingErrorCode == errorCode) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.error_popup_layout);
        ((ImageView) dialog.findViewById(R.id.imageViewErrorImage)).setImageResource(imageRes);
        ((TextView) dialog.findViewById(R.id.textViewErrorTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.textViewErrorDesc)).setText(desc);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.buttonErrorOk && email != null) {
                    email.setText("");
                    password.setText("");
                }
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.imageViewClose).setOnClickListener(close);
        ((Button) dialog.findViewById(R.id.buttonErrorOk)).setOnClickListener(close);
        dialog.setOnDismissListener(d -> Global.alertShowingErrorCode = -1);
        Global.alertShowingErrorCode = errorCode;
        errorDialog = dialog;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
