package com.amazon.mShop.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.a9.cameralibrary.util.A9CameraUtils;

/**
 * What the device's cameras can do, for the features that scan with them.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * @return whether the device's camera can focus by itself
     */
    public static boolean isAutoFocusSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * @return whether one of the device's cameras faces away from the screen
     */
    public static boolean hasBackFacingCamera() {
        return A9CameraUtils.hasBackFacingCamera();
    }
}
