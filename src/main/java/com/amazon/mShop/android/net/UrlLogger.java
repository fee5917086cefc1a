package com.amazon.mShop.android.net;

import android.net.Uri;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.R;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Logs ref tags (the tags of user actions) online: each one is requested from the locale's site
 * as a "/ref=..." path, with the app's ref tag prefix in front.
 */
public final class UrlLogger {

    /** The app's ref tag prefix followed by the device's, set when the app starts. */
    public static String sPrefix = "";

    private UrlLogger() {
    }

    public static String getRefTagPrefix() {
        return sPrefix;
    }

    /** Logs the ref tag for the current locale. */
    public static void logRefTag(final String refTag) {
        logRefTag(refTag, WindowshopLocale.getCurrent());
    }

    public static void logRefTag(final String refTag, final AppLocale locale) {
        logURL("/ref=" + sPrefix + refTag, locale);
    }

    /** Logs a query string (such as a campaign's parameters) for the current locale. */
    public static void logQuery(final String query) {
        logURL("/?" + query, WindowshopLocale.getCurrent());
    }

    /** Requests the path from the locale's site, ignoring the answer. */
    public static void logURL(final String path, final AppLocale locale) {
        HttpFetcher.fetch(getSiteUrl(locale) + path);
    }

    /** The scheme and host of the locale's mobile service, e.g. "https://www.example.com". */
    static String getSiteUrl(final AppLocale locale) {
        final Uri service = Uri.parse(ConfigUtils.getStringForSpecificLocale(
                ShopKitProvider.getService(ContextService.class).getAppContext(), R.string.config_mobile_serviceSecureURL,
                locale));
        return service.getScheme() + "://" + service.getAuthority();
    }
}
