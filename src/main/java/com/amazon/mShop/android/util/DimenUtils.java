package com.amazon.mShop.android.util;

import android.content.res.Resources;

/**
 * Dimension resources in pixels.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * The dimension resource's size in whole pixels for the device's density.
     */
    public static int convertToPixels(final Resources resources, final int dimenId) {
        return resources.getDimensionPixelSize(dimenId);
    }
}
