package com.amazon.mShop.permission.v2.service;

import android.content.Context;

/**
 * A request made by a React Native (SSNAP) feature.
 */
public class SSNAPPermissionRequest extends PermissionRequest {
    public SSNAPPermissionRequest(final String featureId, final String requestId, final Context context) {
        super(featureId, requestId, context);
    }
}
