/*
 * Keeps a photo catalog in one on-device SQLite database with five tables: images (each row
 * carries its own copy of location fields), detected faces, face clusters, object names and
 * locations. Callers share one helper from getInstance. Each method opens a connection through the
 * SQLiteOpenHelper base, builds SQL or ContentValues, and maps cursor rows into ImageModel,
 * DetectedFaceModel, ClusterFaceModel or LocationModel objects. Writes run in a transaction that
 * commits only if setTransactionSuccessful is reached. Errors inside the try are logged and
 * swallowed, so callers get -1, 0, an empty list or null instead of an exception. Two integer flag
 * columns drive staged work: an image processing flag and a face is-new flag.
 */
package com.zenretia.ModelDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zenretia.SetterGetter.ClusterFaceModel;
import com.zenretia.SetterGetter.DetectedFaceModel;
import com.zenretia.SetterGetter.ImageModel;
import com.zenretia.SetterGetter.LocationModel;
import com.zenretia.SetterGetter.SearchResultModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework calls onConfigure, onCreate and onUpgrade when a connection to the database is
 * first opened. The other methods here are called by the app to read or change rows.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Log tag used by most methods here; getDataForUpload logs with an empty tag and the search
     * method logs its query under "Query".
     */
    private static final String TAG = "dbhelper";

    // Database Info
    private static final String DATABASE_NAME = "SmileDatabase";
    /**
     * Stored in the database file. Raising it makes the base class call onUpgrade on the next
     * open, and onUpgrade drops every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;

    //TABLE NAMES
    public static final String TABLE_ALL_IMAGES = "allImages";
    /**
     * These table names are public so callers can pass them to getNumRows and
     * deleteTableAndrecreate. The switch in deleteTableAndrecreate matches these exact strings,
     * including case.
     */
    public static final String TABLE_FACE_DETECTION = "faceDetection";
    public static final String TABLE_OBJECT = "object";
    public static final String TABLE_FACE_CLUSTER = "facecluster";
    public static final String TABLE_LOCATION = "location";

    //IMAGES TABLE COLUMNS
    public static final  String COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE = "locationondevice";
    /**
     * Declared INTEGER PRIMARY KEY, so SQLite fills it on insert. No method here reads it back;
     * updates and deletes use the imageid column instead.
     */
    public static final  String COLUMN_ALL_IMAGES_ID = "id";
    /**
     * Key for UpdateImageTable and deleteImages, and the value taken as MAX by
     * getLastImageIDAdded. The schema does not make it unique, so several rows can share one
     * value.
     */
    public static final  String COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID = "imageid";
    /**
     * Text column matched by substring LIKE patterns in both search methods. getDeletedImages also
     * returns this column's value for images whose file is missing.
     */
    public static final  String COLUMN_ALL_IMAGES_FACE_ID = "faceid";
    /**
     * Text column. The combined search splits it on commas to list the objects in its results, and
     * both search methods match it with substring LIKE.
     */
    public static final  String COLUMN_ALL_IMAGES_OBJECT_ID = "objectid";
    /**
     * Stored and read back as an int; no query here filters on it.
     */
    public static final  String COLUMN_ALL_IMAGES_FACE_COUNT = "facecount";
    /**
     * Copied to and from ImageModel; no query here filters on it.
     */
    public static final  String COLUMN_ALL_IMAGES_IS_DELETED = "isdeleted";
    /**
     * Integer flag. getAllImageData and checkImageProcessingDoneCount select rows where it is 0,
     * and getDataForUpload selects rows where it is 1. Rows where it is NULL match neither.
     */
    public static final  String COLUMN_ALL_PROCESSING_DONE = "img_processing_done";

    /**
     * The seven img_loc_ columns copy one LocationModel into the image row itself, so a location
     * search reads only the images table and never joins the location table.
     */
    public static final  String COLUMN_ALL_IMAGES_COUNTRYNAME = "img_loc_countryname";
    public static final  String COLUMN_ALL_IMAGES_COUNTRYCODE = "img_loc_countrycode";
    public static final  String COLUMN_ALL_IMAGES_ADMINAREA = "img_loc_adminarea";
    public static final  String COLUMN_ALL_IMAGES_SUBADMINAREA = "img_loc_subadminarea";
    public static final  String COLUMN_ALL_IMAGES_LOCALITY = "img_loc_locality";
    public static final  String COLUMN_ALL_IMAGES_SUBLOCALITY = "img_loc_sublocality";
    /**
     * The only img_loc_ column without NOT NULL in the DDL, and the only one that
     * getQueryForLocation does not compare against.
     */
    public static final  String COLUMN_ALL_IMAGES_PREMISES = "img_loc_premises";

    //FACE TABLE COLUMNS
    public static final  String COLUMN_FACE_DETECTION_FACE_ID = "faceid";
    /**
     * Written on insert by addFaceToFaceDetectionTable; the queries here never read it back.
     */
    public static final  String COLUMN_FACE_DETECTION_FACE_DATA = "facedata";
    /**
     * Same column name as the images table's imageid, but declared TEXT in this table.
     */
    public static final  String COLUMN_FACE_DETECTION_CONTAINER_IMG_ID = "imageid";
    public static final  String COLUMN_FACE_DETECTION_OF_CLASS = "ofclass";
    public static final  String COLUMN_FACE_DETECTION_IS_DELETED = "isdeleted";
    /**
     * Rows where it is 1 are fetched by getNewlyDetectedFaces and counted by
     * getNumNewFacesInFaceDetectionTable. Rows where it is 0 are counted by getFaceUploadedCount.
     * updateFaceISNEWInFaceDetectionTable changes it over a range of face ids.
     */
    public static final  String COLUMN_FACE_DETECTION_IS_NEW = "face_detect_isnew";
    /**
     * Not set on insert. It stays NULL until updateFaceImgPathInFaceDetectionTable writes the
     * trimmed path for the face id that the insert returned.
     */
    public static final  String COLUMN_FACE_DETECTION_FACE_LOCATION= "faceimglocation";

    //OBJECT TABLE COLUMNS
    public static final  String COLUMN_OBJECT_OBJECT_ID= "objectid";
    /**
     * NOT NULL UNIQUE, so inserting a name that already exists fails. addObjectInObjectTable
     * relies on this to store each name once.
     */
    public static final  String COLUMN_OBJECT_NAME= "objectname";

    //FACE CLUSTER TABLE COLUMNS
    public static final  String COLUMN_FACE_CLUSTER_CLUSTER_ID= "clusterid";
    /**
     * Replaced on its own by updateClusterImage; addclusterToClusterTable writes it along with the
     * other fields.
     */
    public static final  String COLUMN_FACE_CLUSTER_CLUSTER_DATA= "clusterdata";
    /**
     * Stored and returned as a single text value; nothing here splits or parses it.
     */
    public static final  String COLUMN_FACE_CLUSTER_FACE_ID_CSV = "faceid_CSV";
    public static final  String COLUMN_FACE_CLUSTER_OF_CLASS = "ofclass";
    public static final  String COLUMN_FACE_CLUSTER_IS_DELETED = "isdeleted";
    /**
     * Copied to and from ClusterFaceModel; no query here filters on it.
     */
    public static final  String COLUMN_FACE_CLUSTER_IMAGE_COUNT = "imagecount";

    //LOCATION COLUMNS
    public static final  String COLUMN_LOCATION_ID= "locationid";
    /**
     * Location table columns. Six are NOT NULL, so addLocationInLocationTable fails for a
     * LocationModel with any of those fields null.
     */
    public static final  String COLUMN_LOCATION_COUNTRYNAME= "countryname";
    public static final  String COLUMN_LOCATION_COUNTRYCODE= "countrycode";
    public static final  String COLUMN_LOCATION_ADMINAREA= "adminarea";
    public static final  String COLUMN_LOCATION_SUBADMINAREA= "subadminarea";
    public static final  String COLUMN_LOCATION_LOCALITY= "locality";
    public static final  String COLUMN_LOCATION_SUBLOCALITY= "sublocality";
    /**
     * Nullable, matching the img_loc_premises column of the images table.
     */
    public static final  String COLUMN_LOCATION_PREMISES= "premises";

    /**
     * synchronized makes concurrent first calls create only one helper. Later calls return the
     * same object no matter which context they pass.
     */
    public static synchronized SqliteHelper getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, so the long-lived helper
            // does not hold a reference to a shorter-lived component.
            sInstance = new SqliteHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Set once by getInstance and reused for the life of the process.
     */
    public static SqliteHelper sInstance;
    private static final String DATABASE_FILE_PATH = Environment.getExternalStorageDirectory() +"/MyDb/";

    /**
     * Private so instances come only from getInstance. The null CursorFactory gives default
     * cursors, and the plain DATABASE_NAME places the file in the app's default database
     * directory.
     */
    private SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * id aliases the rowid. The NOT NULL constraints on the file path and the six location columns
     * make insertOrThrow throw when any of those values is null. addImageToImageTable catches
     * that, so the image is not stored.
     */
    private static String CREATE_IMAGES_TABLE = "CREATE TABLE " + TABLE_ALL_IMAGES + "("
            + COLUMN_ALL_IMAGES_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID + " INTEGER ,"
            + COLUMN_ALL_IMAGES_FACE_ID + " TEXT ,"
            + COLUMN_ALL_IMAGES_FACE_COUNT + " INTEGER ,"
            + COLUMN_ALL_IMAGES_OBJECT_ID + " TEXT ,"
            + COLUMN_ALL_IMAGES_IS_DELETED + " INTEGER ,"
            + COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE + " TEXT  NOT NULL ,"
            + COLUMN_ALL_IMAGES_COUNTRYNAME + " TEXT  NOT NULL ,"
            + COLUMN_ALL_IMAGES_COUNTRYCODE + " TEXT  NOT NULL ,"
            + COLUMN_ALL_IMAGES_ADMINAREA + " TEXT  NOT NULL ,"
            + COLUMN_ALL_IMAGES_SUBADMINAREA + " TEXT  NOT NULL ,"
            + COLUMN_ALL_IMAGES_LOCALITY + " TEXT  NOT NULL, "
            + COLUMN_ALL_IMAGES_SUBLOCALITY + " TEXT  NOT NULL, "
            + COLUMN_ALL_IMAGES_PREMISES + " TEXT, "
            + COLUMN_ALL_PROCESSING_DONE + " INTEGER   "
            + ") ";

    /**
     * Because faceid is INTEGER PRIMARY KEY, the rowid that insertOrThrow returns is the new
     * face's id. Later calls address the face by that number.
     */
    private static String CREATE_FACE_DETECTION_TABLE = "CREATE TABLE " + TABLE_FACE_DETECTION + "("
            + COLUMN_FACE_DETECTION_FACE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_FACE_DETECTION_CONTAINER_IMG_ID + " TEXT ,"
            + COLUMN_FACE_DETECTION_FACE_DATA + " TEXT ,"
            + COLUMN_FACE_DETECTION_OF_CLASS + " TEXT ,"
            + COLUMN_FACE_DETECTION_IS_DELETED + " INTEGER ,"
            + COLUMN_FACE_DETECTION_FACE_LOCATION + " TEXT ,"
            + COLUMN_FACE_DETECTION_IS_NEW + " INTEGER  "
            + ") ";

    /**
     * clusterid is assigned by SQLite. addclusterToClusterTable never writes it, and
     * getClusterFaces reads it back into the model.
     */
    private static String CREATE_FACE_CLUSTER_TABLE = "CREATE TABLE " + TABLE_FACE_CLUSTER + "("
            + COLUMN_FACE_CLUSTER_CLUSTER_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_FACE_CLUSTER_CLUSTER_DATA + " TEXT ,"
            + COLUMN_FACE_CLUSTER_FACE_ID_CSV + " TEXT ,"
            + COLUMN_FACE_CLUSTER_OF_CLASS + " TEXT ,"
            + COLUMN_FACE_CLUSTER_IS_DELETED + " INTEGER ,"
            + COLUMN_FACE_CLUSTER_IMAGE_COUNT + " INTEGER  "
            + ") ";


    /**
     * The UNIQUE constraint on objectname is what stops duplicate object names.
     */
    private static String CREATE_OBJECT_TABLE = "CREATE TABLE " + TABLE_OBJECT + "("
            + COLUMN_OBJECT_OBJECT_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_OBJECT_NAME + " TEXT  NOT NULL UNIQUE  "
            + ") ";


    /**
     * No column is unique apart from the id, so storing the same place twice gives two rows.
     * getLocationsListFromLocationTable returns both.
     */
    private static String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION + "("
            + COLUMN_LOCATION_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_LOCATION_COUNTRYNAME + " TEXT  NOT NULL ,"
            + COLUMN_LOCATION_COUNTRYCODE + " TEXT  NOT NULL ,"
            + COLUMN_LOCATION_ADMINAREA + " TEXT  NOT NULL ,"
            + COLUMN_LOCATION_SUBADMINAREA + " TEXT  NOT NULL ,"
            + COLUMN_LOCATION_LOCALITY + " TEXT  NOT NULL, "
            + COLUMN_LOCATION_SUBLOCALITY + " TEXT  NOT NULL, "
            + COLUMN_LOCATION_PREMISES + " TEXT  "
            + ") ";


    /**
     * Runs on every connection before onCreate or onUpgrade. Foreign key enforcement is a
     * per-connection setting in SQLite.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Turns on foreign key enforcement for this connection.
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Runs only when the database file has no tables for this version yet. None of the DDL strings
     * reference another table, so their order here does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_IMAGES_TABLE);
        db.execSQL(CREATE_FACE_DETECTION_TABLE);
        db.execSQL(CREATE_FACE_CLUSTER_TABLE);
        db.execSQL(CREATE_OBJECT_TABLE);
        db.execSQL(CREATE_LOCATION_TABLE);
    }

    /**
     * Clears every table on demand through the writable connection. Unlike onUpgrade, it leaves
     * the stored schema version unchanged, so the base class does not treat this as an upgrade.
     */
    public void deleteTablesAndRecreate(){
        Log.d(TAG,"dbhelper deleteTables");
        // The drops and creates below run as separate statements with no enclosing transaction.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACE_DETECTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACE_CLUSTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OBJECT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        // Recreates the tables empty, using the same DDL strings as onCreate.
        db.execSQL(CREATE_LOCATION_TABLE);
        db.execSQL(CREATE_OBJECT_TABLE);
        db.execSQL(CREATE_IMAGES_TABLE);
        db.execSQL(CREATE_FACE_DETECTION_TABLE);
        db.execSQL(CREATE_FACE_CLUSTER_TABLE);
    }

    /**
     * Upgrading keeps no data: every table is dropped and onCreate builds empty ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base class calls this only for an upgrade, so the check matches whenever the version
        // constant has been raised.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_IMAGES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACE_DETECTION);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACE_CLUSTER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_OBJECT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
            onCreate(db);
        }
    }

    /**
     * The table name goes into the SQL text without quoting, so it must be an existing table such
     * as one of the TABLE_ constants.
     */
    public int getNumRows(String TABLENAME){
        // count(*) always yields exactly one row, so an empty table gives 0 rather than an empty
        // cursor.
        String query = String.format(" select count(*) from %s",TABLENAME);
        int numRows = 0;

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        // rawQuery runs before the try, so an SQL error such as an unknown table propagates to the
        // caller. The catch only covers reading the cursor. The other read methods here follow the
        // same pattern.
        Cursor cursor = db.rawQuery(query, null);
        try {
            // The finally block closes the cursor on both paths; the null check guards the close.
            if (cursor.moveToFirst()) {
                numRows =  cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get number of rows in "+TABLENAME);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Still 0 if reading the count failed, which cannot be told apart from an empty table.
        return numRows;
    }

    // Drop the given table and recreate it
    public void deleteTableAndrecreate(String tableName){
        // GET WRITEABLE DATABASE
        SQLiteDatabase db = getWritableDatabase();
        // The drop runs for any name given, even one the switch below does not handle.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        // A string switch compares with equals, so only the five exact constant names are
        // recreated. Any other name is dropped and not created again.
        switch (tableName){
            case TABLE_ALL_IMAGES:
                db.execSQL(CREATE_IMAGES_TABLE);
                break;

            case TABLE_FACE_CLUSTER:
                db.execSQL(CREATE_FACE_CLUSTER_TABLE);
                break;

            case TABLE_FACE_DETECTION:
                db.execSQL(CREATE_FACE_DETECTION_TABLE);
                break;

            case TABLE_LOCATION:
                db.execSQL(CREATE_LOCATION_TABLE);
                break;

            case TABLE_OBJECT:
                db.execSQL(CREATE_OBJECT_TABLE);
                break;
        }
    }

    /**
     * Inserts one image row and copies its location into the img_loc_ columns. Nothing checks for
     * an existing row with the same imageid, so adding the same image twice stores two rows.
     */
    public void addImageToImageTable(ImageModel imageModelImg) {
        // GET WRITEABLE DATABASE
        SQLiteDatabase db = getWritableDatabase();
        // The insert commits only if setTransactionSuccessful runs. If anything throws first,
        // endTransaction in the finally block rolls it back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID, imageModelImg.getImageid());
            values.put(COLUMN_ALL_IMAGES_FACE_ID, imageModelImg.getFaceid());
            values.put(COLUMN_ALL_IMAGES_FACE_COUNT, imageModelImg.getFacecount());
            values.put(COLUMN_ALL_IMAGES_OBJECT_ID, imageModelImg.getObjectid());
            values.put(COLUMN_ALL_IMAGES_IS_DELETED, imageModelImg.getIsdeleted());
            values.put(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE, imageModelImg.getLocationOnDevice());
            values.put(COLUMN_ALL_PROCESSING_DONE, imageModelImg.getProcessingDone());

            // The model must carry a non-null location. A null one throws here; the catch logs it
            // and the image is not stored.
            LocationModel imgLoc =  imageModelImg.getImglocation();
            values.put(COLUMN_ALL_IMAGES_COUNTRYNAME,imgLoc.getCountryname());
            values.put(COLUMN_ALL_IMAGES_COUNTRYCODE, imgLoc.getCountrycode());
            values.put(COLUMN_ALL_IMAGES_ADMINAREA, imgLoc.getAdminarea());
            values.put(COLUMN_ALL_IMAGES_SUBADMINAREA, imgLoc.getSubadminarea());
            values.put(COLUMN_ALL_IMAGES_LOCALITY, imgLoc.getLocality());
            values.put(COLUMN_ALL_IMAGES_SUBLOCALITY, imgLoc.getSublocality());
            values.put(COLUMN_ALL_IMAGES_PREMISES, imgLoc.getPremises());
            // Notice how we haven't specified the primary key. SQLite auto increments the primary key column.
            db.insertOrThrow(TABLE_ALL_IMAGES, null, values);
            // Reached only after insertOrThrow succeeds, so a row that violates a NOT NULL
            // constraint is never committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add image to database");
        } finally {
            // Ends the transaction on both paths: it commits after success and rolls back
            // otherwise.
            db.endTransaction();
        }
    }

    /**
     * Adds a name to the object table if it is not already there.
     */
    public void addObjectInObjectTable(String objectName) {
        // GET WRITEABLE DATABASE
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_OBJECT_NAME, objectName);
            // Notice how we haven't specified the primary key. SQLite auto increments the primary key column.
            db.insert(TABLE_OBJECT, null, values);
            // insert, unlike insertOrThrow, reports a failed row by returning -1 instead of
            // throwing. A duplicate or null name is therefore just not added, and this empty
            // transaction still commits.
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException e){
            Log.d(TAG, "Error while trying to add object to database");
        }catch (Exception e) {

        } finally {
            db.endTransaction();
        }

    }

    /**
     * Returns every stored object name, or an empty list if the table has no rows or reading
     * fails.
     */
    public List<String> getObjectsListFromObjTable() {
        List<String> listObjects = new ArrayList<>() ;
        String query="SELECT * FROM "+ TABLE_OBJECT;

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        // SELECT * has no ORDER BY, so the order of names is whatever SQLite scans.
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Looks up the column by name on each row; only the name is kept, not the id.
                    String objName = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT_NAME));
                    listObjects.add(objName);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to  fetch Images By FaceIds from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return listObjects;
    }

    /**
     * Appends one location row on every call, even if the same place is already stored.
     */
    public void addLocationInLocationTable(LocationModel imageLocation) {
        // GET WRITEABLE DATABASE
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_LOCATION_COUNTRYNAME, imageLocation.getCountryname());
            values.put(COLUMN_LOCATION_COUNTRYCODE, imageLocation.getCountrycode());
            values.put(COLUMN_LOCATION_ADMINAREA, imageLocation.getAdminarea());
            values.put(COLUMN_LOCATION_SUBADMINAREA, imageLocation.getSubadminarea());
            values.put(COLUMN_LOCATION_LOCALITY, imageLocation.getLocality());
            values.put(COLUMN_LOCATION_SUBLOCALITY, imageLocation.getSublocality());
            values.put(COLUMN_LOCATION_PREMISES, imageLocation.getPremises());

            // Notice how we haven't specified the primary key. SQLite auto increments the primary key column.
            db.insertOrThrow(TABLE_LOCATION, null, values);
            // Reached only after insertOrThrow succeeds. A null in any NOT NULL field throws
            // first, so nothing is committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add image to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null rather than an empty list when the table has no rows. If every row is filtered
     * out, it returns an empty list.
     */
    public List<LocationModel> getLocationsListFromLocationTable() {
        List<LocationModel> listLocations = null ;
        String query="SELECT * FROM "+ TABLE_LOCATION ;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                // The list is created only once a first row exists; this is where the null result
                // for an empty table comes from.
                listLocations = new ArrayList<>();
                do {
                    LocationModel locationModelLocation = new LocationModel();
                    // getString turns the integer id into its text form, for example 7 becomes
                    // "7".
                    locationModelLocation.setLocationid(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_ID)));
                    locationModelLocation.setCountryname(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_COUNTRYNAME)));
                    locationModelLocation.setCountrycode(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_COUNTRYCODE)));
                    locationModelLocation.setAdminarea(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_ADMINAREA)));
                    locationModelLocation.setSubadminarea(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_SUBADMINAREA)));
                    locationModelLocation.setLocality(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_LOCALITY)));
                    locationModelLocation.setSublocality(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_SUBLOCALITY)));
                    locationModelLocation.setPremises(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_PREMISES)));
                    // Rows whose LocationModel reports isEmpty are skipped, so the result can be
                    // shorter than the table.
                    if(!locationModelLocation.isEmpty())
                        listLocations.add(locationModelLocation);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to fetch location from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return listLocations;
    }

    /**
     * Returns the distinct values of one location column, or null if the table has no rows.
     */
    public List<String> getColumnDataFromLocationTable(String keyword) {
        List<String> listLocations = null ;
        // The keyword is placed into the SQL as a column name without quoting. It must be one of
        // the COLUMN_LOCATION_ names, or rawQuery throws to the caller.
        String query="SELECT DISTINCT "+ keyword +" FROM "+ TABLE_LOCATION ;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                listLocations = new ArrayList<>();
                do {
                    // getColumnIndex(keyword) finds the column because the query selects exactly
                    // that name. DISTINCT treats NULLs as equal, so a nullable column adds at most
                    // one null.
                    listLocations.add(cursor.getString(cursor.getColumnIndex(keyword)));
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to fetch location from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return listLocations;
    }

    /**
     * Replaces the cluster data of one cluster and leaves its other columns unchanged.
     */
    public void updateClusterImage(String imageData, int clusterId) {
        // GET WRITEABLE DATABASE
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FACE_CLUSTER_CLUSTER_DATA, imageData);

            // If no cluster has this id, update changes 0 rows without throwing, so the call
            // commits and does nothing.
            db.update(TABLE_FACE_CLUSTER, values, COLUMN_FACE_CLUSTER_CLUSTER_ID + " = ?", new String[]{String.valueOf(clusterId)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add detected face to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Counts faces whose is-new flag is 0. Faces where the flag is NULL are not counted, because
     * NULL = 0 is not true in SQL.
     */
    public int getFaceUploadedCount() {
        int numNewFaces = 0;
        // Table and column come from constants, so String.format only builds the fixed query text.
        String query = String.format(" select count(*) from %s WHERE %s = 0", TABLE_FACE_DETECTION, COLUMN_FACE_DETECTION_IS_NEW);

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                numNewFaces =  cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get number of new faces");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return numNewFaces;
    }

    /**
     * Counts images whose processing flag is 0, which are the same rows getAllImageData returns.
     */
    public int checkImageProcessingDoneCount() {
        int numNewFaces = 0;
        // Rows with a NULL flag are not counted, because NULL = 0 is not true in SQL.
        String query = String.format(" select count(*) from %s WHERE %s = 0", TABLE_ALL_IMAGES, COLUMN_ALL_PROCESSING_DONE);

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                numNewFaces =  cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get number of new faces");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return numNewFaces;
    }

    /**
     * Returns image rows whose processing flag is 0 as ImageModels with their location rebuilt. It
     * returns an empty list, never null, when nothing matches.
     */
    public ArrayList<ImageModel> getAllImageData() {
        // Starts empty, so the method returns an empty list even if rows are missing or reading
        // fails.
        ArrayList<ImageModel> imageModels=new ArrayList<>();

        // Has no LIMIT, unlike getDataForUpload, so every matching row is loaded in one call.
        String query = "SELECT * FROM "+TABLE_ALL_IMAGES+" WHERE "+COLUMN_ALL_PROCESSING_DONE+" = 0 ";

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                // Replaces the empty list with a fresh one before filling it; an earlier partial
                // read cannot leak in.
                imageModels = new ArrayList<>();
                do {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setImageid(cursor.getLong(cursor.getColumnIndex(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID)));
                    imageModel.setFaceid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_ID)));
                    imageModel.setIsdeleted(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_IS_DELETED)));
                    imageModel.setObjectid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_OBJECT_ID)));
                    imageModel.setFacecount(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_COUNT)));
                    imageModel.setLocationOnDevice(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE)));
                    imageModel.setProcessingDone(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_PROCESSING_DONE)));

                    LocationModel imageLocation = new LocationModel();
                    imageLocation.setCountryname(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYNAME)));
                    imageLocation.setCountrycode(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYCODE)));
                    imageLocation.setAdminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_ADMINAREA)));
                    imageLocation.setSubadminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBADMINAREA)));
                    imageLocation.setLocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCALITY)));
                    imageLocation.setSublocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBLOCALITY)));
                    imageLocation.setPremises(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_PREMISES)));
                    imageModel.setImglocation(imageLocation);
                    imageModels.add(imageModel);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to fetch location from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return imageModels;
    }

    /**
     * Returns the number of image rows. The rows are loaded only to be counted; getNumRows with
     * the images table gives the same number using count(*).
     */
    public int getAllImageCount() {
        String query = "SELECT * FROM "+TABLE_ALL_IMAGES;

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            // getCount steps through the result to learn its size; for this query that size is the
            // number of rows in the table.
            int count = cursor.getCount();
            return count;
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to fetch location from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only when reading the count throws.
        return 0;
    }

    /**
     * Overwrites every data column of the image rows matching the model's imageid. If no row
     * matches, nothing is changed and no row is inserted.
     */
    public void UpdateImageTable(ImageModel imageModelImg) {
        // GET WRITEABLE DATABASE
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID, imageModelImg.getImageid());
            values.put(COLUMN_ALL_IMAGES_FACE_ID, imageModelImg.getFaceid());
            values.put(COLUMN_ALL_IMAGES_FACE_COUNT, imageModelImg.getFacecount());
            values.put(COLUMN_ALL_IMAGES_OBJECT_ID, imageModelImg.getObjectid());
            values.put(COLUMN_ALL_IMAGES_IS_DELETED, imageModelImg.getIsdeleted());
            values.put(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE, imageModelImg.getLocationOnDevice());
            values.put(COLUMN_ALL_PROCESSING_DONE, imageModelImg.getProcessingDone());

            LocationModel imgLoc =  imageModelImg.getImglocation();
            values.put(COLUMN_ALL_IMAGES_COUNTRYNAME,imgLoc.getCountryname());
            values.put(COLUMN_ALL_IMAGES_COUNTRYCODE, imgLoc.getCountrycode());
            values.put(COLUMN_ALL_IMAGES_ADMINAREA, imgLoc.getAdminarea());
            values.put(COLUMN_ALL_IMAGES_SUBADMINAREA, imgLoc.getSubadminarea());
            values.put(COLUMN_ALL_IMAGES_LOCALITY, imgLoc.getLocality());
            values.put(COLUMN_ALL_IMAGES_SUBLOCALITY, imgLoc.getSublocality());
            values.put(COLUMN_ALL_IMAGES_PREMISES, imgLoc.getPremises());
            // The key is bound as text. SQLite converts it to a number before comparing with the
            // INTEGER column, so "42" matches 42. Every row sharing that imageid is updated.
            db.update(TABLE_ALL_IMAGES, values,COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID + " = ?",new String[]{String.valueOf(imageModelImg.getImageid())});
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.d(TAG,"Error while trying to add image to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one face row and returns its new face id, or -1 if the insert fails. The caller
     * needs this id to store the face image path later.
     */
    public long addFaceToFaceDetectionTable(DetectedFaceModel detectedFaceModel) {
        // CREATE AND GET WRITEABLE DB
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Stays -1 when insertOrThrow throws, which tells the caller no face was stored.
        long rowid = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FACE_DETECTION_CONTAINER_IMG_ID, detectedFaceModel.getParentimageid());
            values.put(COLUMN_FACE_DETECTION_FACE_DATA, detectedFaceModel.getFacedata());
            values.put(COLUMN_FACE_DETECTION_IS_DELETED, detectedFaceModel.getIsdeleted());
            values.put(COLUMN_FACE_DETECTION_OF_CLASS, detectedFaceModel.getOfclass());
            values.put(COLUMN_FACE_DETECTION_IS_NEW, detectedFaceModel.getIsNewlyAdded());

            // Since faceid is INTEGER PRIMARY KEY, the returned rowid equals the new faceid.
            rowid = db.insertOrThrow(TABLE_FACE_DETECTION, null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.d(TAG,"Error while trying to add detected face to database");
        } finally {
            db.endTransaction();
        }
        // Returned after endTransaction, so a positive id means the row was committed.
        return rowid;
    }

    /**
     * Sets the face image path for one face id, usually the id returned by
     * addFaceToFaceDetectionTable.
     */
    public void updateFaceImgPathInFaceDetectionTable(long faceId,String facePath) {
        // CREATE AND GET WRITEABLE DB
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Trims surrounding whitespace, so " /x.jpg " is stored as "/x.jpg". A null path
            // throws here; the catch logs it and the path stays unset.
            values.put(COLUMN_FACE_DETECTION_FACE_LOCATION, facePath.trim());
            // An id with no matching row updates nothing, and the call still commits.
            db.update(TABLE_FACE_DETECTION,values,COLUMN_FACE_DETECTION_FACE_ID + " = ?",new String[]{String.valueOf(faceId)});
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.d(TAG,"Error while trying to add detected face to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the face row with this id, if there is one.
     */
    public void deleteFaceInFaceDetectionTable(long faceId) {
        // CREATE AND GET WRITEABLE DB
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting an id that does not exist removes 0 rows and does not throw.
            db.delete(TABLE_FACE_DETECTION,COLUMN_FACE_DETECTION_FACE_ID + " = ?",new String[]{String.valueOf(faceId)});
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.d(TAG,"Error while trying to add detected face to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns up to 100 image rows whose processing flag is 1, and an empty list if there are
     * none.
     */
    public ArrayList<ImageModel> getDataForUpload() {
        ArrayList<ImageModel> imageModels=new ArrayList<>();

        // The query has no ORDER BY, so which 100 rows come back is not defined. A row stays
        // eligible until its flag changes or it is deleted.
        String query = "SELECT * FROM "+TABLE_ALL_IMAGES+" WHERE "+COLUMN_ALL_PROCESSING_DONE+" = 1  LIMIT 100";

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                // The fresh list replaces the starting empty one, so the result is never null.
                imageModels = new ArrayList<>();
                do {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setImageid(cursor.getLong(cursor.getColumnIndex(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID)));
                    imageModel.setFaceid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_ID)));
                    imageModel.setIsdeleted(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_IS_DELETED)));
                    imageModel.setObjectid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_OBJECT_ID)));
                    imageModel.setFacecount(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_COUNT)));
                    imageModel.setLocationOnDevice(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE)));
                    imageModel.setProcessingDone(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_PROCESSING_DONE)));

                    LocationModel imageLocation = new LocationModel();
                    imageLocation.setCountryname(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYNAME)));
                    imageLocation.setCountrycode(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYCODE)));
                    imageLocation.setAdminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_ADMINAREA)));
                    imageLocation.setSubadminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBADMINAREA)));
                    imageLocation.setLocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCALITY)));
                    imageLocation.setSublocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBLOCALITY)));
                    imageLocation.setPremises(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_PREMISES)));
                    imageModel.setImglocation(imageLocation);
                    imageModels.add(imageModel);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("", "Error while trying to fetch location from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return imageModels;
    }

    /**
     * Returns up to numFaces faces whose is-new flag is 1. Each model has only faceid and
     * faceimgPath set. The query text does not use firstId.
     */
    public List<DetectedFaceModel> getNewlyDetectedFaces(int numFaces, long firstId) {
        List<DetectedFaceModel> detectedFaceModels = new ArrayList<>();
        // numFaces is appended before formatting; as an int it adds no % characters. In SQLite a
        // negative LIMIT means no limit, so -1 returns every new face.
        String query = String.format("SELECT %s , %s FROM %s WHERE %s = 1  LIMIT "+numFaces,
                COLUMN_FACE_DETECTION_FACE_ID, COLUMN_FACE_DETECTION_FACE_LOCATION,
                TABLE_FACE_DETECTION,
                COLUMN_FACE_DETECTION_IS_NEW);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            // An empty result leaves the list empty and never null.
            if (cursor.moveToFirst()) {
                do {
                    DetectedFaceModel detectedFaceModel = new DetectedFaceModel();
                    detectedFaceModel.setFaceid(cursor.getLong(cursor.getColumnIndex(COLUMN_FACE_DETECTION_FACE_ID)));
                    // The path is NULL for a face whose path has not been set yet.
                    detectedFaceModel.setFaceimgPath(cursor.getString(cursor.getColumnIndex(COLUMN_FACE_DETECTION_FACE_LOCATION)));
                    detectedFaceModels.add(detectedFaceModel);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Detected Faces from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Log.d(TAG, " returning "+detectedFaceModels.size()+" faces.");
        return detectedFaceModels;
    }

    /**
     * Counts faces whose is-new flag is 1, the pool getNewlyDetectedFaces takes from.
     */
    public int getNumNewFacesInFaceDetectionTable() {
        int numNewFaces = 0;
        // Uses the same flag value as getNewlyDetectedFaces, so a count of 0 means that method
        // returns an empty list.
        String query = String.format(" select count(*) from %s WHERE %s = 1", TABLE_FACE_DETECTION, COLUMN_FACE_DETECTION_IS_NEW);

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                numNewFaces =  cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get number of new faces");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return numNewFaces;
    }

    /**
     * Sets the is-new flag to currentvalue for every face whose id lies in the inclusive range
     * from fromfaceid to tofaceid. For example, 5 to 9 with 0 changes the existing faces among ids
     * 5 to 9.
     */
    public void updateFaceISNEWInFaceDetectionTable(long fromfaceid, long tofaceid, int currentvalue) {
        // CREATE AND GET WRITEABLE DB
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // All three values are numbers concatenated into the SQL, so no quoting is needed. If
            // fromfaceid is greater than tofaceid, no row matches.
            String rawQuery = String.format(
                    "UPDATE %s SET %s = "+currentvalue+" WHERE "+COLUMN_FACE_DETECTION_FACE_ID+" >= "+fromfaceid+" AND "+COLUMN_FACE_DETECTION_FACE_ID+" <= "+tofaceid,
                    TABLE_FACE_DETECTION, COLUMN_FACE_DETECTION_IS_NEW);

            // The whole range is updated, including faces between the bounds that were not in a
            // batch fetched earlier.
            db.execSQL(rawQuery);
            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.d(TAG,"Error while trying to update is new value of detected faces to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the largest imageid in the images table, or -1 when it is empty.
     */
    public long getLastImageIDAdded() {
        long lastaddedImageid=-1;
        // On an empty table, MAX returns NULL. Comparing with = NULL matches no row, so the cursor
        // is empty and -1 is kept.
        String query = "SELECT "+COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID+"    FROM "+TABLE_ALL_IMAGES+"    " +
                "WHERE   "+COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID+" = (SELECT MAX("+COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID+")  FROM "+TABLE_ALL_IMAGES+");";

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Rows sharing the maximum all hold the same value, so re-reading it on each
                    // row gives the same result.
                    lastaddedImageid = cursor.getLong(cursor.getColumnIndex(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID));
                } while(cursor.moveToNext());

            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to  fetch Images By FaceIds from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Also -1 if reading the cursor failed.
        return lastaddedImageid;
    }

    //FACE CLUSTER TABLE-----------
    public void addclusterToClusterTable(ClusterFaceModel clusterModel) {
        // CREATE AND GET WRITEABLE DB
        SQLiteDatabase db = getWritableDatabase();
        // The insert commits only after insertOrThrow succeeds; a failure rolls it back and is
        // logged.
        db.beginTransaction();
        try {
            // The model's cluster id is not written; SQLite assigns a new one that getClusterFaces
            // reads back.
            ContentValues values = new ContentValues();
            values.put(COLUMN_FACE_CLUSTER_CLUSTER_DATA, clusterModel.getClusterData());
            values.put(COLUMN_FACE_CLUSTER_FACE_ID_CSV, clusterModel.getFaceIdsList());
            values.put(COLUMN_FACE_CLUSTER_IS_DELETED, clusterModel.getIsdeleted());
            values.put(COLUMN_FACE_CLUSTER_OF_CLASS, clusterModel.getOfClass());
            values.put(COLUMN_FACE_CLUSTER_IMAGE_COUNT, clusterModel.getImagecount());

            // insertOrThrow throws on failure, so the catch below sees it and
            // setTransactionSuccessful is skipped.
            db.insertOrThrow(TABLE_FACE_CLUSTER, null, values);
            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.d(TAG,"Error while trying to add cluster to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns every cluster row with all fields, including rows with isdeleted set, since the
     * query has no WHERE. It returns an empty list if there are none.
     */
    public List<ClusterFaceModel> getClusterFaces() {
        List<ClusterFaceModel> clusterFaceModels = new ArrayList<>();
        String query = String.format("SELECT * FROM %s",
                TABLE_FACE_CLUSTER);

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    ClusterFaceModel clusterFaceModel = new ClusterFaceModel();
                    // Reads the id back as a long, matching the INTEGER PRIMARY KEY that SQLite
                    // assigned.
                    clusterFaceModel.setClusterId(cursor.getLong(cursor.getColumnIndex(COLUMN_FACE_CLUSTER_CLUSTER_ID)));
                    clusterFaceModel.setFaceIdsList(cursor.getString(cursor.getColumnIndex(COLUMN_FACE_CLUSTER_FACE_ID_CSV)));
                    clusterFaceModel.setIsdeleted(cursor.getInt(cursor.getColumnIndex(COLUMN_FACE_CLUSTER_IS_DELETED)));
                    clusterFaceModel.setClusterData(cursor.getString(cursor.getColumnIndex(COLUMN_FACE_CLUSTER_CLUSTER_DATA)));
                    clusterFaceModel.setOfClass(cursor.getString(cursor.getColumnIndex(COLUMN_FACE_CLUSTER_OF_CLASS)));
                    clusterFaceModel.setImagecount(cursor.getInt(cursor.getColumnIndex(COLUMN_FACE_CLUSTER_IMAGE_COUNT)));

                    clusterFaceModels.add(clusterFaceModel);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Cluster Faces from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return clusterFaceModels;
    }

    /**
     * Finds images whose face id text contains any of the given face ids and whose object id text
     * contains any of the given object ids. If only one list is given, it alone filters. With both
     * lists empty or null, every image is returned.
     */
    public List<ImageModel> fetchImagesByFaceIdObjIds(List<String> faceIds, List<String> objectIds) {

        //(column_name like '%m1%' or column_name like '%m2%' or column_name like '%m3%' )
        String faceFlag ="";
        // Each filter stays an empty string when its list is null or empty, which leaves it out of
        // the WHERE clause.
        String objectFlag ="";

        // LIKE '%x%' is a substring match, so face id "3" also matches "13" or "30". A % or _
        // inside an id acts as a wildcard.
        if (faceIds != null && faceIds.size()!= 0){
            String faceString ="";
            for (String faceId : faceIds ) {
                // Doubling each single quote keeps the id inside the SQL string literal, so "o'x"
                // becomes 'o''x'.
                faceString += COLUMN_ALL_IMAGES_FACE_ID+ " LIKE '%"+faceId.replace("'", "''")+"%' OR ";
            }
            // Removes the trailing " OR " (4 characters) left by the loop. For ids 3 and 7 the
            // result is "faceid LIKE '%3%' OR faceid LIKE '%7%'".
            if(faceString.endsWith(" OR "))
                faceString = faceString.substring(0,faceString.length()-4);

            // The parentheses keep the OR group together when it is joined with AND below.
            faceFlag = " ( "+faceString+" ) ";
        }

        // Object ids are joined with OR, so one matching object is enough here; the combined
        // search uses AND instead.
        if (objectIds != null && objectIds.size() != 0){
            String objectString ="";
            for (String objectId : objectIds ) {
                // Quotes in object ids are doubled the same way as in face ids.
                objectString += COLUMN_ALL_IMAGES_OBJECT_ID+ " LIKE '%"+objectId.replace("'", "''")+"%' OR ";
            }
            if(objectString.endsWith(" OR "))
                objectString = objectString.substring(0,objectString.length()-4);
            objectFlag = " ( "+objectString+" ) ";
        }

        String searchFlag = "";
        // With both filters the WHERE needs a face match and an object match. With only one
        // filter, that one alone is used.
        if (!faceFlag.isEmpty() && !objectFlag.isEmpty())
            searchFlag = " WHERE "+faceFlag + " AND "+ objectFlag;
        else if (!faceFlag.isEmpty())
            searchFlag = " WHERE "+faceFlag;
        else if (!objectFlag.isEmpty())
            searchFlag = " WHERE "+objectFlag;

        // An empty searchFlag leaves the query without a WHERE clause, so it selects the whole
        // table.
        String query= "SELECT * FROM "+ TABLE_ALL_IMAGES + searchFlag;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // Stays null when no row matches, so callers must check for null rather than an empty
        // list.
        ArrayList<ImageModel> imageModels=null;

        try {
            if (cursor.moveToFirst()) {
                imageModels = new ArrayList<>();
                do {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setImageid(cursor.getLong(cursor.getColumnIndex(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID)));
                    imageModel.setFaceid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_ID)));
                    imageModel.setIsdeleted(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_IS_DELETED)));
                    imageModel.setObjectid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_OBJECT_ID)));
                    imageModel.setFacecount(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_COUNT)));
                    imageModel.setLocationOnDevice(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE)));

                    LocationModel imageLocation = new LocationModel();
                    imageLocation.setCountryname(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYNAME)));
                    imageLocation.setCountrycode(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYCODE)));
                    imageLocation.setAdminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_ADMINAREA)));
                    imageLocation.setSubadminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBADMINAREA)));
                    imageLocation.setLocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCALITY)));
                    imageLocation.setSublocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBLOCALITY)));
                    imageLocation.setPremises(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_PREMISES)));
                    imageModel.setImglocation(imageLocation);

                    imageModels.add(imageModel);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to  fetch Images By FaceIds from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return imageModels;
    }

    /**
     * Builds one query from three optional filters joined by AND and returns the matching images.
     * It also returns the distinct locations and object ids found in those images. locationIds
     * must not be null: getQueryForLocation calls size() on it outside any try.
     */
    public SearchResultModel fetchSearchReultsByFaceIdObjIdsLocation(List<String> faceIds, List<String> objectIds, List<String> locationIds) {
        SearchResultModel searchResultModel = new SearchResultModel();
        ArrayList<ImageModel> imageModels=null;
        List<LocationModel> locationiesOfResultImages = null;
        List<String> objectsInResultImages = null;
        //(column_name like '%m1%' or column_name like '%m2%' or column_name like '%m3%' )

        String faceFlag ="";
        String objectFlag ="";

        // A face id matches if any of the given face ids occurs in the image's face id text.
        if (faceIds != null && faceIds.size()!= 0){
            String faceString ="";
            for (String faceId : faceIds ) {
                // Removes the last dot and what follows it, so "12.jpg" becomes "12" and "a.b.png"
                // becomes "a.b". An id without a dot is kept as it is.
                String facenoextension = faceId.replaceFirst("[.][^.]+$", "");
                // The stripped id is quote-escaped and used in a substring LIKE, so "12" also
                // matches "112".
                faceString += COLUMN_ALL_IMAGES_FACE_ID+ " LIKE '%"+facenoextension.replace("'", "''")+"%' OR ";
            }
            if(faceString.endsWith(" OR "))
                faceString = faceString.substring(0,faceString.length()-4);

            faceFlag = " ( "+faceString+" ) ";
        }

        // Object ids are joined with AND, so an image must contain every requested object id as a
        // substring.
        if (objectIds != null && objectIds.size() != 0){
            String objectString ="";
            for (String objectId : objectIds ) {
                // Each object id is quote-escaped before being placed in the LIKE literal.
                objectString += COLUMN_ALL_IMAGES_OBJECT_ID+ " LIKE '%"+objectId.replace("'", "''")+"%' AND ";
            }
            // Removes the trailing " AND " (5 characters). For ids 2 and 5 the result is "objectid
            // LIKE '%2%' AND objectid LIKE '%5%'".
            if(objectString.endsWith(" AND "))
                objectString = objectString.substring(0,objectString.length()-5);
            objectFlag = " ( "+objectString+" ) ";
        }

        // Returns an empty string when every term is empty, which adds no location condition.
        String locationString = getQueryForLocation(locationIds);

        String searchFlag = "";

        // The first non-empty filter opens the WHERE clause, and each later one is added with AND.
        if (!faceFlag.isEmpty())
            searchFlag = " WHERE "+faceFlag;

        // Only adds AND when the face filter already started the WHERE clause.
        if (!objectFlag.isEmpty()) {
            if (searchFlag.isEmpty())
                searchFlag = " WHERE " + objectFlag;
            else
                searchFlag = searchFlag + " AND " + objectFlag;
        }

        // The location filter joins the same way. With no filters at all, the query returns the
        // whole images table.
        if (!locationString.isEmpty()) {
            if (searchFlag.isEmpty())
                searchFlag = " WHERE "+locationString;
            else
                searchFlag = searchFlag+" AND "+locationString;
        }

        // Unlike fetchImagesByFaceIdObjIds, the models built below get the same fields, and the
        // locations and objects are gathered in the same pass.
        String query= "SELECT * FROM "+ TABLE_ALL_IMAGES + searchFlag;

        // Logs the full SQL, including the search terms.
        Log.d("Query", query);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            // If no row matches, the images, locations and objects all stay null.
            if (cursor.moveToFirst()) {
                imageModels = new ArrayList<>();
                do {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setImageid(cursor.getLong(cursor.getColumnIndex(COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID)));
                    imageModel.setFaceid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_ID)));
                    imageModel.setIsdeleted(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_IS_DELETED)));
                    imageModel.setObjectid(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_OBJECT_ID)));
                    imageModel.setFacecount(cursor.getInt(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_COUNT)));
                    imageModel.setLocationOnDevice(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE)));

                    LocationModel imageLocation = new LocationModel();
                    imageLocation.setCountryname(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYNAME)));
                    imageLocation.setCountrycode(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_COUNTRYCODE)));
                    imageLocation.setAdminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_ADMINAREA)));
                    imageLocation.setSubadminarea(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBADMINAREA)));
                    imageLocation.setLocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCALITY)));
                    imageLocation.setSublocality(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_SUBLOCALITY)));
                    imageLocation.setPremises(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_PREMISES)));
                    imageModel.setImglocation(imageLocation);

                    imageModels.add(imageModel);
                    // Collect the distinct locations of the result images
                    try {
                        // Empty locations are skipped. Duplicates are dropped with List.contains,
                        // which relies on LocationModel.equals.
                        if (!imageLocation.isEmpty()) {
                            if (locationiesOfResultImages == null)
                                locationiesOfResultImages = new ArrayList<>();
                            // The list is created on the first location to keep, so it stays null
                            // if no image has a usable location.
                            if (!locationiesOfResultImages.contains(imageLocation))
                                locationiesOfResultImages.add(imageLocation);
                        }
                    }catch (Exception E){}
                    // Collect the distinct object ids of the result images
                    try {
                        // The object id text is read back from the model just filled from this
                        // row.
                        String objectIdsList = imageModel.getObjectid();
                        if (objectIdsList != null && !objectIdsList.isEmpty()) {
                            objectIdsList = objectIdsList.trim();
                            String[] objectIdArray;
                            // Splits on commas, and a value without a comma becomes a single
                            // entry. For example, "4, 9,4" gives "4", " 9" and "4".
                            if (objectIdsList.contains(",")) {
                                objectIdArray = objectIdsList.split(",");
                            } else
                                objectIdArray = new String[]{objectIdsList};

                            for (int i = 0; i < objectIdArray.length; i++) {
                                String objectid = objectIdArray[i];
                                // Emptiness is checked before trimming, so an entry made only of
                                // spaces passes this check and is added as an empty string after
                                // trimming.
                                if (objectid == null || objectid.isEmpty())
                                    continue;
                                // Trims each entry so " 9" and "9" count as the same object.
                                objectid = objectid.trim();
                                if(objectsInResultImages==null)
                                    objectsInResultImages = new ArrayList<>();
                                // Keeps each object id once, in order of first appearance: "4,
                                // 9,4" yields [4, 9].
                                if(!objectsInResultImages.contains(objectid))
                                    objectsInResultImages.add(objectid);
                            }
                        }

                    }catch (Exception e){}
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to  fetch Images By FaceIds from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Any of the three may be null: with no matching rows, with no usable locations, or with
        // no object ids.
        searchResultModel.setImagesResult(imageModels);
        searchResultModel.setLocationsInResult(locationiesOfResultImages);
        searchResultModel.setObjectsInResult(objectsInResultImages);

        return searchResultModel;
    }

    /**
     * Turns location terms into SQL. Each non-empty term must equal one of six location columns,
     * and the terms are joined with AND. For example, "paris" becomes the group
     * "(img_loc_countryname = 'Paris' OR ... OR img_loc_countrycode = 'Paris' )". Premises is not
     * compared.
     */
    private String getQueryForLocation(List<String> locationIds) {
        StringBuilder builder = new StringBuilder();
        String query;

        // An empty list skips the loop and returns an empty string.
        for (int i = 0; i < locationIds.size(); i++) {
                // Empty terms are skipped. Since substring(0, 1) below needs at least one
                // character, this check must come first.
                if (locationIds.get(i).equals(""))
                    continue;

                // AND is added only once the builder already holds a term, so skipped empty terms
                // leave no stray AND.
                if (!builder.toString().equals(""))
                    builder.append(" AND ");

            // Capitalised search term with single quotes escaped for the SQL literal
            String value = (locationIds.get(i).substring(0, 1).toUpperCase() + locationIds.get(i).substring(1)).replace("'", "''");

            // Only the first letter is uppercased and the rest is kept, so "new york" becomes "New
            // york". The = comparison is case-sensitive in SQLite, so the stored value must match
            // exactly.
            builder.append("(" + COLUMN_ALL_IMAGES_COUNTRYNAME + " = '" + value + "' OR ");
            builder.append(COLUMN_ALL_IMAGES_ADMINAREA + " = '" + value + "' OR ");

            builder.append(COLUMN_ALL_IMAGES_SUBADMINAREA + " = '" + value + "' OR ");

            builder.append(COLUMN_ALL_IMAGES_LOCALITY + " = '" + value + "' OR ");

            builder.append(COLUMN_ALL_IMAGES_SUBLOCALITY + " = '" + value + "' OR ");

            // The country code is compared with the same capitalised term as the names, so "fr"
            // becomes "Fr".
            builder.append(COLUMN_ALL_IMAGES_COUNTRYCODE + " = '" + value + "' )");
        }

        query = builder.toString();

        // Wraps the whole chain in parentheses, so it joins the other filters with AND as one
        // group.
        if (!query.equals(""))
            query = " ( " + query + " ) ";

        return query;
    }

    /**
     * Returns the face id text of each image row whose stored file path no longer exists on disk.
     * It returns an empty list if all files are present.
     */
    public ArrayList<String> getDeletedImages(){
        ArrayList<String> deletedimg = new ArrayList<>();


        // Reads the whole images table. Each row's path is checked on the file system, so the cost
        // grows with the number of images.
        String query = "SELECT * FROM "+TABLE_ALL_IMAGES;

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // The file path column is NOT NULL, so each row gives a path to check.
                    File newPath = new File(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_LOCATION_ON_DEVICE)));
                    if (!newPath.exists()){
                        // Adds the face id column, not the imageid. A NULL face id comes back from
                        // getString as null and becomes the string "null". An exception stops the
                        // scan and returns the entries collected so far.
                        deletedimg.add(String.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_ALL_IMAGES_FACE_ID))));
                    }
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to fetch location from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return deletedimg;
    }
    /**
     * Deletes every image row whose imageid equals the given text.
     */
    public void deleteImages(String imageId) {
        // CREATE AND GET WRITEABLE DB
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The text argument is converted to a number before comparing with the INTEGER column,
            // so "42" matches 42. Passing a non-numeric string matches nothing.
            db.delete(TABLE_ALL_IMAGES,COLUMN_ALL_IMAGES_MEDIASTORE_IMAGE_ID + " = ?",new String[]{String.valueOf(imageId)});
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.d(TAG,"Error while trying to add detected face to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Counts every face row, whatever its is-new or isdeleted values.
     */
    public int getAllFaceCount() {
        int numFaces = 0;
        String query = String.format(" select count(*) from %s", TABLE_FACE_DETECTION);

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                numFaces =  cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get number of new faces");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return numFaces;
    }

    /**
     * Counts every cluster row, including ones with isdeleted set. It returns 0 if reading the
     * count fails.
     */
    public int getClusterCount() {
        int numFaces = 0;
        String query = String.format(" select count(*) from %s", TABLE_FACE_CLUSTER);

        // GET READABLE DATABASE
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                numFaces =  cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get number of new faces");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return numFaces;
    }
}
