package com.amazon.mShop.isswidgets;

import com.amazon.mShop.util.LocaleUtils;

public class ISSUtils {
    public static String getAmazonBaseUrl() {
        return LocaleUtils.getCurrentMarketplaceUrl();
    }
    public static String getAmazonDomain() {
        final String baseUrl = getAmazonBaseUrl();
        if (baseUrl.startsWith("https")) {
            return baseUrl.replace("https://", "");
        }
        return baseUrl.replace("http://", "");
    }
}
