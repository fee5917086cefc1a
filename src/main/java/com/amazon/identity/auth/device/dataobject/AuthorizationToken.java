package com.amazon.identity.auth.device.dataobject;

import java.util.Date;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) token record: a token value of one app and
 * account with its creation and expiry times.
 */
public abstract class AuthorizationToken {
    private final String mAppFamilyId;
    private final String mDirectedId;
    private final String mTokenValue;
    private final Date mCreationTime;
    private final Date mExpirationTime;
    private final byte[] mMiscData;

    protected AuthorizationToken(final String appFamilyId, final String directedId, final String tokenValue,
            final Date creationTime, final Date expirationTime, final byte[] miscData) {
        mAppFamilyId = appFamilyId;
        mDirectedId = directedId;
        mTokenValue = tokenValue;
        mCreationTime = creationTime;
        mExpirationTime = expirationTime;
        mMiscData = miscData;
    }

    public String getTokenValue() {
        return mTokenValue;
    }

    public Date getCreationTime() {
        return mCreationTime;
    }

    public Date getExpirationTime() {
        return mExpirationTime;
    }

    @Override
    public String toString() {
        return mTokenValue;
    }
}
