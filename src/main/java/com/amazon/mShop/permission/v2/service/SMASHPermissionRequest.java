package com.amazon.mShop.permission.v2.service;

import android.content.Context;

/**
 * A request made by a web page through the MASH bridge.
 */
public class SMASHPermissionRequest extends PermissionRequest {
    public SMASHPermissionRequest(final String featureId, final String requestId, final Context context) {
        super(featureId, requestId, context);
    }
}
