package com.amazon.mobile.mash.csm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Utility methods for reading information about the current app.
 */
public final class AppInfoUtil {

    private static final String TAG = AppInfoUtil.class.getSimpleName();

    private static String sAppName;

    private static String sAppVersion;

    private AppInfoUtil() {
    }

    /**
     * Get the name of the current Android app.
     *
     * @return The name of the current app.
     */
    public static String getAppName(final Context context) {
        // The cached name is returned without touching the context. An empty or missing value is
        // looked up again on each call.
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }

        // With a null context and nothing cached, this returns null.
        if (context != null) {
            final PackageManager manager = context.getPackageManager();
            final ApplicationInfo info = context.getApplicationInfo();
            sAppName = info.loadLabel(manager).toString();
        }

        return sAppName;
    }

    /**
     * Get the version number of the current Android app.
     *
     * @return The version name of the current app.
     */
    public static String getAppVersion(final Context context) {
        if (!TextUtils.isEmpty(sAppVersion)) {
            return sAppVersion;
        }

        if (context != null) {
            try {
                // Flags 0 means no extra package details are requested. If lookup fails, the
                // version stays uncached and may be null.
                sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot get the app version " + e.getMessage());
            }
        }
        return sAppVersion;
    }

}
