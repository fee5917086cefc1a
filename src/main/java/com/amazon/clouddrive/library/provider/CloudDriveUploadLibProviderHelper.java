package com.amazon.clouddrive.library.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the upload library's provider.
 */
public final class CloudDriveUploadLibProviderHelper {

    private CloudDriveUploadLibProviderHelper() {
    }

    /** The number of rows behind the URI, e.g. the queued uploads. */
    public static long getCount(final Context context, final Uri uri) {
        final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
