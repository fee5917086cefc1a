package com.amazon.identity.auth.device.dataobject;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) record of an app's validated API key: its
 * package, family and variant ids, client id and the scopes and permissions granted to it.
 */
public class AppInfo {
    private final String mPackageName;
    private final String mAppFamilyId;
    private final String mAppVariantId;
    private final String mClientId;
    private final String[] mAllowedScopes;
    private final String[] mGrantedPermissions;

    public AppInfo(final String packageName, final String appFamilyId, final String appVariantId,
            final String clientId, final String[] allowedScopes, final String[] grantedPermissions) {
        mPackageName = packageName;
        mAppFamilyId = appFamilyId;
        mAppVariantId = appVariantId;
        mClientId = clientId;
        mAllowedScopes = allowedScopes;
        mGrantedPermissions = grantedPermissions;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppFamilyId() {
        return mAppFamilyId;
    }

    public String getAppVariantId() {
        return mAppVariantId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String[] getAllowedScopes() {
        return mAllowedScopes;
    }

    public String[] getGrantedPermissions() {
        return mGrantedPermissions;
    }
}
