/*
 * Robolectric ships no media store, so this provider stands in for it with one in-memory SQLite
 * "images" table registered under the media authority. Its table starts with three columns and
 * grows: a column named in an insert, update or projection is added the first time it appears, so
 * the app can read and write any media column. Numeric last URI segments become an _id filter, and
 * openFile resolves a row's _data path, creating parent folders, so that writes through the
 * resolver land in a real file. add() writes a JPEG to DCIM and inserts its row through the
 * resolver, and tests build their albums with it.
 */
package com.zenretia.home;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The phone's media store, which Robolectric lacks: an image table in SQLite behind the "media" authority. Rows the
 * app inserts get a file under external storage (DCIM/..., as on a phone), which openOutputStream writes.
 */
public class MediaStoreRows extends ContentProvider {

    private SQLiteDatabase db;
    /**
     * Names already in the table; columns() grows this set together with the table.
     */
    private final Set<String> columns = new HashSet<>(Arrays.asList("_id", "_data", "bucket_display_name"));

    /** Registers the provider; returns it. */
    public static MediaStoreRows install() {
        // Registering under MediaStore.AUTHORITY sends every resolver call on media URIs, such as
        // EXTERNAL_CONTENT_URI, to this provider.
        return Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG to external storage in DCIM/folder and adds its row (bucket: the folder's last name); returns the file's path. */
    public static String add(String folder, String name) throws IOException {
        // The default fill is one fixed colour, so photos added this way look alike.
        return add(folder, name, Color.rgb(200, 60, 30));
    }

    /** The same, the image filled with the given colour. */
    public static String add(String folder, String name, int color) throws IOException {
        // A nested folder such as "SMILE/Frames" makes the directory, and so the bucket, "Frames".
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40 × 30 image is small enough for the tests to scan pixel by pixel.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // DATE_TAKEN, like DISPLAY_NAME, is not among the starting columns; insert adds it before
        // the row is written.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The row goes in through the resolver, so insert runs; DATA is already set, so no path is
        // derived there.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        // A null cursor factory opens a fresh in-memory database per provider instance, so rows
        // never survive a new install.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_display_name TEXT)");
        return true;
    }

    /** Adds the columns a caller names that the table lacks yet. */
    private void columns(ContentValues values) {
        for (String key : values.keySet()) {
            // Only plain word names are added, so a projection entry such as "COUNT(*)" is left to
            // the query itself; Set.add is false for a known name, so each column is altered in
            // once.
            if (key.matches("\\w+") && columns.add(key)) {
                // The column gets no declared type, so SQLite stores whatever value is given.
                db.execSQL("ALTER TABLE images ADD COLUMN " + key);
            }
        }
    }

    private static String byId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        // A collection URI has no numeric last segment and keeps the caller's selection as is.
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        // For example, ".../images/media/7" with "a=?" becomes "_id=7 AND (a=?)"; the digits check
        // is what makes splicing the id in here harmless.
        return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        ContentValues names = new ContentValues();
        // A null projection adds no columns and the query returns every column.
        for (String column : projection == null ? new String[0] : projection) {
            // Only the names matter here: columns() then adds any unknown ones, so asking for a
            // column never written yields nulls rather than an error.
            names.putNull(column);
        }
        columns(names);
        return db.query("images", projection, byId(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Working on a copy leaves the caller's values unchanged while DATA and the bucket are
        // filled in.
        values = new ContentValues(values);
        if (!values.containsKey(MediaStore.MediaColumns.DATA)) {
            // As on a phone: the file goes to RELATIVE_PATH/DISPLAY_NAME, with the extension of its type.
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            // DISPLAY_NAME must be given; "IMG_1" with "image/png" becomes "IMG_1.png", and any
            // other type gives ".jpg".
            if (!name.contains(".")) {
                name += mime != null && mime.endsWith("png") ? ".png" : ".jpg";
            }
            File file = new File(new File(Environment.getExternalStorageDirectory(),
                    values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)), name);
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            // With RELATIVE_PATH "DCIM/SMILE/" the parent folder, and so the bucket, is "SMILE".
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        }
        columns(values);
        // No file is created here; the returned URI carries the new row id, and a later openFile
        // on it writes the file.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        columns(values);
        // A by-id URI limits the update to that row, as byId does for query and delete.
        return db.update("images", values, byId(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", byId(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same generic image type, whatever the file's extension.
        return "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Going through query applies the same id filter; a collection URI opens the file of its
        // first row.
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            // Parents are made here because insert only recorded the path.
            file.getParentFile().mkdirs();
            // parseMode turns strings like "w" or "rw" into open flags; "w" creates the file if it
            // is missing and truncates it.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
