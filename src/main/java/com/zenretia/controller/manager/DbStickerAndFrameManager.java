/*
 * Stores and reads the downloadable sticker and frame catalogues in two SQLite tables,
 * ZenreTiaDynamicSticker and ZenreTiaDynamicFrame, through the shared Database singleton. The
 * write methods each open the database, begin a transaction with beginTransaction, and commit it
 * through setTransactionSuccessful. Their finally blocks call endTransaction and close the
 * database. The add methods upsert rows keyed by sticker or frame id and can start thumbnail
 * download services, the delete methods drop rows whose ids are absent from a fresh event list,
 * and the update methods record downloaded file paths. The read methods only query, then turn each
 * cursor row into a Stickers or Borders object with bitmaps loaded from the stored paths;
 * exceptions inside each try block go to ExceptionManager.dispatchExceptionDetails with code 1242.
 */
package com.zenretia.controller.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenretia.Model.dynamic_sticker_frame.FrameData;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickersData;
import com.zenretia.controller.database.Database;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.model.Stickers;
import com.zenretia.controller.services.DownloadFrameThumbnailService;
import com.zenretia.controller.services.DownloadStickersThumbnailService;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;

import java.util.ArrayList;

/**
 * This class use for database actions
 */
public class DbStickerAndFrameManager {
    /**
     * Log tag used by the sticker methods; prepareFrameData logs under the literal "TAG" instead.
     */
    private static final String TAG = "DbStickerAndFrameManage";

    /**
     * This function use for add all sticker items into database
     *
     * @param stickersEvents
     * @param activity
     * @param isDownload
     * @throws ZenreTiaException
     */
    public long addStickerItems(ArrayList<StickerEventsData> stickersEvents
            , Activity activity, Boolean isDownload) throws ZenreTiaException {
        // Get Database Instance
        Database databaseData = null;
        SQLiteDatabase sqliteDatabase = null;
        ContentValues contentValues;
        // Despite the name this is not a flag: it ends up holding the result of whichever step ran
        // last, an insert (new row id, or -1), an update (rows changed) or the value 1 for an
        // empty list, and 0 if an exception hit before any of these. For events [E1 with two
        // stickers, E2 with none], E2 sets it to 1, replacing E1's second insert result.
        long isTransactionSuccessful = 0;

        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            // The transaction is opened before the loop so all upserts of this call commit
            // together or are rolled back together.
            beginTransaction(sqliteDatabase);
            if (!AppUtil.isCollectionEmpty(stickersEvents)) {
                for (int j = 0; j < stickersEvents.size(); j++) {
                    StickerEventsData data = stickersEvents.get(j);
                    // A new Gson instance serializes each event only for this debug log.
                    Log.d(TAG, "addStickerItems: " + new Gson().toJson(data));
                    // isDownload is a Boolean, so a null value fails the unboxing and goes to the
                    // catch block. When true, one DownloadStickersThumbnailService start is
                    // requested per list position, even for a null event, and the whole event is
                    // passed in the bundle.
                    if (isDownload) {
                        Intent activityService = new Intent(activity, DownloadStickersThumbnailService.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA_THUMBNAIL, data);
                        // The last-sticker flag follows list position: for three events, indices 0
                        // and 1 get false and index 2 gets true.
                        if (j == stickersEvents.size() - 1) {
                            bundle.putBoolean("BUNDLE_KEY_IS_LAST_STICKER", true);
                        } else {
                            bundle.putBoolean("BUNDLE_KEY_IS_LAST_STICKER", false);
                        }
                        activityService.putExtras(bundle);
                        activity.startService(activityService);
                    }
                    // Null events still trigger the service start above but write no rows.
                    if (data != null) {
                        ArrayList<StickersData> stickersDataList = data.getStickers();
                        if (!AppUtil.isCollectionEmpty(stickersDataList)) {
                            for (int i = 0; i < stickersDataList.size(); i++) {
                                StickersData pojo = stickersDataList.get(i);
                                if (pojo != null) {
                                    contentValues = new ContentValues();
                                    // The event id comes from each sticker while the event name
                                    // comes from the enclosing event, so the two can disagree if
                                    // the data does.
                                    contentValues.put("StickerEventId", pojo.getEvent_id());
                                    contentValues.put("StickerEventName", data.getName());
                                    contentValues.put("StickerId", pojo.getId());
                                    contentValues.put("StickerImageName", pojo.getName());
                                    contentValues.put("StickerThumbImage", pojo.getThumbnail());
                                    contentValues.put("StickerImageUrl", pojo.getImage());
                                    // Upsert by StickerId: one lookup query per sticker inside the
                                    // same transaction, then update or insert. If the same id
                                    // appears twice in the input, the first occurrence inserts and
                                    // the second updates that row, so the later values win.
                                    if (doesStickerIdExist((pojo.getId()), sqliteDatabase, "ZenreTiaDynamicSticker")) {
                                        isTransactionSuccessful = sqliteDatabase.update("ZenreTiaDynamicSticker",
                                                contentValues, "StickerId = ?",
                                                new String[]{String.valueOf(pojo.getId())});
                                    } else {
                                        isTransactionSuccessful = sqliteDatabase.insert("ZenreTiaDynamicSticker", null, contentValues);
                                    }
                                }
                            }
                        } else {
                            // An event whose sticker list is empty counts as success and sets the
                            // result to 1.
                            isTransactionSuccessful = 1;
                        }
                    }
                }
            } else {
                // An empty event list, as AppUtil.isCollectionEmpty judges it, writes nothing and
                // reports 1.
                isTransactionSuccessful = 1;
            }
            // setTransactionSuccessful also ends the transaction, so the commit happens here.
            setTransactionSuccessful(sqliteDatabase);
        } catch (Exception exception) {
            // On an exception the transaction is never marked successful, so the endTransaction
            // below rolls back every write from this call; the method still returns the last value
            // assigned before the failure.
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            // Runs on every path; on the failure path this is the call that ends and rolls back
            // the open transaction, and any exception from it is swallowed inside endTransaction.
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        return isTransactionSuccessful;
    }

    /**
     * This function use for check sticker id already exist in database
     *
     * @param stickerID
     * @param sqliteDatabase
     * @param strTableName
     * @return
     * @throws ZenreTiaException
     */
    private static boolean doesStickerIdExist(String stickerID, SQLiteDatabase sqliteDatabase, String strTableName)
            throws ZenreTiaException {
        // Defaults to false, so a failed query makes the caller insert rather than update.
        boolean bIdExists = false;
        Cursor cursorFrame = null;
        try {
            // Only the table name varies; the column is fixed to StickerId. String.valueOf turns a
            // null id into the text "null", which is then looked up literally.
            cursorFrame = sqliteDatabase.query(strTableName, new String[]{
                            "StickerId"}, "StickerId = ?",
                    new String[]{String.valueOf(stickerID)}, null, null, null);
            if (null != cursorFrame) {
                // Any match count above zero means the id exists; duplicates are not distinguished
                // from a single row.
                if (cursorFrame.getCount() > 0) {
                    bIdExists = true;
                }
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            // Only the cursor is closed here; the database belongs to the caller, which is still
            // using it inside its transaction.
            AppUtil.closeCursor(cursorFrame);
        }
        return bIdExists;
    }

    /**
     * This function use for get all sticker items from database based on events
     *
     * @return
     * @throws ZenreTiaException
     */
    public static ArrayList<Stickers> getAllStickers()
            throws ZenreTiaException {
        Database databaseData = null;
        Cursor cursor = null;
        // Returned empty, never null, when the table has no rows or the query fails.
        ArrayList<Stickers> stickersArrayList = new ArrayList<>();
        // Logs whether this read runs on the main thread, as reported by CheckCodeThread.
        Log.d(TAG, "/.Z?Z>>>>>>>>>>........>>>>>>>>>>>>>>>>>>>>>>>>>>.......................................Z>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>............g': " + CheckCodeThread());
        try {
            databaseData = Database.getInstance();
            SQLiteDatabase sqLiteDatabase = databaseData.openDatabase();
            // All columns and all rows, ordered by StickerEventId descending, so rows sharing an
            // event id are grouped with the highest event id first; order within an event is not
            // specified.
            cursor = sqLiteDatabase.query(
                    "ZenreTiaDynamicSticker",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "StickerEventId DESC ");
            // moveToFirst returns false on an empty result, which skips the do-while that would
            // otherwise read a row before checking.
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    Stickers pojo = prepareStickerData(cursor);
                    stickersArrayList.add(pojo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            AppUtil.closeCursor(cursor);
            // The database is closed after each read, matching the open at the start of the call.
            databaseData.closeDatabase();
        }
        return stickersArrayList;
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread without a Looper gets
     * null from myLooper and so yields false.
     */
    public static boolean CheckCodeThread() {
        Looper mainLooper = Looper.getMainLooper();
        Looper curLooper = Looper.myLooper();
        return curLooper == mainLooper;
    }

    /**
     * This function use for prepare sticker data
     *
     * @param cursor
     * @return
     */
    private static Stickers prepareStickerData(Cursor cursor) {
        // A null cursor yields a Stickers object with no fields set.
        Stickers pojo = new Stickers();
        if (cursor != null) {
            // Column indices are resolved by name for every row because the query selected all
            // columns without a fixed order.
            int positionStickerEventId = cursor.getColumnIndex("StickerEventId");
            int positionStickerName = cursor.getColumnIndex("StickerImageName");
            int positionStickerEventName = cursor.getColumnIndex("StickerEventName");
            int positionStickerId = cursor.getColumnIndex("StickerId");
            int positionStickerThumbImage = cursor.getColumnIndex("StickerThumbImage");
            int positionStickerImageUrl = cursor.getColumnIndex("StickerImageUrl");
            int positionStickerIsDynamic = cursor.getColumnIndex("StickerIsDynamic");
            int positionDownloadedUrl = cursor.getColumnIndex("StickerDownloadedImageUrl");
            int positionDownloadedStatus = cursor.getColumnIndex("StickerDownloadedStatus");
            int positionDownloadedThumbnail = cursor.getColumnIndex("StickerDownloadedThumbnail");
            pojo.setStickerEventId(cursor.getString(positionStickerEventId));
            pojo.setStickerName(cursor.getString(positionStickerName));
            pojo.setStickerEventName(cursor.getString(positionStickerEventName));
            pojo.setStickerId(cursor.getString(positionStickerId));
            pojo.setStickerThumbImage(cursor.getString(positionStickerThumbImage));
            // StickerIsDynamic is stored as an integer: 1 maps to true, any other value, including
            // 0, maps to false.
            pojo.setStickerIsDynamic(cursor.getInt(positionStickerIsDynamic) == 1);
            pojo.setStickerImageUrl(cursor.getString(positionStickerImageUrl));
            pojo.setStickerDownloadedImageUrl(cursor.getString(positionDownloadedUrl));
            // The status is stored as 1 by updateStickerItem once the full image path is recorded.
            pojo.setStickerDownloadedStatus(cursor.getInt(positionDownloadedStatus));
            // A null or empty downloaded path is replaced by "" before
            // BitmapManager.setSdPathToBitmap loads it, so the loader receives no null here.
            Bitmap stickerImage = BitmapManager.setSdPathToBitmap(TextUtils.isEmpty(cursor.getString
                    (positionDownloadedUrl)) ? "" : cursor.getString(positionDownloadedUrl));
            // This path is the one written by updateStickerItemThumbnail.
            pojo.setStickerDownloadedThumbnailUrl(cursor.getString(positionDownloadedThumbnail));
            Bitmap stickerThumbnail = BitmapManager.setSdPathToBitmap(cursor.getString(positionDownloadedThumbnail));
            // The thumbnail bitmap is assigned even when loading returns null, whereas the full
            // image below is assigned only when non-null.
            pojo.setStickerBitmapThumbnail(stickerThumbnail);
            if (stickerImage != null) {
                pojo.setStickerBitmapImage(stickerImage);
            }
        }
        return pojo;
    }

    /**
     * This Function delete stickers that are not in the given events
     *
     * @param list_sticker
     * @throws ZenreTiaException
     */
    public long deleteStickersData(ArrayList<StickerEventsData> list_sticker) throws ZenreTiaException {
        Database databaseData = null;
        Cursor cursor = null;
        long isSuccess = 0;
        SQLiteDatabase sqliteDatabase = null;
        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            beginTransaction(sqliteDatabase);
            // The two lists grow in step, one "?" per kept id, so the placeholder count always
            // equals the number of bound arguments.
            ArrayList<String> idList = new ArrayList<>();
            ArrayList<String> placeholders = new ArrayList<>();
            // A null list or a null event throws inside the try; the catch reports it and the
            // transaction is rolled back with 0 returned.
            for (StickerEventsData data : list_sticker) {
                if (!AppUtil.isCollectionEmpty(data.getStickers())) {
                    for (StickersData pojo : data.getStickers()) {
                        // ids are bound as arguments; a missing id is left out
                        String stickerId = pojo.getId();
                        if (stickerId != null) {
                            placeholders.add("?");
                            idList.add(stickerId);
                        }
                    }
                }
            }
            // For kept ids "a" and "b" the clause becomes StickerId NOT IN (?,?) with arguments
            // ["a","b"]. With no ids it becomes NOT IN (), which SQLite accepts as matching every
            // row, so every stored sticker is selected.
            String where = "StickerId NOT IN (" + TextUtils.join(",", placeholders) + ")";
            // Selects full rows, because the downloaded image path of each doomed row is needed
            // after its deletion.
            cursor = sqliteDatabase.query("ZenreTiaDynamicSticker", null, where,
                    idList.toArray(new String[0]), null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("StickerId"));
                    String imagePath = cursor.getString(cursor.getColumnIndex("StickerDownloadedImageUrl"));
                    // Rows are deleted one at a time by id so that the image file is removed only
                    // when its own row was removed; a result of 1 means exactly that row went.
                    isSuccess = sqliteDatabase.delete("ZenreTiaDynamicSticker", "StickerId = ?", new String[]{id});
                    if (isSuccess == 1) {
                        // The file is removed right away, while the transaction is still
                        // uncommitted.
                        AppUtil.deleteARImageFile(imagePath);
                    }
                } while (cursor.moveToNext());
            }
            setTransactionSuccessful(sqliteDatabase);
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            AppUtil.closeCursor(cursor);
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        // Holds only the count from the last delete, so 0 can mean nothing needed deleting, not
        // that something failed.
        return isSuccess;
    }

    /**
     * This Function update sticker image
     *
     * @param itemList
     * @throws ZenreTiaException
     */
    public long updateStickerItem(Stickers itemList) throws ZenreTiaException {
        Database databaseData = null;
        long isSuccess = 0;
        SQLiteDatabase sqliteDatabase = null;
        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            beginTransaction(sqliteDatabase);
            // With a null item the transaction is never marked successful; the finally block ends
            // it without changes and 0 is returned.
            if (itemList != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("StickerDownloadedImageUrl", itemList.getStickerDownloadedImageUrl());
                // Status is set to 1 together with the path, which prepareStickerData later reads
                // back as the downloaded status.
                contentValues.put("StickerDownloadedStatus", 1);
                // Returns the number of rows matched by the id, 0 when that sticker is not stored.
                isSuccess = sqliteDatabase.update("ZenreTiaDynamicSticker", contentValues,
                        "StickerId = ?", new String[]{itemList.getStickerId()});
                setTransactionSuccessful(sqliteDatabase);
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        return isSuccess;
    }

    /**
     * This Function update category wise sticker image thumbnail
     *
     * @param itemList
     * @throws ZenreTiaException
     */
    public long updateStickerItemThumbnail(StickersData itemList) throws ZenreTiaException {
        Database databaseData = null;
        long isSuccess = 0;
        SQLiteDatabase sqliteDatabase = null;
        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            beginTransaction(sqliteDatabase);
            if (itemList != null) {
                ContentValues contentValues = new ContentValues();
                // Only the thumbnail path changes here; the downloaded status column is not
                // touched.
                contentValues.put("StickerDownloadedThumbnail", itemList.getStickerDownloadedThumbnail());

                // Matches on StickersData.getId, the same value addStickerItems stores as
                // StickerId.
                isSuccess = sqliteDatabase.update("ZenreTiaDynamicSticker", contentValues,
                        "StickerId = ?", new String[]{itemList.getId()});
                setTransactionSuccessful(sqliteDatabase);
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        return isSuccess;
    }

    /**
     * This Function use for add all frame items into database
     *
     * @param borderEventsData
     * @param activity
     * @throws ZenreTiaException
     */
    public long addFrameItems(ArrayList<FrameEventsData> borderEventsData
            , Activity activity, Boolean isDownload) throws ZenreTiaException {

        Database dbHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        ContentValues contentValues;
        // As in addStickerItems, this holds the result of the last insert, update or empty-list
        // step, not an overall flag.
        long isSuccess = 0;
        try {
            dbHelper = Database.getInstance();
            sqLiteDatabase = dbHelper.openDatabase();
            beginTransaction(sqLiteDatabase);
            if (!AppUtil.isCollectionEmpty(borderEventsData)) {
                for (int j = 0; j < borderEventsData.size(); j++) {
                    FrameEventsData event = borderEventsData.get(j);
                    if (event != null) {
                        ArrayList<FrameData> frameList = event.getFrames();
                        // Unlike the sticker path, a service start is requested only for non-null
                        // events, each carrying the whole event in its bundle.
                        if (isDownload) {
                            Intent activityService = new Intent(activity, DownloadFrameThumbnailService.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA_THUMBNAIL, event);
                            // The flag follows list position, so it is true only for index size-1;
                            // for a single event that event gets true.
                            if (j == borderEventsData.size() - 1) {
                                bundle.putBoolean("BUNDLE_KEY_IS_LAST_FRAME", true);
                            } else {
                                bundle.putBoolean("BUNDLE_KEY_IS_LAST_FRAME", false);
                            }
                            activityService.putExtras(bundle);
                            activity.startService(activityService);
                        }
                        if (!AppUtil.isCollectionEmpty(frameList)) {
                            for (int i = 0; i < frameList.size(); i++) {
                                FrameData pojo = frameList.get(i);
                                if (pojo != null) {
                                    contentValues = new ContentValues();
                                    // Event id comes from each frame, event name from the
                                    // enclosing event.
                                    contentValues.put("FrameEventId", pojo.getEvent_id());
                                    contentValues.put("FrameEventName", event.getName());
                                    contentValues.put("FrameId", pojo.getId());
                                    contentValues.put("FrameImageName", pojo.getName());
                                    contentValues.put("FrameThumbImage", pojo.getThumbnail());
                                    contentValues.put("FrameImage", pojo.getImage());
                                    // Upsert by FrameId with one lookup per frame; a repeated id
                                    // in the input inserts once and then updates that row, so the
                                    // later values win.
                                    if (doesFrameIdExist((pojo.getId()), sqLiteDatabase, "ZenreTiaDynamicFrame")) {
                                        isSuccess = sqLiteDatabase.update("ZenreTiaDynamicFrame",
                                                contentValues, "FrameId = ?",
                                                new String[]{String.valueOf(pojo.getId())});
                                    } else {
                                        isSuccess = sqLiteDatabase.insert("ZenreTiaDynamicFrame", null, contentValues);
                                    }
                                }
                            }
                        } else {
                            // An event with no frames counts as success and sets the result to 1.
                            isSuccess = 1;
                        }
                    }
                }
            } else {
                // An empty event list writes nothing and reports 1.
                isSuccess = 1;
            }
            // Commits and ends the transaction in one call.
            setTransactionSuccessful(sqLiteDatabase);
        } catch (Exception exception) {
            // Without the success mark, the endTransaction below rolls back all frame writes made
            // in this call.
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            endTransaction(sqLiteDatabase);
            dbHelper.closeDatabase();
        }
        return isSuccess;
    }

    /**
     * This function use for check frame id already exist in database
     *
     * @return
     */
    private static boolean doesFrameIdExist(String pojoId, SQLiteDatabase sqLiteDatabase, String strTableName)
            throws ZenreTiaException {
        boolean bIdExists = false;
        Cursor cursorFrame = null;
        try {
            // Same existence check as for stickers but on FrameId; a null id is looked up as the
            // text "null".
            cursorFrame = sqLiteDatabase.query(strTableName, new String[]{
                            "FrameId"}, "FrameId = ?",
                    new String[]{String.valueOf(pojoId)}, null, null, null);
            if (null != cursorFrame) {
                if (cursorFrame.getCount() > 0) {
                    bIdExists = true;
                }
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            AppUtil.closeCursor(cursorFrame);
        }
        return bIdExists;
    }

    /**
     * This Function delete frames that are not in the given events
     *
     * @param list_frame
     * @throws ZenreTiaException
     */
    public long deleteFrameData(ArrayList<FrameEventsData> list_frame) throws ZenreTiaException {
        Database databaseData = null;
        Cursor cursor = null;
        long isSuccess = 0;
        SQLiteDatabase sqliteDatabase = null;
        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            beginTransaction(sqliteDatabase);
            // Parallel lists as in deleteStickersData: one "?" per kept frame id.
            ArrayList<String> idList = new ArrayList<>();
            ArrayList<String> placeholders = new ArrayList<>();
            // A null list or null event throws here; the catch reports it and nothing is deleted.
            for (FrameEventsData event : list_frame) {
                if (!AppUtil.isCollectionEmpty(event.getFrames())) {
                    for (FrameData pojo : event.getFrames()) {
                        // ids are bound as arguments; a missing id is left out
                        String frameId = pojo.getId();
                        if (frameId != null) {
                            placeholders.add("?");
                            idList.add(frameId);
                        }
                    }
                }
            }
            // For kept ids "x" and "y" this gives FrameId NOT IN (?,?); with no ids the clause
            // matches every stored frame.
            String where = "FrameId NOT IN (" + TextUtils.join(",", placeholders) + ")";
            cursor = sqliteDatabase.query("ZenreTiaDynamicFrame", null, where,
                    idList.toArray(new String[0]), null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("FrameId"));
                    String imagePath = cursor.getString(cursor.getColumnIndex("FrameDownloadedImageUrl"));
                    // Deletes by id one row at a time so the downloaded image file is removed only
                    // after its row goes.
                    isSuccess = sqliteDatabase.delete("ZenreTiaDynamicFrame", "FrameId = ?", new String[]{id});
                    if (isSuccess == 1) {
                        AppUtil.deleteARImageFile(imagePath);
                    }
                } while (cursor.moveToNext());
            }
            setTransactionSuccessful(sqliteDatabase);
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            AppUtil.closeCursor(cursor);
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        // Reflects only the last delete; 0 also results when no frame needed deleting.
        return isSuccess;
    }

    /**
     * This Function get all frames of the selected event
     *
     * @throws ZenreTiaException
     */
    public static ArrayList<Borders> getAllFrame(String selectedFrame)
            throws ZenreTiaException {

        Database dbHelper = null;
        Cursor cursor = null;
        ArrayList<Borders> frameDataList = new ArrayList<>();
        try {
            dbHelper = Database.getInstance();
            SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
            // Filters by event name, not event id, ordered by FrameEventId descending. A null
            // selectedFrame cannot be bound as an argument, so the call fails into the catch and
            // an empty list is returned.
            cursor = sqLiteDatabase.query(
                    "ZenreTiaDynamicFrame",
                    null,
                    "FrameEventName = ?",
                    new String[]{selectedFrame},
                    null,
                    null,
                    "FrameEventId DESC ");
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    Borders frameData = prepareFrameData(cursor);
                    frameDataList.add(frameData);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            AppUtil.closeCursor(cursor);
            dbHelper.closeDatabase();
        }
        return frameDataList;
    }

    /**
     * This Function get all frames
     *
     * @throws ZenreTiaException
     */
    public static ArrayList<Borders> getAllFrameForCount()
            throws ZenreTiaException {
        Database dbHelper = null;
        Cursor cursor = null;
        ArrayList<Borders> frameDataList = new ArrayList<>();
        try {
            dbHelper = Database.getInstance();
            SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
            // Reads every frame row with no filter and builds a full Borders object, bitmaps
            // included, for each.
            cursor = sqLiteDatabase.query(
                    "ZenreTiaDynamicFrame",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "FrameEventId DESC ");
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    Borders frameData = prepareFrameData(cursor);
                    frameDataList.add(frameData);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            AppUtil.closeCursor(cursor);
            dbHelper.closeDatabase();
        }
        return frameDataList;
    }

    /**
     * This function use for prepare frame data
     *
     * @param cursor
     * @return
     */
    private static Borders prepareFrameData(Cursor cursor) {
        Borders pojo = new Borders();
        // Unlike prepareStickerData there is no null check on the cursor; both callers pass a
        // cursor already positioned on a row.
        int positionFrameEventId = cursor.getColumnIndex("FrameEventId");
        int positionFrameEventName = cursor.getColumnIndex("FrameEventName");
        int positionFrameId = cursor.getColumnIndex("FrameId");
        int positionThumbnailImage = cursor.getColumnIndex("FrameThumbImage");
        int positionFrameImageUrl = cursor.getColumnIndex("FrameImage");
        int positionFrameImage = cursor.getColumnIndex("FrameImageName");
        int positionFrameDynamic = cursor.getColumnIndex("FrameIsDynamic");
        int positionDownloadedUrl = cursor.getColumnIndex("FrameDownloadedImageUrl");
        int positionDownloadedStatus = cursor.getColumnIndex("FrameDownloadedStatus");
        int positionDownloadedThumbImage = cursor.getColumnIndex("FrameDownloadedThumbnail");
        pojo.setFrameEventId(cursor.getString(positionFrameEventId));
        pojo.setFrameEventName(cursor.getString(positionFrameEventName));
        pojo.setFrameId(cursor.getString(positionFrameId));
        pojo.setFrameThumbImage(cursor.getString(positionThumbnailImage));
        // The border name comes from FrameImageName, while the FrameImage column holds the image
        // URL read below.
        pojo.setBorderName((cursor.getString(positionFrameImage)));
        // FrameIsDynamic is 1 for true; any other stored value gives false.
        pojo.setFrameIsDynamic(cursor.getInt(positionFrameDynamic) == 1);
        pojo.setFrameImageUrl(cursor.getString(positionFrameImageUrl));
        pojo.setFrameDownloadedImageUrl(cursor.getString(positionDownloadedUrl));
        pojo.setFrameDownloadedStatus(cursor.getInt(positionDownloadedStatus));
        // Both bitmaps are loaded and assigned for every row, even when the stored path is null or
        // empty.
        pojo.setFrameBitmapImage(BitmapManager.setSdPathToBitmap(cursor.getString(positionDownloadedUrl)));
        pojo.setFrameDownloadedThumbnailUrl(cursor.getString(positionDownloadedThumbImage));
        pojo.setFrameBitmapThumbnail(BitmapManager.setSdPathToBitmap(cursor.getString(positionDownloadedThumbImage)));

        // Serializes the whole Borders object with Gson for a debug log, bitmaps included.
        Log.d("TAG", "prepareFrameData: " + new Gson().toJson(pojo));
        return pojo;
    }

    /**
     * This Function update frame image
     *
     * @param itemList
     * @throws ZenreTiaException
     */
    public long updateFrameItem(Borders itemList) throws ZenreTiaException {
        Database databaseData = null;
        long isSuccess = 0;
        SQLiteDatabase sqliteDatabase = null;
        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            beginTransaction(sqliteDatabase);
            // A null item leaves the transaction unmarked, so nothing changes and 0 is returned.
            if (itemList != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("FrameDownloadedImageUrl", itemList.getFrameDownloadedImageUrl());
                // The status is set to 1 alongside the path, which prepareFrameData reads back as
                // the downloaded status.
                contentValues.put("FrameDownloadedStatus", 1);
                // Returns the rows matched by FrameId, 0 when that frame is not stored.
                isSuccess = sqliteDatabase.update("ZenreTiaDynamicFrame", contentValues,
                        "FrameId = ?", new String[]{itemList.getFrameId()});
                setTransactionSuccessful(sqliteDatabase);
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        return isSuccess;
    }

    /**
     * This Function update frame image thumbnail
     *
     * @param itemList
     * @throws ZenreTiaException
     */
    public long updateFrameItemThumbnail(FrameData itemList, int event_row) throws ZenreTiaException {
        Database databaseData = null;
        long isSuccess = 0;
        SQLiteDatabase sqliteDatabase = null;
        try {
            databaseData = Database.getInstance();
            sqliteDatabase = databaseData.openDatabase();
            beginTransaction(sqliteDatabase);
            if (itemList != null) {
                ContentValues contentValues = new ContentValues();
                // Only the thumbnail path column is written; the status column keeps its value.
                contentValues.put("FrameDownloadedThumbnail", itemList.getFrameDownloadedThumbnail());
                isSuccess = sqliteDatabase.update("ZenreTiaDynamicFrame", contentValues,
                        "FrameId = ?", new String[]{itemList.getId()});
                setTransactionSuccessful(sqliteDatabase);
            }
        } catch (Exception exception) {
            ExceptionManager.dispatchExceptionDetails(1242, exception.getMessage(), exception);
        } finally {
            endTransaction(sqliteDatabase);
            databaseData.closeDatabase();
        }
        return isSuccess;
    }


    /**
     * This Funtion use for begin transaction
     *
     * @param mDb
     */
    public static void beginTransaction(SQLiteDatabase mDb) {
        // A null database is skipped, so the later success and end calls also do nothing for it.
        if (mDb != null) {
            try {
                // Starts an immediate-mode, non-exclusive transaction; if this throws, the error
                // is only printed and the caller carries on without a transaction.
                mDb.beginTransactionNonExclusive();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }


    /**
     * This Funtion use for mark transaction successful and end it
     *
     * @param mDb
     */
    public static void setTransactionSuccessful(SQLiteDatabase mDb) {
        // Marking success and then ending the transaction in one call means the commit happens
        // here, not in the caller's finally block.
        try {
            if (mDb != null) {
                mDb.setTransactionSuccessful();
            }
        } catch (Exception exc) {
        } finally {
            // Runs even if marking fails; in that case ending the transaction rolls its changes
            // back.
            endTransaction(mDb);
        }
    }


    /**
     * This Funtion use for end transaction
     *
     * @param mDb
     */
    public static void endTransaction(SQLiteDatabase mDb) {
        // Null-safe, and any exception from ending the transaction is discarded, so callers can
        // invoke it from finally blocks without extra handling.
        try {
            if (mDb != null) {
                mDb.endTransaction();
            }
        } catch (Exception exc) {
        }
    }

}
