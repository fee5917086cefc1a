/*
 * Access token that fixes its stored type name and prints as the bare token value; the
 * three-argument constructor sets account and expiry through the base setters.
 */
package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.AuthError;

import java.util.Map;

/**
 * The short-lived token that authorizes calls for an account.
 */
public class AccessToken extends AbstractToken {
    public static final String TYPE = "com.amazon.identity.token.accessToken";

    public AccessToken(final String token, final String directedId, final long expiresAt) {
        super(token);
        setDirectedId(directedId);
        setExpiresAt(expiresAt);
    }

    public AccessToken(final Map<String, String> data) throws AuthError {
        super(data);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String toString() {
        // RevokeAuthorizationRequest posts toString() as its token parameter, so this must stay
        // the bare value.
        return getToken();
    }
}
