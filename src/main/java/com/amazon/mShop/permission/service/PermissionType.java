package com.amazon.mShop.permission.service;

/**
 * Whether the feature can't work without the permissions, or works on without them.
 */
public enum PermissionType {
    REQUIRED,
    OPTIONAL
}
