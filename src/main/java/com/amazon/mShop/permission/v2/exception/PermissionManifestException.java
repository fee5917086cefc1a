/*
 * Checked exception for a request that the manifests cannot answer. It carries the resources
 * involved and the PermissionStatus that the request should end with.
 */
package com.amazon.mShop.permission.v2.exception;

import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;

import java.util.Collections;
import java.util.List;

/**
 * A request that the manifests can't answer, with the status that it ends with.
 */
public class PermissionManifestException extends Exception {
    private final List<PermissionResource> permissions;
    private final PermissionStatus permissionStatus;

    public PermissionManifestException(final String message, final PermissionStatus permissionStatus) {
        // With no resources given, an empty immutable list is used, so getPermissions never
        // returns null through this constructor.
        this(message, Collections.<PermissionResource>emptyList(), permissionStatus);
    }

    public PermissionManifestException(final String message, final List<PermissionResource> permissions,
                                       final PermissionStatus permissionStatus) {
        super(message);
        // Kept as passed, not copied: later changes by the caller show through getPermissions, and
        // a null list stays null.
        this.permissions = permissions;
        this.permissionStatus = permissionStatus;
    }

    public List<PermissionResource> getPermissions() {
        return permissions;
    }

    public PermissionStatus getPermissionStatus() {
        return permissionStatus;
    }
}
