/*
 * Looks up one meta-data entry in the app's own manifest through the package manager and returns
 * it as a string.
 */
package com.amazon.mobile.mash.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Reads the application's own manifest.
 */
public final class ApplicationHelper {
    private static final String TAG = ApplicationHelper.class.getSimpleName();

    private ApplicationHelper() {
    }

    /**
     * @return the string value of the application's meta-data entry, or null if there is none
     */
    public static String getMetaData(Context context, String name) {
        try {
            // GET_META_DATA is needed for info.metaData to be filled in; without that flag the
            // bundle stays null.
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            final Object value = metaData.get(name);
            // A value that isn't a string comes back in its toString form, so an integer 5 reads
            // as "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't read the application's meta-data", e);
            return null;
        }
    }
}
