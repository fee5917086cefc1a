package com.amazon.mobile.mash.jungo;

import android.content.res.Resources;

/**
 * Converts between the points (density-independent pixels) that web apps use and screen pixels.
 */
public final class Dimensions {
    private Dimensions() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static double toPixels(double points) {
        return points * density();
    }

    public static double toPoints(double pixels) {
        return pixels / density();
    }
}
