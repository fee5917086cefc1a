/*
 * Wraps the read-external-storage runtime permission calls so callers can use them on any API
 * level. Below Android M (API 23) the permission counts as granted, so checks pass, no rationale
 * is needed and requests do nothing.
 */
package com.amazon.clouddrive.library.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

class MarshmallowPermissionUtils {

    private MarshmallowPermissionUtils() {
    }

    public static boolean hasReadExternalStoragePermission(Context context) {
        return hasPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestReadExternalStoragePermission(final Activity requestingActivity, final int requestCode) {
        requestPermissions(requestingActivity, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, requestCode);
    }

    public static boolean shouldExplainExternalStoragePermission(final Activity requestingActivity) {
        return shouldExplainPermission(requestingActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(Context context, String permissionStr) {
        // Short-circuiting on the SDK level keeps checkSelfPermission, which exists only from M
        // on, from being called on older releases.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permissionStr) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean shouldExplainPermission(final Activity requestingActivity, final String permissionStr) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestingActivity.shouldShowRequestPermissionRationale(permissionStr);
    }

    private static void requestPermissions(final Activity requestingActivity, final String[] permissions, int requestCode) {
        // On older releases no dialog appears, so no permission-result callback follows.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
            requestingActivity.requestPermissions(permissions, requestCode);
        }
    }
}
