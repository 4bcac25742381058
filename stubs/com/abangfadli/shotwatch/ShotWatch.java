// Stand-in for the ShotWatch library: watches MediaStore images and reports each new screenshot.
package com.abangfadli.shotwatch;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * While registered, every image added to MediaStore whose path or name contains "screenshot"
 * is reported once, on the main thread.
 */
public class ShotWatch {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private final ContentResolver contentResolver;
    private final Listener listener;
    private final ContentObserver observer;
    /** Highest image id already seen; only images above it are new. */
    private long lastId = -1;

    public ShotWatch(ContentResolver contentResolver, Listener listener) {
        this.contentResolver = contentResolver;
        this.listener = listener;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkNewImage(true);
            }
        };
    }

    public void register() {
        checkNewImage(false);
        contentResolver.registerContentObserver(IMAGES, true, observer);
    }

    public void unregister() {
        contentResolver.unregisterContentObserver(observer);
    }

    /** Reads the newest image; reports it when it is new, a screenshot, and report is set. */
    private void checkNewImage(boolean report) {
        try (Cursor cursor = contentResolver.query(IMAGES, new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME}, null, null,
                MediaStore.Images.Media._ID + " DESC")) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getLong(0) <= lastId) {
                return;
            }
            lastId = cursor.getLong(0);
            String name = (cursor.getString(1) + " " + cursor.getString(2)).toLowerCase(Locale.ROOT);
            if (report && name.contains("screenshot")) {
                listener.onScreenShotTaken(new ScreenshotData());
            }
        } catch (RuntimeException e) {
            // no read permission or no media provider: nothing to report
        }
    }

    public interface Listener {
        void onScreenShotTaken(ScreenshotData screenshotData);
    }
}
