/*
 * Splits a completed request's resources into a granted set and a denied set. Both sets are stored
 * and returned as given, not copied, so callers share them.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.v2.service.PermissionResource;

import java.util.Set;

/**
 * The resources of a completed request, split into granted and denied.
 */
class DetailedResult {
    private final Set<PermissionResource> granted;
    private final Set<PermissionResource> denied;

    DetailedResult(final Set<PermissionResource> granted, final Set<PermissionResource> denied) {
        this.granted = granted;
        this.denied = denied;
    }

    Set<PermissionResource> getGranted() {
        return granted;
    }

    Set<PermissionResource> getDenied() {
        return denied;
    }
}
