package com.amazon.windowshop.locale;

import android.content.Context;

import com.amazon.windowshop.util.LocaleUtils;

/**
 * Plugin class for implementing locale functionality
 *
 */
public class LocaleManager {
    /**
     * Initializes the custom locale.
     *
     * @param context The application instance handling this.
     */
    public static void initCustomLocale(Context context) {
        // This method is static, so it can be called before any LocaleManager instance exists. The
        // instance methods keep no state and only delegate to LocaleUtils.
        LocaleUtils.initLocale(context);
    }

    /**
     * Enforces the custom locale on the given context.
     *
     * @param context context to target configuration update to.
     */
    public void enforceCustomLocale(Context context) {
        LocaleUtils.ensureAppLocale(context);
    }

    /**
     * Helps the user set the locale when the app is running for the first time.
     *
     * @param context The application instance handling this.
     */
    public void setLocaleOnFirstStart(Context context) {
        LocaleUtils.helpUserSetLocale(context, true);
    }
}
