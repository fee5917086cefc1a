/*
 * Holds what a non-interactive authorization needs: the parameters and listener passed to the
 * WebRequest base, plus the Android context and the directed ID of the account to authorize.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.WebRequest;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

/**
 * An AuthzNonUIRequest knows how to authorize a user using a
 * non-interactive endpoint.
 */
class AuthzNonUIRequest extends WebRequest {
    /**
     * Both fields are package-visible and read directly by AuthzNonUIRequestRunnable.
     */
    final Context mContext;
    final String mDirectedId;

    public AuthzNonUIRequest(final String directedId, final Bundle authParams, final AuthorizationListener authorizationListener,
            final Context context) {

        super(authParams, authorizationListener);

        mContext = context;
        mDirectedId = directedId;
    }
}
