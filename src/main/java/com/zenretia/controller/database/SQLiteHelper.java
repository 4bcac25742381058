/*
 * Keeps the app's local SQLite database, which holds two tables: award progress rows seeded from
 * the bundled award_list.json asset, and per-printer status rows keyed by Bluetooth MAC address.
 * One shared instance from getInstance caches a database handle. onCreate, onOpen and onUpgrade
 * set that handle to the database the framework passes in, and every other method opens it lazily
 * with getWritableDatabase. On each open the asset is parsed and the Awards table is filled if it
 * is empty. Print events then bump the printCount column of rows chosen by requirementId. Each
 * device update method either updates one value and its date for a known MAC, or inserts a full
 * row for a new MAC.
 */
package com.zenretia.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.controller.model.AwardModel;
import com.zenretia.controller.model.CameraModel;
import com.zenretia.view.application.ZenreTiaApplication;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteHelper extends SQLiteOpenHelper {
    private final String TAG = "SQLiteHelper";

    /**
     * These constants are the requirementId values stored in the Awards table. Each one equals the
     * position in award_list.json that getTrophyIDFromPosition maps to it, so mosaic is 0 and 11th
     * picture is 9.
     */
    public static final int trophy_mosaic = 0;
    public static final int trophy_secret = 1;
    public static final int trophy_picture_on_weekend = 2;
    public static final int trophy_midnight = 3;
    public static final int trophy_sunrise = 4;
    public static final int trophy_photobooth = 5;
    public static final int trophy_total = 6;
    public static final int trophy_first_use = 7;
    public static final int trophy_sticker_border = 8;
    public static final int trophy_11th_picture = 9;
    /**
     * Number of rows AddAllAwards inserts. The award list passed to it must hold at least this
     * many entries.
     */
    private static final int totalAward = 10;
    private static String trophy_name;
    private static int trophy_id;
    /**
     * Used to open the JSON asset. When it is null, the asset methods fall back to the
     * application-wide context.
     */
    private Context context;

    /**
     * SQLiteOpenHelper does not open the file here. onCreate, onUpgrade and onOpen run on the
     * first getWritableDatabase call.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    // All Static Fields
    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_NAME = "SnapTouch";

    // Table names
    private static final String TableAwards = "Awards";
    private static final String TableDevices = "Devices";

    // Table column names
    private static final String Feild_auto_id = "Id";
    private static final String Field_requirement_ID = "requirementId";
    private static final String Field_requirement = "requirement";
    private static final String Field_Total_Tier = "totalTier";
    private static final String Field_totalPrint = "printCount";
    private static final String Field_tier1Count = "tier1Count";
    private static final String Field_tier2Count = "tier2Count";
    private static final String Field_tier3Count = "tier3Count";
    private static final String Field_tier1Title = "tier1Title";
    private static final String Field_tier2Title = "tier2Title";
    private static final String Field_tier3Title = "tier3Title";
    private static final String Field_tier1SubTitle = "tier1SubTitle";
    private static final String Field_tier2SubTitle = "tier2SubTitle";
    private static final String Field_tier3SubTitle = "tier3SubTitle";
    private static final String Field_Updated_On = "dateUpdated";


    private static final String Field_mac_Address = "MacAddress";
    private static final String Field_device_name = "DeviceName";
    private static final String Field_battery = "BatteryLevel";
    private static final String Field_battery_date = "BatteryLevelDate";
    private static final String Field_Print_count = "PrintCount";
    private static final String Field_Print_count_date = "PrintCountDate";
    private static final String Field_Auto_power_off = "AutoPowerOff";
    private static final String Field_Auto_power_off_date = "AutoPowerOffDate";
    private static final String Field_TMD = "TMDVersion";
    private static final String Field_TMD_date = "TMDVersionDate";
    private static final String Field_Firmware = "FirmwareViersion";
    private static final String Field_Firmware_date = "FirmwareVersionDate";


    /**
     * getAllAwardsList reads rows by column index, so this order is load-bearing: 0 Id, 1
     * requirementId, 2 requirement, 3 totalTier, 4 to 6 tier counts, 7 printCount, 8 to 10 titles,
     * 11 to 13 subtitles, 14 dateUpdated. IF NOT EXISTS lets onCreate be called again after a drop
     * or rename without failing on the table that is still present.
     */
    private static final String CreateTableQuery_Awards = "CREATE TABLE IF NOT EXISTS " + TableAwards + " ( " + Feild_auto_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Field_requirement_ID + " INTEGER, " + Field_requirement + " TEXT, " + Field_Total_Tier + " INTEGER," +
            Field_tier1Count + " INTEGER," + Field_tier2Count + " INTEGER," + Field_tier3Count + " INTEGER," + Field_totalPrint + " INTEGER," + Field_tier1Title + " TEXT," + Field_tier2Title + " TEXT, " + Field_tier3Title + " TEXT, " +
            Field_tier1SubTitle + " TEXT," + Field_tier2SubTitle + " TEXT, " + Field_tier3SubTitle + " TEXT, " + Field_Updated_On + " INTEGER " + " );";

    /**
     * Every device value is stored as TEXT, including battery, print count and dates.
     * getAllDevices reads by index: 1 MAC, 2 name, 3 and 4 battery and its date, 5 and 6 print
     * count and its date, 7 and 8 auto power off and its date, 9 and 10 TMD and its date, 11 and
     * 12 firmware and its date.
     */
    private static final String CreateTableQuery_Devices = "CREATE TABLE IF NOT EXISTS " + TableDevices + " ( " + Feild_auto_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Field_mac_Address + " TEXT, " + Field_device_name + " TEXT, " + Field_battery + " TEXT, " +
            Field_battery_date + " TEXT," + Field_Print_count + " TEXT," + Field_Print_count_date + " TEXT," + Field_Auto_power_off + " TEXT," + Field_Auto_power_off_date + " TEXT," + Field_TMD + " TEXT," + Field_TMD_date + " TEXT," +
            Field_Firmware + " TEXT," + Field_Firmware_date + " TEXT " + " );";

    /**
     * The single helper lets every caller share the cached db handle below, instead of each
     * opening its own connection.
     */
    private static SQLiteHelper mInstance = null;
    /**
     * Cached connection used by every query method. The lifecycle callbacks assign it before they
     * run any method that reads it, so those methods do not call getWritableDatabase while the
     * helper is still opening.
     */
    private SQLiteDatabase db;

    /**
     * The application context is stored, so the long-lived instance does not hold the short-lived
     * context the caller passed. Later calls ignore their argument and return the first instance.
     */
    public static SQLiteHelper getInstance(Context ctx) {

        if (mInstance == null) {
            mInstance = new SQLiteHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read call. The bytes are
     * decoded with the platform default charset, and an asset that cannot be opened throws
     * IOException to the caller.
     */
    public static String AssetJSONFile(String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);
    }


    /**
     * The framework calls this only when the database file does not exist yet. The upgrade code
     * also calls it to recreate tables, and IF NOT EXISTS leaves tables already present untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;

        Log.e(TAG, "Create Query Award: " + CreateTableQuery_Awards);
        Log.e(TAG, "Create Query Devices: " + CreateTableQuery_Devices);

        db.execSQL(CreateTableQuery_Awards);
        db.execSQL(CreateTableQuery_Devices);

    }

    /**
     * Seeds the awards from award_list.json when the table is empty (a new database); AddAllAwards
     * leaves a filled table alone.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, after onCreate or onUpgrade, so the asset is parsed each time the
        // database is opened. The handle is stored first so that AddAllAwards and isEmptyTable use
        // it rather than re-entering getWritableDatabase during opening.
        this.db = db;
        // Null here means the asset could not be read or its JSON was malformed, and in that case
        // seeding is skipped for this open.
        ArrayList<AwardModel> awards = getNewSubTitle();
        if (awards != null) {
            AddAllAwards(awards);
        }
    }


    /**
     * The switch is keyed on the version being left. Upgrading from 1 discards all stored awards
     * and devices. Upgrading from 2 tries to keep each award's print count, and any other old
     * version changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade: ");
        this.db = db;

        switch (oldVersion) {
            // For example, a move from 1 to 3 leaves both tables empty. onOpen then refills Awards
            // from the asset, and Devices stays empty until a printer reports in.
            case 1:
                //upgrade logic from version 1
                // Drop older table if existed
                db.execSQL("DROP TABLE IF EXISTS " + TableAwards);
                db.execSQL("DROP TABLE IF EXISTS " + TableDevices);
                // Create tables again
                onCreate(db);
                break;
            case 2:
                //upgrade logic from version 2 to 3
                ArrayList<Integer> printCounts = getAlreadyExistPrintCount(db);
                // On success the old table survives as Awards_old and a fresh Awards table is
                // seeded with the kept counts. On false nothing was renamed if the failure came
                // before the rename step.
                boolean isDataAdded = getAllAwardFromJSONFileWithUpdatedPrintCount(printCounts, db);
                if (isDataAdded) {
                    Log.e(TAG, "onUpgrade: getAllAwardFromJSONFileWithUpdatedPrintCount : Success");
                } else {
                    // With Awards still present, IF NOT EXISTS makes this create only a missing
                    // Devices table.
                    onCreate(db);
                    Log.e(TAG, "onUpgrade: getAllAwardFromJSONFileWithUpdatedPrintCount : Not Success");

                    // The DEFAULT clause gives every existing row a subtitle value as soon as each
                    // column is added, before the per-row update below replaces it.
                    String query1 = "ALTER TABLE " + TableAwards + " ADD COLUMN " + Field_tier1SubTitle + " TEXT DEFAULT 'Polaroid Badge'";
                    String query2 = "ALTER TABLE " + TableAwards + " ADD COLUMN " + Field_tier2SubTitle + " TEXT DEFAULT 'Polaroid Badge'";
                    String query3 = "ALTER TABLE " + TableAwards + " ADD COLUMN " + Field_tier3SubTitle + " TEXT DEFAULT 'Polaroid Badge'";
                    Log.e(TAG, "onUpgrade: query1 : " + query1);
                    Log.e(TAG, "onUpgrade: query2 : " + query2);
                    Log.e(TAG, "onUpgrade: query3 : " + query3);
                    db.execSQL(query1);
                    db.execSQL(query2);
                    db.execSQL(query3);
                    ArrayList<AwardModel> newSubTitle = getNewSubTitle();
                    if (newSubTitle != null) {
                        // The loop walks the whole JSON list. A position past 9 maps to -1 in
                        // getTrophyIDFromPosition and matches no row, so extra entries change
                        // nothing.
                        for (int i = 0; i < newSubTitle.size(); i++) {
                            // Rows are matched by the requirementId that AddAllAwards assigns to
                            // each list position.
                            String updateQuery = "UPDATE " + TableAwards + " SET " + Field_tier1SubTitle + " = ?, " + Field_tier2SubTitle + " = ?, " + Field_tier3SubTitle + " = ? WHERE " + Field_requirement_ID + " = ?";
                            Log.e(TAG, "onUpgrade : updateQuery : " + updateQuery);
                            // The values are bound as arguments rather than spliced into the SQL,
                            // so quotes inside a subtitle do not break the statement.
                            db.execSQL(updateQuery, new Object[]{newSubTitle.get(i).getTier1SubTitle(), newSubTitle.get(i).getTier2SubTitle(), newSubTitle.get(i).getTier3SubTitle(), getTrophyIDFromPosition(i)});
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when Awards already has rows, so repeating the call on a filled table leaves it
     * as it is. Otherwise the list needs at least totalAward entries: entries past 10 are ignored,
     * and fewer throws IndexOutOfBoundsException partway through inserting. Row i gets
     * requirementId getTrophyIDFromPosition(i), so the tenth entry becomes trophy 9.
     */
    public void AddAllAwards(ArrayList<AwardModel> awardModels) {
        if (isEmptyTable()) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            for (int i = 0; i < totalAward; i++) {
                AwardModel award = awardModels.get(i);
                ContentValues values = new ContentValues();
                values.put(Field_requirement_ID, getTrophyIDFromPosition(i));
                values.put(Field_requirement, award.getRequirement());
                values.put(Field_Total_Tier, award.getTotalTier());
                // The award's current count becomes the initial printCount. During the version 2
                // upgrade it carries the count read from the old table.
                values.put(Field_totalPrint, award.getCurrentCount());
                values.put(Field_tier1Count, award.getTier1Count());
                values.put(Field_tier2Count, award.getTier2Count());
                values.put(Field_tier3Count, award.getTier3Count());
                values.put(Field_tier1Title, award.getTier1Title());
                values.put(Field_tier2Title, award.getTier2Title());
                values.put(Field_tier3Title, award.getTier3Title());
                values.put(Field_tier1SubTitle, award.getTier1SubTitle());
                values.put(Field_tier2SubTitle, award.getTier2SubTitle());
                values.put(Field_tier3SubTitle, award.getTier3SubTitle());
                values.put(Field_Updated_On, (int) System.currentTimeMillis());
                // Inserting Row
                db.insert(TableAwards, null, values);
                Log.e(TAG, "AddAllAwards: awardModel : SubTitle1 : " + award.getTier1SubTitle());
            }
        }
    }

    /**
     * Builds the award list from the asset exactly as getNewSubTitle does, then swaps in a rebuilt
     * Awards table that keeps the old counts. The database is changed only if the JSON has as many
     * awards as the old table has rows. For example, 10 awards and 10 counts give award i the
     * count at index i, while 10 awards and 9 counts return false untouched. Any exception,
     * including a non-numeric tier count, also returns false.
     */
    private boolean getAllAwardFromJSONFileWithUpdatedPrintCount(ArrayList<Integer> printCounts, SQLiteDatabase db) {
        String loaded = "";

        try {
            // Falls back to the application-wide context when this helper was built without one.
            if (context != null) {
                loaded = AssetJSONFile("award_list.json", context);
            } else {
                loaded = AssetJSONFile("award_list.json", ZenreTiaApplication.applicationContext);
            }
            JSONObject awardObj = new JSONObject(loaded);
            JSONArray awardList = awardObj.getJSONArray("AwardList");
            ArrayList<AwardModel> awardArrayList = new ArrayList<>();

            for (int i = 0; i < awardList.length(); i++) {
                int totalCount = 0;
                AwardModel awardModel = new AwardModel();
                JSONObject jsonObject1 = awardList.getJSONObject(i);
                awardModel.setRequirement(jsonObject1.optString("requirementTitle"));
                JSONArray tierList = jsonObject1.getJSONArray("TierLevels");
                // totalTier records every tier in the file, but only the first three are stored in
                // the columns below. For example, four tiers give totalTier 4 with tier four
                // dropped.
                awardModel.setTotalTier(tierList.length());
                for (int j = 0; j < tierList.length(); j++) {
                    JSONObject jsonObject2 = tierList.getJSONObject(j);
                    // optString gives an empty string for a missing count, and parseInt then
                    // throws NumberFormatException, which the catch below turns into false.
                    totalCount = Integer.parseInt(jsonObject2.optString("count"));
                    String tierTitle = jsonObject2.optString("Title");
                    String tierSubTitle = jsonObject2.optString("subTitle");
                    if (j == 0) {
                        awardModel.setTier1Count(totalCount);
                        awardModel.setTier1Title(tierTitle);
                        awardModel.setTier1SubTitle(tierSubTitle);
                    }
                    if (j == 1) {
                        awardModel.setTier2Count(totalCount);
                        awardModel.setTier2Title(tierTitle);
                        awardModel.setTier2SubTitle(tierSubTitle);
                    }
                    if (j == 2) {
                        awardModel.setTier3Count(totalCount);
                        awardModel.setTier3Title(tierTitle);
                        awardModel.setTier3SubTitle(tierSubTitle);
                    }
                }
                awardArrayList.add(awardModel);
            }
            if (awardArrayList.size() == printCounts.size()) {
                Log.e(TAG, "getAllAwardFromJSONFileWithUpdatedPrintCount: printCount :  " + printCounts.toString());
                for (int i = 0; i < awardArrayList.size(); i++) {
                    awardArrayList.get(i).setCurrentCount(printCounts.get(i));
                }
                if (!awardArrayList.isEmpty()) {
                    if (db == null) {
                        db = this.getWritableDatabase();
                    }
                    // The rename must come before onCreate. Otherwise IF NOT EXISTS would skip
                    // creating the table and AddAllAwards would see a filled table and insert
                    // nothing. The old rows stay readable under Awards_old.
                    String renameQuery = "ALTER TABLE Awards RENAME TO Awards_old";
                    Log.e(TAG, "getAllAwardFromJSONFileWithUpdatedPrintCount: renameQuery : " + renameQuery);
                    db.execSQL(renameQuery);

                    onCreate(db);
                    // AddAllAwards works through the db field, which onUpgrade has already set to
                    // this same handle.
                    AddAllAwards(awardArrayList);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //get current print count.
    private ArrayList<Integer> getAlreadyExistPrintCount(SQLiteDatabase db) {
        ArrayList<Integer> awardModels = new ArrayList<>();
        String getAllAward = "SELECT " + Field_Print_count + " FROM " + TableAwards;
        Log.e(TAG, "getAlreadyExistPrintCount : " + getAllAward);

        if (db == null) {
            db = this.getWritableDatabase();
        }
        Cursor cursor = db.rawQuery(getAllAward, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                awardModels.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return awardModels;
    }

    /**
     * Parses the whole asset into AwardModels in file order, filling tier counts, titles and
     * subtitles for up to three tiers. It returns null when the asset cannot be read or the JSON
     * is malformed. A non-numeric count throws NumberFormatException, which is not caught here and
     * reaches the caller. onOpen uses the list for seeding and onUpgrade uses it for the subtitle
     * refresh.
     */
    private ArrayList<AwardModel> getNewSubTitle() {
        String loaded = "";
        ArrayList<AwardModel> awardArrayList = null;

        try {
            if (context != null) {
                loaded = AssetJSONFile("award_list.json", context);
            } else {
                loaded = AssetJSONFile("award_list.json", ZenreTiaApplication.applicationContext);
            }
            JSONObject awardObj = new JSONObject(loaded);
            JSONArray awardList = awardObj.getJSONArray("AwardList");
            awardArrayList = new ArrayList<>();

            for (int i = 0; i < awardList.length(); i++) {
                int totalCount = 0;
                AwardModel awardModel = new AwardModel();
                JSONObject jsonObject1 = awardList.getJSONObject(i);
                awardModel.setRequirement(jsonObject1.optString("requirementTitle"));
                JSONArray tierList = jsonObject1.getJSONArray("TierLevels");
                awardModel.setTotalTier(tierList.length());
                for (int j = 0; j < tierList.length(); j++) {
                    JSONObject jsonObject2 = tierList.getJSONObject(j);
                    totalCount = Integer.parseInt(jsonObject2.optString("count"));
                    String tierTitle = jsonObject2.optString("Title");
                    String tierSubTitle = jsonObject2.optString("subTitle");
                    if (j == 0) {
                        awardModel.setTier1Count(totalCount);
                        awardModel.setTier1Title(tierTitle);
                        awardModel.setTier1SubTitle(tierSubTitle);
                    }
                    if (j == 1) {
                        awardModel.setTier2Count(totalCount);
                        awardModel.setTier2Title(tierTitle);
                        awardModel.setTier2SubTitle(tierSubTitle);
                    }
                    if (j == 2) {
                        awardModel.setTier3Count(totalCount);
                        awardModel.setTier3Title(tierTitle);
                        awardModel.setTier3SubTitle(tierSubTitle);
                    }
                }
                awardArrayList.add(awardModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return awardArrayList;
    }

    /**
     * COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is valid. The
     * method returns true only when that count is 0.
     */
    private boolean isEmptyTable() {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        String count = "SELECT COUNT(*) FROM " + TableAwards;
        Cursor cursor = db.rawQuery(count, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int count1 = cursor.getInt(0);
            cursor.close();
            if (count1 == 0)
                return true;
        }
        return false;

    }

    private boolean isTableExist(String tableName) {
        return false;
    }

    /**
     * Maps each row by the column positions fixed in the Awards schema, so requirementId is index
     * 1 and printCount is index 7. An empty table gives an empty list.
     */
    public ArrayList<AwardModel> getAllAwardsList() {
        ArrayList<AwardModel> awardModels = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TableAwards;
        Log.e(TAG, "getAllAwardsList : " + selectQuery);
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Log.v("TAG", "Award :" + cursor.getString(2));
                AwardModel awardModel = new AwardModel();
                awardModel.setRequirementId(cursor.getInt(1));
                awardModel.setRequirement(cursor.getString(2));
                awardModel.setTotalTier(cursor.getInt(3));
                awardModel.setTier1Count(cursor.getInt(4));
                awardModel.setTier2Count(cursor.getInt(5));
                awardModel.setTier3Count(cursor.getInt(6));
                awardModel.setCurrentCount(cursor.getInt(7));
                awardModel.setTier1Title(cursor.getString(8));
                awardModel.setTier2Title(cursor.getString(9));
                awardModel.setTier3Title(cursor.getString(10));
                awardModel.setTier1SubTitle(cursor.getString(11));
                awardModel.setTier2SubTitle(cursor.getString(12));
                awardModel.setTier3SubTitle(cursor.getString(13));
                awardModels.add(awardModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return awardModels;
    }

    public AwardModel getLastUpdatedAward() {
        AwardModel awardModel = null;
        try {
            // Sorts on the stored dateUpdated value, so the row the update methods touched most
            // recently comes first. LIMIT 1 means the loop body runs at most once.
            String selectQuery = "SELECT * FROM " + TableAwards + " ORDER BY dateUpdated DESC LIMIT 1";
            Log.e(TAG, "getLastUpdatedAward : " + selectQuery);

            if (db == null) {
                db = this.getWritableDatabase();
            }
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Log.e("TAG", "Award :" + cursor.getString(2));
                    awardModel = new AwardModel();
                    awardModel.setRequirementId(cursor.getInt(1));
                    awardModel.setRequirement(cursor.getString(2));
                    awardModel.setTotalTier(cursor.getInt(3));
                    awardModel.setTier1Count(cursor.getInt(4));
                    awardModel.setTier2Count(cursor.getInt(5));
                    awardModel.setTier3Count(cursor.getInt(6));
                    awardModel.setCurrentCount(cursor.getInt(7));
                    awardModel.setTier1Title(cursor.getString(8));
                    awardModel.setTier2Title(cursor.getString(9));
                    awardModel.setTier3Title(cursor.getString(10));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any query or mapping failure yields null, the same result as an empty table.
            return null;
        }
        return awardModel;
    }


    /**
     * Makes two separate updates. The given trophy's printCount becomes current_count, and the
     * total trophy row becomes current_count + 1. For example, (3, 5) sets row 3 to 5 and row 6 to
     * 6. With (6, 5) the second update overwrites the first, so row 6 ends at 6. The value
     * returned is the number of rows changed by the second update only.
     */
    public int updateAward(int tropy_ID, int current_count) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(Field_totalPrint, current_count);

        db.update(TableAwards, // table
                values, // column/value
                Field_requirement_ID + " = ?", // selections
                new String[]{String.valueOf(tropy_ID)});

        // 1. build ContentValues object
        ContentValues values1 = new ContentValues();
        values1.put(Field_totalPrint, current_count + 1);

        // 3. updating row
        return db.update(TableAwards, //table
                values1, // column/value
                Field_requirement_ID + " = ?", // selections
                new String[]{String.valueOf(SQLiteHelper.trophy_total)}); //selection arg

    }

    /**
     * First sets the total trophy row to current_count and stamps it, then increments each listed
     * trophy by one. Because is11thPrint runs after the total is written, passing 10 with [0]
     * turns the list into [0, 9] and bumps rows 0 and 9. The caller's list is changed in place. A
     * duplicate ID is bumped once per occurrence. Any SQL failure is printed and swallowed,
     * possibly after some rows were already changed.
     */
    public void updateAward(ArrayList<Integer> trophy_ID, int current_count) {
        try {
            Log.e(TAG, "updateAward: ");
            if (db == null) {
                db = this.getWritableDatabase();
            }
            String totalPrintQuery = "UPDATE " + TableAwards + " SET " + Field_totalPrint + "=" + current_count + ", " + Field_Updated_On + " = " + System.currentTimeMillis() + " WHERE " + Field_requirement_ID + "=" + trophy_total;
            Log.e(TAG, "totalPrintQuery : " + totalPrintQuery);
            db.execSQL(totalPrintQuery);

            if (is11thPrint())
                trophy_ID.add(trophy_11th_picture);
            for (int i = 0; i < trophy_ID.size(); i++) {
                // printCount is raised inside SQL as printCount + 1, so the new value depends on
                // the stored count rather than on current_count.
                String updateQuery = "UPDATE " + TableAwards + " SET " + Field_Updated_On + " = " + System.currentTimeMillis() + ", " + Field_totalPrint + " = " + Field_totalPrint + " + " + 1 + " WHERE " + Field_requirement_ID + " = " + String.valueOf(trophy_ID.get(i));
                Log.e(TAG, "updateQuery : " + updateQuery);
                db.execSQL(updateQuery);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The AND printCount = 0 condition makes this a one-time step: the first call moves the
     * first-use trophy from 0 to 1, and later calls match no row.
     */
    public void updateUPAConnectAward() {
        try {
            Log.e(TAG, "updateUPAConnectAward: ");
            if (db == null) {
                db = this.getWritableDatabase();
            }

            int trophy_ID = SQLiteHelper.trophy_first_use;
            String updateQuery = "UPDATE " + TableAwards + " SET " + Field_Updated_On + " = " + System.currentTimeMillis() + ", " + Field_totalPrint + " = " + Field_totalPrint + " + " + 1 + " WHERE " + Field_requirement_ID + " = " + String.valueOf(trophy_ID) + " AND " + Field_totalPrint + " = 0";
            Log.e(TAG, "updateQuery : " + updateQuery);
            db.execSQL(updateQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the total trophy row exists with a count of 0. Any exception leaves the result
     * false.
     */
    public boolean isFirstPrint() {
        boolean isFirstPrint = false;
        try {
            // moveToFirst succeeds only when some row matches, so no column values need to be
            // read.
            String countQuery = "SELECT * FROM " + TableAwards + " WHERE " + Field_totalPrint + " = 0 AND " + Field_requirement_ID + " = " + SQLiteHelper.trophy_total;
            Log.e(TAG, "isFirstPrint : " + countQuery);

            if (db == null) {
                db = this.getWritableDatabase();
            }
            Cursor cursor = db.rawQuery(countQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    isFirstPrint = true;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFirstPrint;
    }

    /**
     * True only when the total trophy's printCount is exactly 10. updateAward calls this right
     * after writing the total, which is how the eleventh-picture trophy gets credited.
     */
    public boolean is11thPrint() {
        boolean is11thPrint = false;
        try {
            String countQuery = "SELECT * FROM " + TableAwards + " WHERE " + Field_totalPrint + " = 10 AND " + Field_requirement_ID + " = " + SQLiteHelper.trophy_total;
            Log.e(TAG, "isFirstPrint : " + countQuery);

            if (db == null) {
                db = this.getWritableDatabase();
            }
            Cursor cursor = db.rawQuery(countQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    is11thPrint = true;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is11thPrint;
    }

    //Add update table data.
    public void updateBatteryLevel(String mac, String batteryLevel) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Log.e(TAG, "updateBatteryLevel: " + batteryLevel);
        if (isMacExist(mac)) {
            // 1. build ContentValues object
            ContentValues values = new ContentValues();
            values.put(Field_battery, batteryLevel);
            values.put(Field_battery_date, getDate());
            // 3. updating row
            int i = db.update(TableDevices, //table
                    values, // column/value
                    Field_mac_Address + " = ?", // selections
                    new String[]{mac}); //selection arg
            Log.d(TAG, "updateBatteryLevel: :" + i);
        } else {
            ContentValues values = new ContentValues();
            values.put(Field_mac_Address, mac);
            values.put(Field_device_name, BluetoothConn.MainConnectedBluetoothDeviceName);
            values.put(Field_battery, batteryLevel);
            values.put(Field_battery_date, getDate());
            values.put(Field_Print_count, "");
            values.put(Field_Print_count_date, "");
            values.put(Field_Auto_power_off, "");
            values.put(Field_Auto_power_off_date, "");
            values.put(Field_TMD, "");
            values.put(Field_TMD_date, "");
            values.put(Field_Firmware, "");
            values.put(Field_Firmware_date, "");
            // Inserting Row
            db.insert(TableDevices, null, values);
        }
    }

    /**
     * Same upsert pattern for the auto power off value and its date. A new device row starts with
     * every other value empty.
     */
    public void updateAutoPowerOffTime(String mac, String autoPowerOff) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Log.e(TAG, "updateAutoPowerOffTime: " + autoPowerOff);
        if (isMacExist(mac)) {
            // 1. build ContentValues object
            ContentValues values = new ContentValues();
            values.put(Field_Auto_power_off, autoPowerOff);
            values.put(Field_Auto_power_off_date, getDate());
            // 3. updating row
            int i = db.update(TableDevices, //table
                    values, // column/value
                    Field_mac_Address + " = ?", // selections
                    new String[]{mac}); //selection arg
            Log.d(TAG, "updateAutoPowerOffTime: :" + i);
        } else {
            ContentValues values = new ContentValues();
            values.put(Field_mac_Address, mac);
            values.put(Field_device_name, BluetoothConn.MainConnectedBluetoothDeviceName);
            values.put(Field_battery, "");
            values.put(Field_battery_date, "");
            values.put(Field_Print_count, "");
            values.put(Field_Print_count_date, "");
            values.put(Field_Auto_power_off, autoPowerOff);
            values.put(Field_Auto_power_off_date, getDate());
            values.put(Field_TMD, "");
            values.put(Field_TMD_date, "");
            values.put(Field_Firmware, "");
            values.put(Field_Firmware_date, "");
            // Inserting Row
            db.insert(TableDevices, null, values);
        }
    }

    /**
     * Same upsert pattern. The update for a known MAC uses execSQL with bound arguments, which has
     * the same effect as the ContentValues update in the sibling methods.
     */
    public void updateTMDVersion(String mac, String TMD) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Log.e(TAG, "updateTMDVersion: " + TMD);
        if (isMacExist(mac)) {

            String query = "UPDATE " + TableDevices + " SET " + Field_TMD + " = ?, "
                    + Field_TMD_date + " = ?" + " WHERE " + Field_mac_Address + " = ?";
            Log.e(TAG, "updateTMDVersion: ");
            db.execSQL(query, new Object[]{TMD, getDate(), mac});
        } else {
            ContentValues values = new ContentValues();
            values.put(Field_mac_Address, mac);
            values.put(Field_device_name, BluetoothConn.MainConnectedBluetoothDeviceName);
            values.put(Field_battery, "");
            values.put(Field_battery_date, "");
            values.put(Field_Print_count, "");
            values.put(Field_Print_count_date, "");
            values.put(Field_Auto_power_off, "");
            values.put(Field_Auto_power_off_date, "");
            values.put(Field_TMD, TMD);
            values.put(Field_TMD_date, getDate());
            values.put(Field_Firmware, "");
            values.put(Field_Firmware_date, "");
            // Inserting Row
            db.insert(TableDevices, null, values);
        }
    }

    /**
     * Same upsert pattern for the firmware version and its date. The insert branch lists the
     * columns in a different order, which has no effect on the row stored.
     */
    public void updateFirmwareVersion(String mac, String firmwareVersion) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Log.e(TAG, "updateFirmwareVersion: " + firmwareVersion);
        if (isMacExist(mac)) {
            // 1. build ContentValues object
            ContentValues values = new ContentValues();
            values.put(Field_Firmware, firmwareVersion);
            values.put(Field_Firmware_date, getDate());
            // 3. updating row
            int i = db.update(TableDevices, //table
                    values, // column/value
                    Field_mac_Address + " = ?", // selections
                    new String[]{mac}); //selection arg
            Log.d(TAG, "updateFirmwareVersion: :" + i);
        } else {
            ContentValues values = new ContentValues();
            values.put(Field_mac_Address, mac);
            values.put(Field_device_name, BluetoothConn.MainConnectedBluetoothDeviceName);
            values.put(Field_battery, "");
            values.put(Field_battery_date, "");
            values.put(Field_Auto_power_off, "");
            values.put(Field_Auto_power_off_date, "");
            values.put(Field_TMD, "");
            values.put(Field_TMD_date, "");
            values.put(Field_Firmware, firmwareVersion);
            values.put(Field_Firmware_date, getDate());
            values.put(Field_Print_count, "");
            values.put(Field_Print_count_date, "");
            // Inserting Row
            db.insert(TableDevices, null, values);
        }
    }

    /**
     * Updates both versions in one statement, so both dates are set together. getDate is called
     * once per column, and the two values match unless midnight passes between the calls.
     */
    public void updateFirmwareAndTMD(String mac, String firmwareVersion, String TMD) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Log.e(TAG, "updateFirmwareAndTMD: " + firmwareVersion + " : " + TMD);
        if (isMacExist(mac)) {
            // 1. build ContentValues object
            ContentValues values = new ContentValues();
            values.put(Field_Firmware, firmwareVersion);
            values.put(Field_Firmware_date, getDate());
            values.put(Field_TMD, TMD);
            values.put(Field_TMD_date, getDate());
            // 3. updating row
            int i = db.update(TableDevices, //table
                    values, // column/value
                    Field_mac_Address + " = ?", // selections
                    new String[]{mac}); //selection arg
            Log.d(TAG, "updateFirmwareAndTMD: :" + i);
        } else {
            ContentValues values = new ContentValues();
            values.put(Field_mac_Address, mac);
            values.put(Field_device_name, BluetoothConn.MainConnectedBluetoothDeviceName);
            values.put(Field_battery, "");
            values.put(Field_battery_date, "");
            values.put(Field_Print_count, "");
            values.put(Field_Print_count_date, "");
            values.put(Field_Auto_power_off, "");
            values.put(Field_Auto_power_off_date, "");
            values.put(Field_TMD, TMD);
            values.put(Field_TMD_date, getDate());
            values.put(Field_Firmware, firmwareVersion);
            values.put(Field_Firmware_date, getDate());
            // Inserting Row
            db.insert(TableDevices, null, values);
        }
    }

    /**
     * The print count is stored as the text given, not as a number. It is separate from the award
     * counters in the Awards table.
     */
    public void updatePrintCount(String mac, String print_count) {
        if (db == null) {
            db = this.getWritableDatabase();
        }
        Log.e(TAG, "updatePrintCount: " + print_count);
        if (isMacExist(mac)) {
            // 1. build ContentValues object
            ContentValues values = new ContentValues();
            values.put(Field_Print_count, print_count);
            values.put(Field_Print_count_date, getDate());
            // 3. updating row
            int i = db.update(TableDevices, //table
                    values, // column/value
                    Field_mac_Address + " = ?", // selections
                    new String[]{mac}); //selection arg
            Log.d(TAG, "updatePrintCount: :" + i);
        } else {
            ContentValues values = new ContentValues();
            values.put(Field_mac_Address, mac);
            values.put(Field_device_name, BluetoothConn.MainConnectedBluetoothDeviceName);
            values.put(Field_battery, "");
            values.put(Field_battery_date, "");
            values.put(Field_Print_count, print_count);
            values.put(Field_Print_count_date, getDate());
            values.put(Field_Auto_power_off, "");
            values.put(Field_Auto_power_off_date, "");
            values.put(Field_TMD, "");
            values.put(Field_TMD_date, "");
            values.put(Field_Firmware, "");
            values.put(Field_Firmware_date, "");
            // Inserting Row
            db.insert(TableDevices, null, values);
        }
    }

    /**
     * Matches the MAC exactly, so the same address in a different letter case counts as a new
     * device. Any query failure returns false, which sends the caller down its insert branch.
     */
    private boolean isMacExist(String macAddress) {
        try {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            Cursor cursor = db.query(TableDevices, // a. table
                    new String[]{Field_mac_Address}, // b. column names
                    Field_mac_Address + " = ? ", // c. selections
                    new String[]{macAddress}, // d. selections args
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit

            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Formats the current day in the default time zone as a four-digit year, month and day with
     * zero-padded parts, separated by slashes. A new formatter is made on each call.
     */
    private String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(new Date());
    }

    /**
     * Returns every stored device except the one currently connected. The comparison ignores
     * letter case, and when no address is set equalsIgnoreCase(null) is false, so every row is
     * returned.
     */
    public ArrayList<CameraModel> getAllDevices() {
        ArrayList<CameraModel> cameraModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TableDevices;
        Log.e(TAG, "getAllDevices : " + selectQuery);

        if (db == null) {
            db = this.getWritableDatabase();
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CameraModel deviceProperty = new CameraModel();
                if (!cursor.getString(1).equalsIgnoreCase(BluetoothConn.MainConnectedBluetoothDeviceAddress)) {
                    deviceProperty.setCameraAddress(cursor.getString(1));
                    deviceProperty.setCameraName(cursor.getString(2));
                    deviceProperty.setCameraBattery(cursor.getString(3));
                    deviceProperty.setCameraBatteryDate(cursor.getString(4));
                    deviceProperty.setCameraPrintCount(cursor.getString(5));
                    deviceProperty.setCameraPrintCountDate(cursor.getString(6));
                    deviceProperty.setCameraAutoPowerOff(cursor.getString(7));
                    deviceProperty.setCameraAutoPowerOffDate(cursor.getString(8));
                    deviceProperty.setCameraTMD(cursor.getString(9));
                    deviceProperty.setCameraTMDDate(cursor.getString(10));
                    deviceProperty.setCameraFirmware(cursor.getString(11));
                    deviceProperty.setCameraFirmwareDate(cursor.getString(12));
                    cameraModels.add(deviceProperty);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "getAllDevices: " + cameraModels.toString());
        return cameraModels;
    }

    /**
     * Unlike updateUPAConnectAward, this adds one each time it is called, and SQL errors are not
     * caught here.
     */
    public void updateSwapExtraAward() {
        if (db == null) {
            db = this.getWritableDatabase();
        }

        int trophy_ID = SQLiteHelper.trophy_sticker_border;
        String updateQuery = "UPDATE " + TableAwards + " SET " + Field_Updated_On + " = " + System.currentTimeMillis() + ", " + Field_totalPrint + " = " + Field_totalPrint + " + " + 1 + " WHERE " + Field_requirement_ID + " = " + String.valueOf(trophy_ID);
        Log.e(TAG, "updateQuery : " + updateQuery);
        db.execSQL(updateQuery);
    }

    /**
     * Positions 0 to 9 map to the trophy constant of equal value. Any other position returns -1,
     * which matches no requirementId in the table.
     */
    private int getTrophyIDFromPosition(int position) {
        int id = -1;
        switch (position) {
            case 0:
                id = trophy_mosaic;
                break;
            case 1:
                id = trophy_secret;
                break;
            case 2:
                id = trophy_picture_on_weekend;
                break;
            case 3:
                id = trophy_midnight;
                break;
            case 4:
                id = trophy_sunrise;
                break;
            case 5:
                id = trophy_photobooth;
                break;
            case 6:
                id = trophy_total;
                break;
            case 7:
                id = trophy_first_use;
                break;
            case 8:
                id = trophy_sticker_border;
                break;
            case 9:
                id = trophy_11th_picture;
                break;
        }
        return id;
    }
}
