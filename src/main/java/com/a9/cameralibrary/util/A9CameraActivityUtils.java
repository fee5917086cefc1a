package com.a9.cameralibrary.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

/**
 * Screen orientation helpers for the camera's activity.
 */
public final class A9CameraActivityUtils {

    private A9CameraActivityUtils() {
    }

    /**
     * The orientation the screen shows now, as an ActivityInfo.SCREEN_ORIENTATION_* value
     * (portrait, landscape or one of their reverses), from the display's rotation and the
     * configuration's orientation.
     */
    public static int getCurrentScreenOrientation(Activity activity) {
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        final boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        final boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // A device whose natural orientation is landscape reports landscape at rotations 0 and 180.
        final boolean naturalLandscape = landscape != turned;
        switch (rotation) {
            case Surface.ROTATION_90:
                return naturalLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return naturalLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_270:
                return naturalLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return naturalLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
}
