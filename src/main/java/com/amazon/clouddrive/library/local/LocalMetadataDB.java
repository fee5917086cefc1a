package com.amazon.clouddrive.library.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * What the device's media store knows of the local photos and videos.
 */
public class LocalMetadataDB {
    public static final Uri MEDIASTORE_IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri MEDIASTORE_VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private final Context mContext;

    public LocalMetadataDB(final Context context) {
        mContext = context;
    }

    /**
     * The duration of the video at the path, in milliseconds, or -1 when the media store doesn't
     * know it.
     */
    public long getVideoDuration(final String localPath) {
        final Cursor cursor = mContext.getContentResolver().query(MEDIASTORE_VIDEO_URI,
                new String[] {MediaStore.Video.VideoColumns.DURATION},
                MediaStore.Video.VideoColumns.DATA + " = ?", new String[] {localPath}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            cursor.close();
        }
    }
}
