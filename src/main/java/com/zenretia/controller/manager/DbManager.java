package com.zenretia.controller.manager;

import android.database.sqlite.SQLiteDatabase;

import com.zenretia.controller.database.Database;

/**
 * The local record of AR targets (table ZenreTiaArTarget in Database).
 */
public class DbManager {

    /**
     * Deletes the record of one target; nothing happens when there is none.
     */
    public static void deleteTargetIdData(String targetId) {
        Database database = Database.getInstance();
        try {
            SQLiteDatabase db = database.openDatabase();
            db.delete("ZenreTiaArTarget", "TargetImageId = ?", new String[]{String.valueOf(targetId)});
        } catch (Exception e) {
            ExceptionManager.dispatchExceptionDetails(1243, e.getMessage(), e);
        } finally {
            database.closeDatabase();
        }
    }
}
