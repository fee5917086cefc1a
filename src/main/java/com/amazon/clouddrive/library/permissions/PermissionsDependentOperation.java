/*
 * Callback for work that waits on a runtime permission decision.
 */
package com.amazon.clouddrive.library.permissions;

public interface PermissionsDependentOperation {

    void onPermissionsGranted();

    void onPermissionsDenied();
}
