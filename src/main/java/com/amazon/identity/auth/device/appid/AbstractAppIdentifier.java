package com.amazon.identity.auth.device.appid;

import android.content.Context;

import com.amazon.identity.auth.device.dataobject.AppInfo;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) app identifier contract: maps a package to its
 * validated app record and ids.
 */
public abstract class AbstractAppIdentifier {
    public abstract String getAppFamilyId(String packageName, Context context);

    public abstract String getPackageName(String appFamilyId, Context context);

    public abstract String getPackageNameByVariant(String appVariantId, Context context);

    public abstract AppInfo getAppInfo(String packageName, Context context);

    public abstract String getAppVariantId(String packageName, Context context);

    public abstract String[] getAllowedScopes(String packageName, Context context);

    public abstract String[] getAppPermissions(String packageName, Context context);

    public abstract String[] getPackageNames(String appFamilyId, Context context);
}
