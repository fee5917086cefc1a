package com.amazon.identity.auth.device.service;

import android.os.Bundle;

import com.amazon.identity.auth.device.authorization.api.AuthzConstants;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) result bundles: a cancel result carries its
 * cause under CAUSE_ID and the requested scopes.
 */
public final class MAPServiceResult {
    private MAPServiceResult() {
    }

    public static Bundle getOnCancelBundle(final int cause, final String[] scopes) {
        final Bundle bundle = new Bundle();
        bundle.putInt(AuthzConstants.BUNDLE_KEY.CAUSE_ID.val, cause);
        bundle.putStringArray("scopes", scopes);
        return bundle;
    }
}
