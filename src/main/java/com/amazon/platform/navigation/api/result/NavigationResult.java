package com.amazon.platform.navigation.api.result;

import android.os.Bundle;

/**
 * The result that a screen leaves for the screen that asked for it, under the request's id.
 */
public class NavigationResult {
    private final String mRequestId;
    private final int mResultCode;
    private final Bundle mData;

    public NavigationResult(final String requestId, final int resultCode, final Bundle data) {
        mRequestId = requestId;
        mResultCode = resultCode;
        mData = data;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Bundle getData() {
        return mData;
    }
}
