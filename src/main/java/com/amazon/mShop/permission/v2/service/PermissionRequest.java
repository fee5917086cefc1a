/*
 * A permission request, identified by a feature id and a request id, together with the Context it
 * was made from. Subclasses only mark where the request came from.
 */
package com.amazon.mShop.permission.v2.service;

import android.content.Context;

/**
 * A feature's request for the permissions that its manifest lists under the request id.
 */
public class PermissionRequest {
    private final String featureId;
    private final String requestId;
    /**
     * Held as given; the page parser passes the calling Activity here.
     */
    private final Context context;

    public PermissionRequest(final String featureId, final String requestId, final Context context) {
        this.featureId = featureId;
        this.requestId = requestId;
        this.context = context;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        // Feature "f" with request "r" prints as "f:r".
        return featureId + ":" + requestId;
    }
}
