/*
 * Holds one SQLiteOpenHelper for the whole process and counts users of its writable connection.
 * initializeInstance must run before getInstance. The first openDatabase opens the connection,
 * later calls share it, and the last matching closeDatabase closes it. The tables are created by
 * the helper the first time the file is opened. Each method is synchronized, so threads share one
 * connection and one counter.
 */
package com.zenretia.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shared connection to the app database (dynamic stickers and frames, AR targets). Every
 * openDatabase() must be matched by one closeDatabase(); the connection is closed when the last
 * user closes it.
 */
public class Database {

    private static final String DATABASE_NAME = "ZenreTia.db";
    private static final int DATABASE_VERSION = 1;

    private static Database instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCounter;

    private Database(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns not given in an insert take their defaults: downloaded status 0, dynamic
                // 1.
                db.execSQL("CREATE TABLE ZenreTiaDynamicSticker (StickerId TEXT PRIMARY KEY, StickerEventId INTEGER,"
                        + " StickerEventName TEXT, StickerImageName TEXT, StickerImageUrl TEXT, StickerThumbImage TEXT,"
                        + " StickerDownloadedImageUrl TEXT, StickerDownloadedThumbnail TEXT,"
                        + " StickerDownloadedStatus INTEGER DEFAULT 0, StickerIsDynamic INTEGER DEFAULT 1)");
                db.execSQL("CREATE TABLE ZenreTiaDynamicFrame (FrameId TEXT PRIMARY KEY, FrameEventId INTEGER,"
                        + " FrameEventName TEXT, FrameImageName TEXT, FrameImage TEXT, FrameThumbImage TEXT,"
                        + " FrameDownloadedImageUrl TEXT, FrameDownloadedThumbnail TEXT,"
                        + " FrameDownloadedStatus INTEGER DEFAULT 0, FrameIsDynamic INTEGER DEFAULT 1)");
                db.execSQL("CREATE TABLE ZenreTiaArTarget (TargetImageId TEXT PRIMARY KEY, ImageDownloadedUrl TEXT,"
                        + " VideoDownloadedUrl TEXT, ImageServerUrl TEXT, VideoServerUrl TEXT, IsVideoLandscape INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Must be called once (from the Application) before getInstance().
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            // The application context lets the singleton outlive any activity that calls it.
            instance = new Database(context.getApplicationContext());
        }
    }

    /**
     * @throws IllegalStateException when initializeInstance was not called
     */
    public static synchronized Database getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Database.initializeInstance was not called");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCounter == 0) {
            // Only the first user opens the file; others get the same object until the count falls
            // back to zero.
            database = helper.getWritableDatabase();
        }
        openCounter++;
        return database;
    }

    public synchronized void closeDatabase() {
        // Example: two opens and one close leave the connection open, and the second close shuts
        // it. A close with the count already at zero is ignored.
        if (openCounter > 0 && --openCounter == 0) {
            database.close();
        }
    }
}
