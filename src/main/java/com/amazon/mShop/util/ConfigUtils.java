package com.amazon.mShop.util;

import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.Locale;

/**
 * Reads the app's configuration: values that differ by marketplace come from the current
 * marketplace's resources, values of the app ("ForApp") from the app's own resources.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    private static Context appContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

    /**
     * The current marketplace's value of a string resource of the app.
     */
    public static String getString(Context context, int resId) {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getString(context.getResources().getResourceName(resId));
    }

    /**
     * Whether the current marketplace's value of a string resource of the app is "true".
     */
    public static boolean isEnabled(Context context, int resId) {
        return Boolean.parseBoolean(getString(context, resId));
    }

    public static boolean isEnabled(int resId) {
        return isEnabled(appContext(), resId);
    }

    public static String getStringForApp(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean isEnabledForApp(Context context, int boolResId) {
        return context.getResources().getBoolean(boolResId);
    }

    /**
     * Sets the debug defaults of a debug build: its web pages can be inspected.
     */
    public static void injectDefaultDebugSettings(Context context) {
        if (DebugSettings.DEBUG_ENABLED) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /** The app's value of a string resource in the given locale, whatever the current one. */
    public static String getStringForSpecificLocale(Context context, int resId, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(resId);
    }

    public static String getStringForSpecificLocale(Context context, int resId, AppLocale appLocale) {
        return getStringForSpecificLocale(context, resId, appLocale.locale);
    }
}
