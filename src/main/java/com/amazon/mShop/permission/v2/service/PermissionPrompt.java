package com.amazon.mShop.permission.v2.service;

/**
 * A pending permission request. Each listener is called once the request completes, or at once if
 * it has completed already.
 */
public interface PermissionPrompt {

    interface OnGranted {
        void granted();
    }

    interface OnDenied {
        void denied();
    }

    interface OnDetailedResult {
        void completed(PermissionResult result);
    }

    PermissionPrompt onPermissionGranted(OnGranted onGranted);

    PermissionPrompt onPermissionDenied(OnDenied onDenied);

    PermissionPrompt onDetailedResult(OnDetailedResult onDetailedResult);
}
