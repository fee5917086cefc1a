package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which callers the sign-in library trusts: packages signed with this app's certificate.
 */
public class TrustedPackageManager {
    private final Context mContext;

    public TrustedPackageManager(final Context context) {
        mContext = context;
    }

    /** Whether a package of the given user id is signed as this app is. */
    public boolean isTrustedUid(final int uid) {
        final PackageManager packageManager = mContext.getPackageManager();
        final String[] packages = packageManager.getPackagesForUid(uid);
        if (packages == null) {
            return false;
        }
        for (final String packageName : packages) {
            if (packageManager.checkSignatures(packageName, mContext.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
                return true;
            }
        }
        return false;
    }
}
