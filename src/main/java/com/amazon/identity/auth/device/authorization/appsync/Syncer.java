package com.amazon.identity.auth.device.authorization.appsync;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) app sync, which validates installed apps' API
 * keys with the sign-in service. That service is not rebuilt: nothing is synced, and each call
 * answers that the cache did not change.
 */
public final class Syncer {
    private Syncer() {
    }

    public static boolean syncAppWithDevice(final String packageName, final Context context) {
        return false;
    }

    public static void syncWithDeviceByFamilyId(final String appFamilyId, final Context context) {
    }

    public static void syncWithDeviceByVariantId(final String appVariantId, final Context context) {
    }
}
