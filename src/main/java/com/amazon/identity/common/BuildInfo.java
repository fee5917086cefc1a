package com.amazon.identity.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device holds of the maker's sign-in: the central single sign-on (the "com.amazon.dcp"
 * package, whose data migrator SSOMigration starts) exists only on the maker's devices.
 */
public final class BuildInfo {
    static final String CENTRAL_SSO_PACKAGE = "com.amazon.dcp";

    private BuildInfo() {
    }

    public static boolean doesSSOExist(final Context context) {
        try {
            context.getPackageManager().getPackageInfo(CENTRAL_SSO_PACKAGE, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
