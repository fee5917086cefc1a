/*
 * Builds the list of URL patterns that open as native screens, once per process. Each path is
 * joined to the HOST wildcard and paired with its destination. The list keeps the order of the add
 * calls in the constructor, so the entry a caller finds first among overlapping patterns depends
 * on that order.
 */
package com.amazon.mobile.mash.interception;

import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry.Destination;

import java.util.ArrayList;

/**
 * The URL patterns that are opened natively, in the order they are tried.
 */
public final class UrlIntercepterConfigManager {
    /**
     * This is prefixed to every path. In an entry's regex each '*' becomes any run of non-slash
     * characters, so it can stand for any subdomain and any domain suffix.
     */
    private static final String HOST = "*.amazon.*";

    private static UrlIntercepterConfigManager sInstance;

    private final ArrayList<UrlIntercepterConfigEntry> mUrlConfigList = new ArrayList<>();

    /**
     * The home patterns, including the empty path that matches the bare host, are added last and
     * so sit at the end of the list.
     */
    private UrlIntercepterConfigManager() {
        add(Destination.detail, "/dp/{asin}", "/*/dp/{asin}", "/gp/product/{asin}",
                "/gp/aw/d/{asin}", "/exec/obidos/ASIN/{asin}");
        add(Destination.search, "/s", "/s/", "/gp/search", "/gp/aw/s");
        add(Destination.browse, "/b", "/b/", "/gp/browse.html");
        add(Destination.cart, "/gp/cart/view.html");
        add(Destination.checkout, "/gp/checkoutportal/enter-checkout.html",
                "/gp/cart/mobile/go-to-checkout.html");
        add(Destination.appstore, "/gp/mshop/apps");
        add(Destination.home, "", "/", "/gp/homepage.html", "/gp/aw");
    }

    /**
     * Each path gets its own entry, so one destination appears once for each of its paths.
     */
    private void add(Destination destination, String... paths) {
        for (String path : paths) {
            mUrlConfigList.add(new UrlIntercepterConfigEntry(HOST + path, destination));
        }
    }

    /**
     * This is synchronized, so concurrent first calls build a single instance and every later call
     * returns that same one.
     */
    public static synchronized UrlIntercepterConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new UrlIntercepterConfigManager();
        }
        return sInstance;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes it for every
     * user of the singleton.
     */
    public ArrayList<UrlIntercepterConfigEntry> getUrlConfigList() {
        return mUrlConfigList;
    }
}
