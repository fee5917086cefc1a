package com.amazon.identity.auth.device.dataobject;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) scope record: one scope an app asked for on
 * behalf of one account.
 */
public class RequestedScope {
    private final String mScopeValue;
    private final String mAppFamilyId;
    private final String mDirectedId;

    public RequestedScope(final String scopeValue, final String appFamilyId, final String directedId) {
        mScopeValue = scopeValue;
        mAppFamilyId = appFamilyId;
        mDirectedId = directedId;
    }

    public String getScopeValue() {
        return mScopeValue;
    }
}
