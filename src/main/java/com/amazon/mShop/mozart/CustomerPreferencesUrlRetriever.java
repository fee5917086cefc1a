package com.amazon.mShop.mozart;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.util.ResourcesUtils;
import com.google.common.base.Preconditions;

/**
 * Helper class used to retrieve customer preferences page Url
 */
public class CustomerPreferencesUrlRetriever {
    /**
     * The getUrl will basically check if debug settings are enabled
     * and if the mozart debug settings have a non-empty URL will return that,
     * otherwise will go with the URL related to the current marketplace.
     */
    public static String getUrl(Context context) {
        Preconditions.checkArgument(context != null);

        String url = "";

        if (DebugSettings.DEBUG_ENABLED) {
            url = getDebugUrl(context);
        }

        // Both a null from getDebugUrl (nothing saved) and an empty saved string fall through
        // here, so clearing the debug endpoint restores the marketplace URL.
        if (TextUtils.isEmpty(url)) {
            url = getReleaseUrl();
        }

        return url;
    }

    private static String getReleaseUrl() {
        String customerPreferencesStringResId = ResourcesUtils
                .getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/customer_preferences_web_page_url");

        final String baseUrl = PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace()
                .getSecureWebViewHost();

        // The marketplace string is a format pattern whose placeholder receives the secure web
        // view host.
        return String.format(customerPreferencesStringResId, baseUrl);
    }

    private static String getDebugUrl(Context context) {
        // The file name and key must match MozartDebugPreferences and
        // MozartDebugSettings.Endpoint, or saved debug endpoints are never seen here.
        return context.getSharedPreferences("com.amazon.internationalization.MOZART_DEBUG_SETTINGS", Context.MODE_PRIVATE)
                .getString("MOZART_DEBUG_SETTINGS_ENDPOINT", null);
    }
}
