package com.amazon.identity.auth.device.framework;

import android.os.Build;

/**
 * The Android versions that the sign-in library tells apart.
 */
public final class SystemVersionHelpers {
    private SystemVersionHelpers() {
    }

    public static boolean isLessThanIceCreamSandwich() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
