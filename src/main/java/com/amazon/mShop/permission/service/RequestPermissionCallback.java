package com.amazon.mShop.permission.service;

import java.util.Set;

/**
 * Outcome of a {@link RequestPermissionsRequest}.
 */
public interface RequestPermissionCallback {

    void onPermissionsGranted();

    /**
     * @param permissionsDenied the Android permissions that are still not granted
     */
    void onPermissionsDenied(Set<String> permissionsDenied);
}
