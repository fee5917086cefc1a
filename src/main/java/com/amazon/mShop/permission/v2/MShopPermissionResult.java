/*
 * Wraps the final status of each resource of a request as a PermissionResult. The map is copied
 * when the object is built, and both lookups read only that copy.
 */
package com.amazon.mShop.permission.v2;

import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionResult;
import com.amazon.mShop.permission.v2.service.PermissionStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The per-resource statuses of a completed request.
 */
public class MShopPermissionResult implements PermissionResult {
    private final Map<PermissionResource, PermissionStatus> statuses;

    public MShopPermissionResult(final Map<PermissionResource, PermissionStatus> statuses) {
        // Copied so that later changes to the caller's map do not alter the result; a null map
        // makes the HashMap constructor throw NullPointerException.
        this.statuses = new HashMap<>(statuses);
    }

    @Override
    public Set<PermissionResource> getPermissions() {
        // A live view of the internal copy, so removing through it changes this result.
        return statuses.keySet();
    }

    @Override
    public PermissionStatus getStatus(final PermissionResource permission) {
        // Returns null for a resource that this request did not include.
        return statuses.get(permission);
    }
}
