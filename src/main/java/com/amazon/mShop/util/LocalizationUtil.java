package com.amazon.mShop.util;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.android.R;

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

    /**
     * @return whether this build skips the marketplace and language picker at first start
     */
    public static boolean isMozartPickerDisabled(final Context context) {
        return context.getResources().getBoolean(R.bool.disable_mozart_picker);
    }

    /**
     * @return whether this build switches countries through the lite web page
     */
    public static boolean isLiteCountrySwitcherEnabled(final Context context) {
        return context.getResources().getBoolean(R.bool.config_has_lite_country_switcher);
    }

    /**
     * @return whether this build picks languages through the lite web page
     */
    public static boolean isLiteLanguagePickerEnabled(final Context context) {
        return context.getResources().getBoolean(R.bool.config_has_lite_language_picker);
    }
}
