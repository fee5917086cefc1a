package com.amazon.mShop.permission.v2.storage;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;

/**
 * Keeps the user's answer for each feature request, whether each resource was asked for already,
 * and plain key-value pairs for the permission UI.
 */
public interface FeatureLevelPermissionStorage {

    PermissionStatus getPermissionStatus(PermissionRequest request);

    void setPermissionStatus(PermissionRequest request, PermissionStatus status);

    boolean isFirstRequest(PermissionResource resource);

    void setPermissionRequested(PermissionResource resource);

    String read(String key, String defaultValue);

    void save(String key, String value);

    void delete(String key);
}
