package com.amazon.mShop.permission.service;

/**
 * The first permission service: asks the user for Android permissions, with an information
 * interstitial before the system dialog and a fallback interstitial after "don't ask again".
 */
public interface PermissionService {

    /**
     * Starts the request. The request's callback is called once, with the outcome.
     */
    void requestPermissions(RequestPermissionsRequest request);
}
