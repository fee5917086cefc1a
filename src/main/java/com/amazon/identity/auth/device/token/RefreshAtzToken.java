package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.dataobject.AuthorizationToken;

import java.util.Date;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) refresh token record; it has no expiry.
 */
public class RefreshAtzToken extends AuthorizationToken {
    public RefreshAtzToken(final String appFamilyId, final String directedId, final String token,
            final Date creationTime, final byte[] miscData) {
        super(appFamilyId, directedId, token, creationTime, null, miscData);
    }
}
