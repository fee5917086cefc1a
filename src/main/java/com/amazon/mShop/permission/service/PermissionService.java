package com.amazon.mShop.permission.service;

/**
 * The app's service for Android runtime permissions: it shows the request's interstitials and the
 * system dialog, and tells the request's callback how it ended.
 */
public interface PermissionService {

    void requestPermissions(RequestPermissionsRequest request);
}
