/*
 * Stores Bluetooth device MAC addresses and names in a local SQLite table and reads them back as
 * FoundBluetooth objects. Addresses are saved with each ':' turned into '.' and turned back when
 * read, so any query matching on mac_add must use the dotted form. The table has no key or unique
 * rule, so the getCount check inside insertBluetoothDevice is the only thing keeping a MAC from
 * being stored twice.
 */
package com.zenretia.controller.minthelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class BluetoothDb extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "PolaroidBluetooth";
    /**
     * Raising this value makes onUpgrade run, which drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String VARCHAR_TYPE = "VARCHAR(50)";

    private static final String TABLE_BLUETOOTH_NAME = "bluetooth_name";
    private static final String BLUETOOTH_MAC_ADD = "mac_add";
    private static final String BLUETOOTH_NAME = "name";
    private static final String KEY_ID = "id";

    public BluetoothDb(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order fixes the indexes getAllBluetoothData reads: mac_add is 0 and name is 1.
        String CREATE_BLUETOOTH_TABLE = "CREATE TABLE " + TABLE_BLUETOOTH_NAME + "(" + BLUETOOTH_MAC_ADD + " TEXT, " + BLUETOOTH_NAME + " TEXT " + ")";
        db.execSQL(CREATE_BLUETOOTH_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drops the table with its rows and rebuilds it empty, whatever the old and new versions
        // are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLUETOOTH_NAME);
        onCreate(db);
    }


    /**
     * Example: "12:AB" becomes "12.AB" before both the duplicate check and the insert. btName must
     * not be null, since toString is called on it.
     */
    public void insertBluetoothDevice(String macadd, String btName)
    {
        // MAC addresses are stored with '.' instead of ':'
        macadd = macadd.replace(":",".");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(BLUETOOTH_MAC_ADD, macadd);
        values.put(BLUETOOTH_NAME, btName.toString());

        if(getCount(macadd)==0) // Purpose to check duplication while inserting data
            db.insert(TABLE_BLUETOOTH_NAME, null, values);

        db.close(); // Closing database connection
    }

    public ArrayList<FoundBluetooth> getAllBluetoothData()
    {
        // Stays empty when the table has no rows, because moveToFirst then returns false.
        ArrayList<FoundBluetooth> bluetoothDataList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLUETOOTH_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                FoundBluetooth foundBluetooth = new FoundBluetooth();
                // Reverses the stored form, so "12.AB" comes back as "12:AB".
                foundBluetooth.setBluetoothMacAdd(cursor.getString(0).replace(".",":"));
                foundBluetooth.setBluetoothName(cursor.getString(1));

                // Adding to list
                bluetoothDataList.add(foundBluetooth);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return list
        return bluetoothDataList;
    }

    /**
     * Compares mac_add exactly as stored, so macAdd must already be dotted; a colon form counts 0.
     * A null macAdd is bound as the text "null".
     */
    public long getCount(String macAdd){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select count(*) from "+ TABLE_BLUETOOTH_NAME +" where mac_add=?;";
        SQLiteStatement statement = db.compileStatement(sql);
        statement.bindString(1, String.valueOf(macAdd));
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    /**
     * Changes only the name, on rows whose MAC matches the object's MAC after the ':' to '.'
     * conversion; returns the number of rows changed, 0 when none match.
     */
    public int updateContact(FoundBluetooth foundBluetooth)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(BLUETOOTH_NAME, foundBluetooth.getBluetoothName());

        // updating row
        return db.update(TABLE_BLUETOOTH_NAME, values, BLUETOOTH_MAC_ADD + " = ?",
                new String[] { foundBluetooth.getBluetoothMacAdd().replace(":",".") });
    }

    public void deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every row but keeps the table.
        db.delete(TABLE_BLUETOOTH_NAME, null, null);
        db.close();
    }
}
