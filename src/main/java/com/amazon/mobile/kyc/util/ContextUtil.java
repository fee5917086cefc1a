package com.amazon.mobile.kyc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app context and version that the caller-sampling code reads.
 */
public final class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();

    private Context mContext;

    private ContextUtil() {
    }

    public static ContextUtil getInstance() {
        return INSTANCE;
    }

    public void init(final Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @return the app's version name, or null before init or when the package is unknown
     */
    public String getVersionName() {
        if (mContext == null) {
            return null;
        }
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
