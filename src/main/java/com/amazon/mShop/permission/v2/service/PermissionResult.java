package com.amazon.mShop.permission.v2.service;

import java.util.Set;

/**
 * The status of each resource of a completed request.
 */
public interface PermissionResult {

    Set<PermissionResource> getPermissions();

    PermissionStatus getStatus(PermissionResource permission);
}
