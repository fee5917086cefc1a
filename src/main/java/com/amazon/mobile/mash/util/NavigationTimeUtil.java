/*
 * Carries a navigation start time from one component to the next under a single extra key: it is
 * stored into a Bundle and read back once from an Intent or a Bundle. Each read removes the key,
 * so a second read returns 0.
 */
package com.amazon.mobile.mash.util;

import android.content.Intent;
import android.os.Bundle;

public final class NavigationTimeUtil {
    private static final String TAG = NavigationTimeUtil.class.getSimpleName();
    private NavigationTimeUtil() { }

    /**
     * Returns 0 when the intent is null or lacks the key, so 0 also means no time was recorded.
     */
    public static long getAndRemoveNavigationStartTime(Intent intent) {
        long navigationStartTime = 0;
        if (intent != null && intent.hasExtra("com.amazon.smash.navigation.start.time")) {
            navigationStartTime = intent.getLongExtra("com.amazon.smash.navigation.start.time", 0);
            intent.removeExtra("com.amazon.smash.navigation.start.time");
        }
        MASHLog.v(TAG, "read from intent: " + navigationStartTime);
        return navigationStartTime;
    }

    /**
     * Overwrites any earlier time under the same key; a null bundle throws.
     */
    public static void putNavigationStartTime(Bundle bundle, long navigationStartTime) {
        bundle.putLong("com.amazon.smash.navigation.start.time", navigationStartTime);
        MASHLog.v(TAG, "record in bundle: " + navigationStartTime);
    }

    /**
     * Same rules as the Intent version: null bundle or missing key gives 0, and a found key is
     * removed after reading.
     */
    public static long getAndRemoveNavigationStartTime(Bundle bundle) {
        long navigationStartTime = 0;
        if (bundle != null && bundle.containsKey("com.amazon.smash.navigation.start.time")) {
            navigationStartTime = bundle.getLong("com.amazon.smash.navigation.start.time", 0);
            bundle.remove("com.amazon.smash.navigation.start.time");
        }
        MASHLog.v(TAG, "read from bundle: " + navigationStartTime);
        return navigationStartTime;
    }
}
