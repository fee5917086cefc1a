/*
 * Single shared logger that writes each MShopPermissionRecord as one error-level Android log line
 * under the tag MShopPermission.
 */
package com.amazon.mShop.permission.v2.mlsLog;

import android.util.Log;

/**
 * Sends the permission service's error records to the app's log.
 */
public final class MShopPermissionMlsLogger {
    private static final String TAG = "MShopPermission";
    private static final MShopPermissionMlsLogger INSTANCE = new MShopPermissionMlsLogger();

    private MShopPermissionMlsLogger() {
    }

    public static MShopPermissionMlsLogger getInstance() {
        return INSTANCE;
    }

    public void log(final MShopPermissionRecord record) {
        // A record with tag "Manifest" and message "missing" is logged as "Manifest: missing"; a
        // null part prints as "null".
        Log.e(TAG, record.getTag() + ": " + record.getMessage());
    }
}
