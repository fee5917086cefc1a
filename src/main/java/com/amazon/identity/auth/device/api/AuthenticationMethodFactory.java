/*
 * Builds AuthenticationMethod objects, one per requested authentication type, all tied to one
 * account's directed id and one context.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Makes the authentication methods of one account.
 */
public class AuthenticationMethodFactory {
    private final Context mContext;
    private final String mDirectedId;

    public AuthenticationMethodFactory(final Context context, final String directedId) {
        // Keeps the application context so the factory does not hold a short-lived one. Falls back
        // to the given context when getApplicationContext() returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDirectedId = directedId;
    }

    public AuthenticationMethod newAuthenticationMethod(final AuthenticationType type) {
        return new AuthenticationMethod(mContext, mDirectedId, type);
    }
}
