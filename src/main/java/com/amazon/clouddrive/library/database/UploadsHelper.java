/*
 * Keeps the upload queue, the multipart progress of queued files and the history of finished
 * uploads in the current account's database. A file goes from addUploadRequest through
 * incrementAttempts, storeObjectId and the multipart calls to markUploaded, which writes the
 * history row and then deletes the queue and multipart rows for that path. Every row is keyed by
 * the local file path. Every method looks the database up anew, so after an account switch each
 * call goes to the newly initialized database.
 */
package com.amazon.clouddrive.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.MultipartUploadParts;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.MultipartUploads;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate.Uploads;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.service.upload.UploadChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload queue and the record of finished uploads, in the signed-in account's database.
 */
public final class UploadsHelper {

    /** Who queued an upload: the auto-save scan, or the user. */
    public enum UploadType {
        /**
         * Stored by name() in the upload type column and read back with valueOf, so renaming a
         * constant makes rows queued under the old name fail to load.
         */
        AUTO,
        MANUAL
    }

    private UploadsHelper() {
    }

    private static AbstractCloudDrivePhotosDatabase db() {
        // Throws IllegalStateException while CloudDrivePhotosDatabase has not been initialized.
        return CloudDrivePhotosDatabase.getWritableDatabase();
    }

    /** Queues a file; a file that is queued already keeps its place and its attempts. */
    public static void addUploadRequest(final UploadServiceDelegate.UploadRequest request) {
        final ContentValues values = new ContentValues();
        values.put(Uploads.Columns.LOCAL_FILE_PATH, request.getLocalPath());
        values.put(Uploads.Columns.CLOUD_FOLDER_PATH, request.getCloudFolderPath());
        // A request without a media type or upload type throws NullPointerException here, before
        // anything is written.
        values.put(Uploads.Columns.MEDIA_TYPE, request.getMediaType().name());
        values.put(Uploads.Columns.UPLOAD_TYPE, request.getUploadType().name());
        values.put(Uploads.Columns.NUMBER_OF_ATTEMPTS, 0);
        // CONFLICT_IGNORE with the unique path means a second request for a queued file changes
        // nothing: its folder, type and attempt count stay as they were.
        db().sqlite().insertWithOnConflict(Uploads.URI_SUFFIX, null, values,
                android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The queued uploads of the type (all of them for null), oldest first. */
    public static List<UploadServiceDelegate.UploadRequest> getUploadRequests(final Context context, final UploadType type) {
        final List<UploadServiceDelegate.UploadRequest> requests = new ArrayList<UploadServiceDelegate.UploadRequest>();
        // Ordering by _id returns rows in the order they were first queued; a null type drops the
        // selection and its argument together.
        final Cursor cursor = db().query(Uploads.URI_SUFFIX, null,
                type == null ? null : Uploads.Columns.UPLOAD_TYPE + " = ?",
                type == null ? null : new String[] {type.name()}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // valueOf throws IllegalArgumentException for a stored name that matches no
                // constant, and the finally block still closes the cursor.
                requests.add(new UploadServiceDelegate.UploadRequest(
                        cursor.getString(cursor.getColumnIndexOrThrow(Uploads.Columns.LOCAL_FILE_PATH)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Uploads.Columns.CLOUD_FOLDER_PATH)),
                        MediaType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(Uploads.Columns.MEDIA_TYPE))),
                        UploadType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(Uploads.Columns.UPLOAD_TYPE))),
                        cursor.getInt(cursor.getColumnIndexOrThrow(Uploads.Columns.NUMBER_OF_ATTEMPTS))));
            }
        } finally {
            cursor.close();
        }
        return requests;
    }

    public static boolean areUploadsInProgress(final Context context) {
        // True whenever any row is queued, whether or not an upload is running.
        return db().count(Uploads.URI_SUFFIX, null, null) > 0;
    }

    public static void incrementAttempts(final String localPath) {
        // SQLite does the increment in one statement, without reading the count first; a path that
        // is not queued matches no row, so nothing changes.
        db().sqlite().execSQL("UPDATE " + Uploads.URI_SUFFIX + " SET " + Uploads.Columns.NUMBER_OF_ATTEMPTS
                + " = " + Uploads.Columns.NUMBER_OF_ATTEMPTS + " + 1 WHERE " + Uploads.Columns.LOCAL_FILE_PATH + " = ?",
                new Object[] {localPath});
    }

    /** Takes the file out of the queue, with any multipart state it had. */
    public static void removeUploadRequest(final String localPath) {
        final String[] args = {localPath};
        // The queue row and the multipart rows share the path as their key, so all three deletes
        // use the same argument.
        db().delete(Uploads.URI_SUFFIX, Uploads.Columns.LOCAL_FILE_PATH + " = ?", args);
        db().delete(MultipartUploads.URI_SUFFIX, MultipartUploads.Columns.FILE_PATH + " = ?", args);
        db().delete(MultipartUploadParts.URI_SUFFIX, MultipartUploadParts.Columns.FILE_PATH + " = ?", args);
    }

    /** Empties the queue. */
    public static void removeAllUploadRequests() {
        // The uploaded-files history is not touched, so files already uploaded stay recorded.
        db().delete(Uploads.URI_SUFFIX, null, null);
        db().delete(MultipartUploads.URI_SUFFIX, null, null);
        db().delete(MultipartUploadParts.URI_SUFFIX, null, null);
    }

    /** Records that the file reached Cloud Drive as the object, and takes it out of the queue. */
    public static void markUploaded(final String localPath, final String objectId, final MediaType mediaType) {
        final ContentValues values = new ContentValues();
        values.put(AbstractCloudDrivePhotosDatabase.UPLOADED_LOCAL_FILE_PATH, localPath);
        values.put(AbstractCloudDrivePhotosDatabase.UPLOADED_OBJECT_ID, objectId);
        values.put(AbstractCloudDrivePhotosDatabase.UPLOADED_MEDIA_TYPE, mediaType.name());
        values.put(AbstractCloudDrivePhotosDatabase.UPLOADED_TIME, System.currentTimeMillis());
        // The history row is written before the queue row goes. If the process stops in between,
        // the file is both recorded and still queued rather than missing from both tables.
        db().insert(AbstractCloudDrivePhotosDatabase.UPLOADED, values);
        removeUploadRequest(localPath);
    }

    /** How many photos were saved to Cloud Drive from this device. */
    public static long getNumberOfPhotosSaved() {
        // Counts history rows with the PHOTO type, so a photo uploaded twice counts twice.
        return db().count(AbstractCloudDrivePhotosDatabase.UPLOADED,
                AbstractCloudDrivePhotosDatabase.UPLOADED_MEDIA_TYPE + " = ?", new String[] {MediaType.PHOTO.name()});
    }

    /** Remembers the object that a queued file is being uploaded into, so a retry reuses it. */
    public static void storeObjectId(final String localPath, final String objectId) {
        final ContentValues values = new ContentValues();
        values.put(Uploads.Columns.OBJECT_ID, objectId);
        // Updates only an existing queue row; for a path that is not queued, no row matches and
        // the id is not kept.
        db().update(Uploads.URI_SUFFIX, values, Uploads.Columns.LOCAL_FILE_PATH + " = ?", new String[] {localPath});
    }

    public static String getObjectId(final String localPath) {
        final Cursor cursor = db().query(Uploads.URI_SUFFIX, new String[] {Uploads.Columns.OBJECT_ID},
                Uploads.Columns.LOCAL_FILE_PATH + " = ?", new String[] {localPath}, null, null, null);
        try {
            // Null when the file is not queued or no object id was stored, since getString returns
            // null for a NULL column.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Keeps a multipart upload's id, key and parts, so that it can go on after a stop. */
    public static void storeMultipartUpload(final String localPath, final String objectId, final String uploadId,
            final String storageKey, final List<UploadChunk> chunks) {
        final ContentValues upload = new ContentValues();
        upload.put(MultipartUploads.Columns.FILE_PATH, localPath);
        upload.put(MultipartUploads.Columns.OBJECT_ID, objectId);
        upload.put(MultipartUploads.Columns.UPLOAD_ID, uploadId);
        upload.put(MultipartUploads.Columns.STORAGE_KEY, storageKey);
        // The unique path makes this replace an earlier multipart row for the file. The old parts
        // are then deleted, so three new chunks give three part rows.
        db().insert(MultipartUploads.URI_SUFFIX, upload);
        db().delete(MultipartUploadParts.URI_SUFFIX, MultipartUploadParts.Columns.FILE_PATH + " = ?", new String[] {localPath});
        for (UploadChunk chunk : chunks) {
            final ContentValues part = new ContentValues();
            part.put(MultipartUploadParts.Columns.FILE_PATH, localPath);
            part.put(MultipartUploadParts.Columns.CHUNK_NUMBER, chunk.getChunkNumber());
            part.put(MultipartUploadParts.Columns.CHUNK_START_POSITION, chunk.getStartPosition());
            part.put(MultipartUploadParts.Columns.CHUNK_URL, chunk.getUploadUrl());
            part.put(MultipartUploadParts.Columns.HEADERS, chunk.getHeaders());
            part.put(MultipartUploadParts.Columns.PARAMETERS, chunk.getParameters());
            part.put(MultipartUploadParts.Columns.ETAG, chunk.getETag());
            db().insert(MultipartUploadParts.URI_SUFFIX, part);
        }
    }

    /** Records the ETag the store gave a part that went up. */
    public static void storeMultipartETag(final String localPath, final int chunkNumber, final String eTag) {
        final ContentValues values = new ContentValues();
        values.put(MultipartUploadParts.Columns.ETAG, eTag);
        // The chunk number is bound as text, and SQLite compares it numerically with the integer
        // column, so "3" matches part 3; when no row matches, nothing is updated.
        db().update(MultipartUploadParts.URI_SUFFIX, values,
                MultipartUploadParts.Columns.FILE_PATH + " = ? AND " + MultipartUploadParts.Columns.CHUNK_NUMBER + " = ?",
                new String[] {localPath, String.valueOf(chunkNumber)});
    }
}
