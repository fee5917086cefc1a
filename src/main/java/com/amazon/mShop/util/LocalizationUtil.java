package com.amazon.mShop.util;

import android.content.Context;
import android.view.View;

/**
 * Localization helpers of the app's screens.
 */
public final class LocalizationUtil {

    private LocalizationUtil() {
    }

    /**
     * @return whether the context's configuration lays out right to left
     */
    public static boolean isRtl(final Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
