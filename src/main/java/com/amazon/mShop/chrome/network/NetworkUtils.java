package com.amazon.mShop.chrome.network;

import android.net.Uri;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Singleton;

/**
 * Utility to build full endpoint urls for calls to Mobile ANTS.
 */
@Singleton
public final class NetworkUtils {
    /**
     * Static helpers only, so instances are never created.
     */
    private NetworkUtils() {
    }

    /**
     * Creates base url for network calls to Mobile ANTS
     */
    public static String getAntsBaseUrl() {
        /**
         * Obtain base url from string resource and convert it to respective market place url
         */
        final String baseUrl = ShopKitProvider.getService(MarketplaceResources.class)
                .getString("com.amazon.mShop.chrome:string/mshop_ants_prod_endpoint");
        // The resource value is the prefix that replaces "www" in the current marketplace host.
        return localizedDomain(baseUrl);
    }

    /**
     * Returns an uri builder for getting calls to Mobile ANTS properly constructed.
     */
    public static Uri.Builder getAntsBaseUrlBuilder() {
        return Uri.parse(getAntsBaseUrl()).buildUpon();
    }

    /**
     * Returns an uri builder for making calls to a custom endpoint properly constructed.
     */
    public static Uri.Builder getCustomBaseUrlBuilder(final String endpoint, final boolean isMarketPlaceEnabled) {
        String baseUrl;
        if (isMarketPlaceEnabled) {
            baseUrl = localizedDomain(endpoint);
        } else {
            baseUrl = String.format("https://%s.amazon.com", endpoint);
        }
        return Uri.parse(baseUrl).buildUpon();
    }

    /**
     * Uses a prefix and returns the domain of the region in subject converted
     */
    private static String localizedDomain(final String prefix) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final String host = localization.getCurrentMarketplace().getSecureWebViewHost();
        final String input = "www";
        return host.replace(input, prefix);
    }
}
