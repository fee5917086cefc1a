package com.amazon.mShop.testsupport.permission.v2.utils;

import com.amazon.mShop.permission.v2.service.PermissionRequest;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * The key of a feature request's state, as the permission storage keeps it.
     */
    public static String getKeyString(final PermissionRequest request) {
        return String.format("permission_%s_%s", request.getFeatureId(), request.getRequestId());
    }
}
