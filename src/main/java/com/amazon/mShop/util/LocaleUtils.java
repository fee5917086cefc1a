package com.amazon.mShop.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The current marketplace and locale, and opening another marketplace's site.
 */
public final class LocaleUtils {

    private static final String TAG = LocaleUtils.class.getSimpleName();

    private LocaleUtils() {
    }

    private static Localization localization() {
        return ShopKitProvider.getService(Localization.class);
    }

    public static String getCurrentMarketplaceId() {
        return localization().getCurrentMarketplace().getObfuscatedId();
    }

    /**
     * The address of the current marketplace's site, for example "https://www.example.com".
     */
    public static String getCurrentMarketplaceUrl() {
        return localization().getCurrentMarketplace().getSecureWebViewHost();
    }

    /**
     * Whether the app's locale is the given one, for example "en_US".
     */
    public static boolean isCurrentLocale(String locale) {
        Locale current = localization().getCurrentApplicationLocale();
        return current != null && current.toString().equals(locale);
    }

    /**
     * The marketplaces that the app supports, leaving out those marked as not supported.
     */
    public static List<Marketplace> getSupportedMarketplacesForCurrentUser() {
        List<Marketplace> marketplaces = new ArrayList<>();
        for (Marketplace marketplace : localization().getSupportedMarketplaces()) {
            if (!Boolean.TRUE.equals(marketplace.notSupported())) {
                marketplaces.add(marketplace);
            }
        }
        return marketplaces;
    }

    /**
     * Opens the marketplace's site, in the locale's language, in the browser.
     */
    public static void openMarketplaceInBrowser(Activity activity, Marketplace marketplace, Locale locale) {
        Uri.Builder uri = Uri.parse(marketplace.getSecureWebViewHost()).buildUpon();
        if (locale != null) {
            uri.appendQueryParameter("language", locale.toString());
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    public static void openMarketplaceInBrowserAndFinishActivity(Activity activity, Marketplace marketplace,
                                                                 Locale locale) {
        openMarketplaceInBrowser(activity, marketplace, locale);
        activity.finish();
    }

    /**
     * Notes that no icon exists for the marketplace.
     */
    public static void recordMissingMarketplaceIcon(String designator) {
        DebugUtil.Log.w(TAG, "No icon for marketplace " + designator);
    }
}
