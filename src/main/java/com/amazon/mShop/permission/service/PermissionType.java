package com.amazon.mShop.permission.service;

/**
 * Whether the feature asking for permissions can work without them.
 */
public enum PermissionType {
    /** The feature can't work without the permissions. */
    REQUIRED,
    /** The feature works without the permissions, with less to offer. */
    OPTIONAL
}
