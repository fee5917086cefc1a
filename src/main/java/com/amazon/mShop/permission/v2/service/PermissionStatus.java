package com.amazon.mShop.permission.v2.service;

/**
 * Outcome of a permission request, for the feature as a whole or for one resource.
 */
public enum PermissionStatus {
    GRANTED,
    /** The user (or the app, when in the background) refused the feature. */
    FEATURE_DENIED,
    /** Android's permission for the resource is not granted. */
    SYSTEM_DENIED,
    /** The request names a resource that the service doesn't know, or nothing is stored yet. */
    RESOURCE_NOT_REGISTERED,
    FEATURE_NOT_FOUND,
    MANIFEST_NOT_FOUND,
    METADATA_NOT_FOUND,
    PERMISSION_SERVICE_ERROR
}
