package com.amazon.vsearch.v2.iss.util;

/**
 * Holds the ISS deeplink keys in one place.
 */
public class ISSDeeplinkKeyUtil {

    /**
     * Deeplink to style snap
     */
    public static final String ISS_STYLE_SNAP_DEEPLINK_KEY = "stylesnap";

    /**
     * Deeplink to product search
     */
    public static final String ISS_PRODUCT_SEARCH_DEEPLINK_KEY = "product_search";
}
