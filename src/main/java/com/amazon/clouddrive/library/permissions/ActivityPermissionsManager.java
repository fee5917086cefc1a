/*
 * Runs an operation at once if its category's runtime permissions are held; otherwise it queues
 * the operation under that category and asks the activity for the permissions.
 * checkPermissionsAndRunOperation sends one request for each new queue and uses the category's
 * ordinal as the request code. The activity's permission-result callback must be passed on to
 * onPermissionsResult. That method maps the code back to its queue, runs every queued operation on
 * a grant or notifies the first one on a denial, and then empties the queue.
 */
package com.amazon.clouddrive.library.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPermissionsManager {

    private final Activity activity;
    private final UploadPermissions uploadPermissions;
    /**
     * Operations waiting for a permission request to finish, keyed by category. A null or absent
     * list means no request is outstanding for that category.
     */
    private final Map<PermissionCategory, List<PermissionsDependentOperation>> pendingTasks;

    public enum PermissionCategory {
        CATEGORY_UPLOAD_PERMISSIONS
    }

    public ActivityPermissionsManager(Activity activity) {
        this.activity = activity;
        uploadPermissions = new UploadPermissions();
        pendingTasks = new HashMap<PermissionCategory, List<PermissionsDependentOperation>>();
    }

    public void checkPermissionsAndRunOperation(PermissionCategory permissionCategory, PermissionsDependentOperation operation) {
        Permissions permissions = getPermissionsForCategory(permissionCategory);
        if (permissions.areAvailable(activity)) {
            operation.onPermissionsGranted();
        } else {
            List<PermissionsDependentOperation> pendingTasksForCategory = pendingTasks.get(permissionCategory);
            // A non-null list means a request is already outstanding, so the operation joins that
            // queue and the user is not prompted again.
            if (pendingTasksForCategory != null) {
                pendingTasksForCategory.add(operation);
            } else {
                List<PermissionsDependentOperation> newPendingTasks = new ArrayList<PermissionsDependentOperation>();
                newPendingTasks.add(operation);
                pendingTasks.put(PermissionCategory.CATEGORY_UPLOAD_PERMISSIONS, newPendingTasks);
                // The ordinal is also the request code, and onPermissionsResult compares the
                // incoming code with it to find the category.
                permissions.request(activity, permissionCategory.ordinal());
            }
        }
    }

    public void onPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        List<PermissionsDependentOperation> pendingTasksForCategory = null;
        PermissionCategory permissionCategory = null;
        // Any other request code leaves the list null, so that result is ignored.
        if (requestCode == PermissionCategory.CATEGORY_UPLOAD_PERMISSIONS.ordinal()) {
            pendingTasksForCategory = pendingTasks.get(PermissionCategory.CATEGORY_UPLOAD_PERMISSIONS);
            permissionCategory = PermissionCategory.CATEGORY_UPLOAD_PERMISSIONS;
        }
        if (pendingTasksForCategory != null) {
            // An interrupted request delivers no results; treat it as denied
            boolean permitted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (permitted) {
                for (PermissionsDependentOperation task : pendingTasksForCategory) {
                    task.onPermissionsGranted();
                }
            } else {
                PermissionsDependentOperation task = pendingTasksForCategory.get(0);
                if (task != null) {
                    task.onPermissionsDenied();
                }
            }
            // Storing null instead of an empty list makes the next unavailable check start a new
            // queue and send a fresh request.
            pendingTasks.put(permissionCategory, null);
        }
    }

    private Permissions getPermissionsForCategory(PermissionCategory permissionCategory) {
        Permissions permissions = null;
        switch (permissionCategory) {
            case CATEGORY_UPLOAD_PERMISSIONS:
                permissions = uploadPermissions;
        }
        return permissions;
    }
}
