package com.amazon.mShop.location;

import android.webkit.CookieManager;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helpers of the location tasks that call the delivery location pages of the current marketplace
 * with the web view's cookies.
 */
final class LocationTaskUtils {

    private LocationTaskUtils() {
    }

    /**
     * @return the host of the current marketplace, without scheme
     */
    static String getAmazonDomain() {
        final String host = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
        return host.replaceFirst("^https?://", "");
    }

    /**
     * @return the host that the location pages are requested from: the current marketplace's
     */
    static String getCurrentDomain() {
        return getAmazonDomain();
    }

    /**
     * @return the web view's cookies for the url, so that the request runs in the customer's session
     */
    static String getCookiesFromWebView(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    static String readResponseAsString(InputStream inputStream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        final StringBuilder response = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            response.append(line);
        }
        return response.toString();
    }
}
