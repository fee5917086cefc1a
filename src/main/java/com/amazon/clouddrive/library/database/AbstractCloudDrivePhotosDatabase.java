/*
 * Creates the upload library's SQLite schema on first open and offers thin query, insert, update,
 * delete and count wrappers, which UploadsHelper calls with the table constants. A subclass picks
 * the file name, and the helper opens the file lazily on the first sqlite() call, which is when
 * createTables runs. The uploaded-files table keeps one row for each successful upload, and
 * queryAlreadyUploadedCount counts those rows by path.
 */
package com.amazon.clouddrive.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.Account;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.Downloads;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.MultipartUploadParts;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.MultipartUploads;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.Uploads;

/**
 * The upload library's tables: the account, the queued uploads and downloads, the parts of
 * multipart uploads, and the files already uploaded. Each table is named as its provider URI.
 */
public abstract class AbstractCloudDrivePhotosDatabase {
    /**
     * Schema version given to the open helper; onCreate runs only when the file does not exist
     * yet, and onUpgrade would run only if this number were raised.
     */
    private static final int VERSION = 1;

    /** Files that reached Cloud Drive, so that auto-save does not send them again. */
    public static final String UPLOADED = "uploaded";
    public static final String UPLOADED_LOCAL_FILE_PATH = "local_file_path";
    public static final String UPLOADED_OBJECT_ID = "object_id";
    public static final String UPLOADED_MEDIA_TYPE = "media_type";
    public static final String UPLOADED_TIME = "uploaded_time";

    /**
     * Owns the connection; getWritableDatabase caches the opened database, so every sqlite() call
     * shares one connection until close.
     */
    private final SQLiteOpenHelper mHelper;

    protected AbstractCloudDrivePhotosDatabase(final Context context, final String name) {
        mHelper = new SQLiteOpenHelper(context, name, null, VERSION) {
            @Override
            public void onCreate(final SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            }
        };
    }

    /** The SQLite database behind the tables. */
    public SQLiteDatabase sqlite() {
        // Opens or creates the file on the first call, which is when onCreate builds the tables; a
        // call after close opens it again.
        return mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    private static void createTables(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Account.URI_SUFFIX + " (" + Account.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Account.Columns.DIRECTED_ID + " TEXT, " + Account.Columns.ACCOUNT_ID + " TEXT)");
        // The UNIQUE path constraint keeps one queue row per file. It is what makes
        // CONFLICT_IGNORE in addUploadRequest keep an existing row and CONFLICT_REPLACE in insert
        // replace it.
        db.execSQL("CREATE TABLE " + Uploads.URI_SUFFIX + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Uploads.Columns.LOCAL_FILE_PATH + " TEXT NOT NULL, " + Uploads.Columns.CLOUD_FOLDER_PATH + " TEXT, "
                + Uploads.Columns.MEDIA_TYPE + " TEXT, " + Uploads.Columns.UPLOAD_TYPE + " TEXT, "
                + Uploads.Columns.NUMBER_OF_ATTEMPTS + " INTEGER DEFAULT 0, " + Uploads.Columns.OBJECT_ID + " TEXT, "
                + Uploads.Columns.SESSION_ID + " TEXT, UNIQUE(" + Uploads.Columns.LOCAL_FILE_PATH + "))");
        db.execSQL("CREATE TABLE " + Downloads.URI_SUFFIX + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Downloads.Columns.ALBUM_NAME + " TEXT, " + Downloads.Columns.OBJECT_ID + " TEXT, "
                + Downloads.Columns.SESSION_ID + " TEXT)");
        // FILE_PATH is unique here, so storing a multipart upload again for the same file replaces
        // its row instead of adding one.
        db.execSQL("CREATE TABLE " + MultipartUploads.URI_SUFFIX + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MultipartUploads.Columns.FILE_PATH + " TEXT UNIQUE, " + MultipartUploads.Columns.OBJECT_ID + " TEXT, "
                + MultipartUploads.Columns.UPLOAD_ID + " TEXT, " + MultipartUploads.Columns.STORAGE_KEY + " TEXT)");
        // Parts have no unique key, so repeated inserts for one file pile up; storeMultipartUpload
        // deletes the old parts before it writes new ones.
        db.execSQL("CREATE TABLE " + MultipartUploadParts.URI_SUFFIX + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MultipartUploadParts.Columns.FILE_PATH + " TEXT, " + MultipartUploadParts.Columns.CHUNK_NUMBER + " INTEGER, "
                + MultipartUploadParts.Columns.CHUNK_START_POSITION + " INTEGER, " + MultipartUploadParts.Columns.CHUNK_URL + " TEXT, "
                + MultipartUploadParts.Columns.HEADERS + " TEXT, " + MultipartUploadParts.Columns.PARAMETERS + " TEXT, "
                + MultipartUploadParts.Columns.ETAG + " TEXT)");
        // No unique path here either, so each upload of the same file adds a row and a count by
        // path can exceed one.
        db.execSQL("CREATE TABLE " + UPLOADED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + UPLOADED_LOCAL_FILE_PATH + " TEXT, " + UPLOADED_OBJECT_ID + " TEXT, " + UPLOADED_MEDIA_TYPE + " TEXT, "
                + UPLOADED_TIME + " INTEGER)");
    }

    public Cursor query(final String table, final String[] projection, final String selection, final String[] selectionArgs,
            final String groupBy, final String having, final String orderBy) {
        // A null table gives a null cursor rather than an exception, so a caller that passes a
        // variable table must check the result.
        if (table == null) {
            return null;
        }
        return sqlite().query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(final String table, final ContentValues values) {
        // On a clash in a unique column, the old row is deleted and the new one is inserted with a
        // fresh _id. The result is the new row id, or -1 on error.
        return sqlite().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int update(final String table, final ContentValues values, final String selection, final String[] selectionArgs) {
        return sqlite().update(table, values, selection, selectionArgs);
    }

    public int delete(final String table, final String selection, final String[] selectionArgs) {
        return sqlite().delete(table, selection, selectionArgs);
    }

    public long count(final String table, final String selection, final String[] selectionArgs) {
        // A null selection counts every row of the table.
        return DatabaseUtils.queryNumEntries(sqlite(), table, selection, selectionArgs);
    }

    /**
     * How often the file was uploaded before; 0 when never.
     */
    public Long queryAlreadyUploadedCount(final String localFilePath) {
        // The primitive count is boxed, so the result is never null, and a file uploaded twice
        // gives 2.
        return count(UPLOADED, UPLOADED_LOCAL_FILE_PATH + " = ?", new String[] {localFilePath});
    }
}
