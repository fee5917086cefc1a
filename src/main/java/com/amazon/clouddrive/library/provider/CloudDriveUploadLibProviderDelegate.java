/*
 * Content provider logic over the photos database. URIs under AUTHORITY are matched to codes, each
 * code maps to a table named after its URI suffix, and a query runs against that table. The nested
 * classes publish the content URIs and column names that clients use. getType_impl reports a
 * directory MIME type for each collection and an item type for a single account row.
 */
package com.amazon.clouddrive.library.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.amazon.clouddrive.library.database.AbstractCloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.mShop.android.platform.content.ContentProviderDelegateBase;
import com.amazon.mShop.util.VersionUtil;

public class CloudDriveUploadLibProviderDelegate extends ContentProviderDelegateBase<CloudDriveUploadLibProviderProxy> {
    /**
     * The prefix from VersionUtil goes in front of the base authority, so the matcher and every
     * CONTENT_URI below share it.
     */
    public static final String AUTHORITY = VersionUtil.getLiteTokenPrefix() + "com.amazon.clouddrive.uploadlibrary";
    private static final String CONTENT_RESOURCE = "content://";
    private static final int ACCOUNT = 10;
    private static final int ACCOUNT_ID = 11;
    private static final int UPLOADS = 13;
    private static final int DOWNLOADS = 14;
    private static final int MULTIPART_UPLOADS = 15;
    private static final int MULTIPART_UPLOADS_PARTS = 16;
    /**
     * NO_MATCH makes match() return -1 for any URI not registered in the static block.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURIMatcher.addURI(AUTHORITY, Account.URI_SUFFIX, ACCOUNT);
        // The # wildcard matches only a numeric segment, so account/7 gives ACCOUNT_ID while
        // account/abc gives no match.
        sURIMatcher.addURI(AUTHORITY, Account.URI_SUFFIX + "/#", ACCOUNT_ID);
        sURIMatcher.addURI(AUTHORITY, Uploads.URI_SUFFIX, UPLOADS);
        sURIMatcher.addURI(AUTHORITY, Downloads.URI_SUFFIX, DOWNLOADS);
        sURIMatcher.addURI(AUTHORITY, MultipartUploads.URI_SUFFIX, MULTIPART_UPLOADS);
        sURIMatcher.addURI(AUTHORITY, MultipartUploadParts.URI_SUFFIX, MULTIPART_UPLOADS_PARTS);
    }

    public static class Account {
        public static final String URI_SUFFIX = "account";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_RESOURCE + AUTHORITY + "/" + URI_SUFFIX);

        public static class Columns {
            public static final String _ID = "_id";
            public static final String DIRECTED_ID = "directed_id";
            public static final String ACCOUNT_ID = "account_id";
        }
    }

    public static class Uploads {
        public static final String URI_SUFFIX = "uploads";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_RESOURCE + AUTHORITY + "/" + URI_SUFFIX);

        public static class Columns {
            public static final String LOCAL_FILE_PATH = "local_file_path";
            public static final String CLOUD_FOLDER_PATH = "cloud_folder_path";
            public static final String MEDIA_TYPE = "media_type";
            public static final String UPLOAD_TYPE = "upload_type";
            public static final String NUMBER_OF_ATTEMPTS = "number_of_attempts";
            public static final String OBJECT_ID = "object_id";
            public static final String SESSION_ID = "session_id";
        }
    }

    public static class Downloads {
        public static final String URI_SUFFIX = "downloads";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_RESOURCE + AUTHORITY + "/" + URI_SUFFIX);

        public static class Columns {
            public static final String ALBUM_NAME = "album_name";
            public static final String OBJECT_ID = "object_id";
            public static final String SESSION_ID = "session_id";
        }
    }

    public static class MultipartUploads {
        public static final String URI_SUFFIX = "multipart_uploads";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_RESOURCE + AUTHORITY + "/" + URI_SUFFIX);

        public static class Columns {
            public static final String FILE_PATH = "file_path";
            public static final String OBJECT_ID = "object_id";
            public static final String UPLOAD_ID = "upload_id";
            public static final String STORAGE_KEY = "storage_key";
        }
    }

    public static class MultipartUploadParts {
        public static final String URI_SUFFIX = "multipart_upload_parts";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_RESOURCE + AUTHORITY + "/" + URI_SUFFIX);

        public static class Columns {
            public static final String FILE_PATH = "file_path";
            public static final String CHUNK_NUMBER = "chunk_number";
            public static final String CHUNK_START_POSITION = "chunk_start_position";
            public static final String CHUNK_URL = "chunk_url";
            public static final String HEADERS = "headers";
            public static final String PARAMETERS = "parameters";
            public static final String ETAG = "etag";
        }
    }


    public CloudDriveUploadLibProviderDelegate(CloudDriveUploadLibProviderProxy proxy) {
        super(proxy);
    }

    @Override
    public Uri insert_impl(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete_impl(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update_impl(Uri uri, ContentValues values, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType_impl(Uri uri) {
        // Codes with no case, NO_MATCH included, fall to default and return null.
        int uriMatch = sURIMatcher.match(uri);
        switch (uriMatch) {
            case ACCOUNT:
                // Directory types mark multi-row collections; the item type marks the single row
                // that account/# addresses.
                return "vnd.android.cursor.dir/account";
            case ACCOUNT_ID:
                return "vnd.android.cursor.item/account";
            case UPLOADS:
                return "vnd.android.cursor.dir/uploads";
            case DOWNLOADS:
                return "vnd.android.cursor.dir/downloads";
            case MULTIPART_UPLOADS:
                return "vnd.android.cursor.dir/multipart_uploads";
            case MULTIPART_UPLOADS_PARTS:
                return "vnd.android.cursor.dir/multipart_upload_parts";
            default:
                return null;
        }
    }

    @Override
    public Cursor query_impl(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // One database handle serves every table; which table is read depends only on the matched
        // code.
        AbstractCloudDrivePhotosDatabase db = CloudDrivePhotosDatabase.getWritableDatabase();
        int uriMatch = sURIMatcher.match(uri);
        // Unmatched URIs give a null table name.
        String tableName = uriMatchToTableName(uriMatch);
        // For a single-account URI the numeric id is ANDed onto the caller's selection as a bound
        // argument. For example, account/7 with selection directed_id=? and args [d] becomes
        // (directed_id=?) AND (_id=?) with args [d, 7]. With no selection it is just _id=?.
        if (uriMatch == ACCOUNT_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, Account.Columns._ID + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        // No grouping or having is applied; the caller's projection and sort order pass through
        // unchanged.
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);

        if (cursor != null) {
            // Registers the cursor on the request URI, so a ContentResolver change notification
            // for that URI tells the cursor's observers to reload.
            cursor.setNotificationUri(getProxy().getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    /**
     * Maps matcher codes to table names, which are the URI suffixes themselves, so both account
     * codes read the account table.
     */
    private String uriMatchToTableName(int uriMatch) {
        switch (uriMatch) {
            case ACCOUNT:
            case ACCOUNT_ID:
                return Account.URI_SUFFIX;
            case UPLOADS:
                return Uploads.URI_SUFFIX;
            case DOWNLOADS:
                return Downloads.URI_SUFFIX;
            case MULTIPART_UPLOADS:
                return MultipartUploads.URI_SUFFIX;
            case MULTIPART_UPLOADS_PARTS:
                return MultipartUploadParts.URI_SUFFIX;
            default:
                return null;
        }
    }
}
