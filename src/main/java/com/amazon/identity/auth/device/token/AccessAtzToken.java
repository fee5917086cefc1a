package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.dataobject.AuthorizationToken;

import java.util.Date;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) access token record.
 */
public class AccessAtzToken extends AuthorizationToken {
    public AccessAtzToken(final String appFamilyId, final String directedId, final String token,
            final Date creationTime, final Date expirationTime, final byte[] miscData) {
        super(appFamilyId, directedId, token, creationTime, expirationTime, miscData);
    }

    /** True while the token has not expired yet. */
    public boolean isRemainingLifeAcceptable() {
        return getExpirationTime() != null && getExpirationTime().getTime() > System.currentTimeMillis();
    }
}
