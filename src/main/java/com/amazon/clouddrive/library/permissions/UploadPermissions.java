/*
 * Implements Permissions by passing each call to the read-external-storage helpers, so upload
 * availability depends on that one permission. Before Android M it counts as available and
 * requests do nothing.
 */
package com.amazon.clouddrive.library.permissions;

import android.app.Activity;
import android.content.Context;

/**
 * Check and request permissions for uploading media files
 */
public class UploadPermissions implements Permissions {

    @Override
    public boolean areAvailable(final Context context) {
        return MarshmallowPermissionUtils.hasReadExternalStoragePermission(context);
    }

    @Override
    public void request(final Activity requestingActivity, final int requestCode) {
        MarshmallowPermissionUtils.requestReadExternalStoragePermission(requestingActivity, requestCode);
    }

    @Override
    public boolean needExplanation(final Activity requestingActivity) {
        return MarshmallowPermissionUtils.shouldExplainExternalStoragePermission(requestingActivity);
    }
}
