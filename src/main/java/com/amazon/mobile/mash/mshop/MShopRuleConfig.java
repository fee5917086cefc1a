/*
 * Builds, on each call, a new table that sorts shopping URL paths into kinds of destination. Each
 * UrlDestination key gets its own list of path patterns, and every key has exactly one list.
 * getRulesConfig calls each private builder once and puts its list under the matching key. The
 * class holds no state, so results never share lists and a caller may change them freely.
 */
package com.amazon.mobile.mash.mshop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration (as code) for mobile Amazon shopping.  This is an "app-specific" rules
 * configuration.
 */
public final class MShopRuleConfig {

    /**
     * Each of the ten constants is a key in getRulesConfig. The order declared here is not the
     * order of that map's entries.
     */
    public enum UrlDestination {
        HOME,
        SEARCH,
        BROWSE,
        CART,
        DETAIL,
        CHECKOUT,
        APPSTORE,
        DEALS,
        BOOKSTORE,
        FRESH_PP_GL,
    }

    /**
     * All members are static, so the constructor stays private and is never called.
     */
    private MShopRuleConfig() {
        // no instantiation allowed
    }

    /**
     * The returned map instructs the rules engine how to interpret Amazon URLs.  Each key
     * represents a particular type of URL, and the map value holds patterns for those URLs.
     *
     * @return multimap of rules
     */
    public static Map<UrlDestination, List<String>> getRulesConfig() {
        Map<UrlDestination, List<String>> rulesConfig = new LinkedHashMap<UrlDestination, List<String>>();
        rulesConfig.put(UrlDestination.BOOKSTORE, getAmazonBooksInStorePatterns());
        rulesConfig.put(UrlDestination.BROWSE, getBrowsePatterns());
        rulesConfig.put(UrlDestination.CART, getCartPatterns());
        rulesConfig.put(UrlDestination.DETAIL, getDetailPatterns());
        rulesConfig.put(UrlDestination.HOME, getHomePatterns());
        rulesConfig.put(UrlDestination.SEARCH, getSearchPatterns());
        rulesConfig.put(UrlDestination.CHECKOUT, getCheckoutPatterns());
        rulesConfig.put(UrlDestination.APPSTORE, getAppstorePatterns());
        rulesConfig.put(UrlDestination.FRESH_PP_GL, getFreshPastPurchasesGroceryListsPatterns());
        rulesConfig.put(UrlDestination.DEALS, getDealsPattern());
        return rulesConfig;
    }

    private static List<String> getBrowsePatterns() {
        List<String> browsePatterns = new ArrayList<String>();
        browsePatterns.add("/b");
        browsePatterns.add("/b/*");
        browsePatterns.add("/gp/browse.html");
        browsePatterns.add("/gp/browse");
        browsePatterns.add("/gp/browse/*");
        browsePatterns.add("/mn/search/browse");
        browsePatterns.add("/s/browse");
        browsePatterns.add("/*/b");
        browsePatterns.add("/*/b/*");
        browsePatterns.add("/*/s/browse");
        return browsePatterns;
    }

    private static List<String> getCartPatterns() {
        List<String> cartPatterns = new ArrayList<String>();
        cartPatterns.add("/gp/cart/view.html");
        cartPatterns.add("/cart/luxury");
        return cartPatterns;
    }

    private static List<String> getDetailPatterns() {
        List<String> detailPatterns = new ArrayList<String>();
        detailPatterns.add("/gp/aw/d/*");
        detailPatterns.add("/dp/*");
        detailPatterns.add("/gp/mobile/dp/*");
        detailPatterns.add("/gp/mobile/udp/*");
        detailPatterns.add("/gp/product/*");
        detailPatterns.add("/exec/obidos/ASIN/*");
        detailPatterns.add("/*/dp/*");
        return detailPatterns;
    }

    private static List<String> getHomePatterns() {
        List<String> homePatterns = new ArrayList<String>();
        homePatterns.add("/gp/homepage.html");
        homePatterns.add("/gp/mobile/ipad-home");
        homePatterns.add("/gp/mobile/tablet-browse");
        homePatterns.add("/gp/aw");
        homePatterns.add("/exec/obidos/subst/home/home.html");
        // empty path
        homePatterns.add("");
        return homePatterns;
    }

    private static List<String> getSearchPatterns() {
        List<String> searchPatterns = new ArrayList<String>();
        searchPatterns.add("/s");
        searchPatterns.add("/s/*");
        searchPatterns.add("/*/s");
        searchPatterns.add("/*/s/*");
        searchPatterns.add("/gp/search");
        searchPatterns.add("/gp/aw/search/s");
        searchPatterns.add("/gp/aw/s");
        searchPatterns.add("/gp/aw/s/*");
        searchPatterns.add("/mn/search");
        return searchPatterns;
    }

    private static List<String> getCheckoutPatterns() {
        List<String> checkoutPatterns = new ArrayList<String>();
        checkoutPatterns.add("/gp/checkoutportal/enter-checkout.html");
        checkoutPatterns.add("/gp/cart/mobile/go-to-checkout.html");
        return checkoutPatterns;
    }

    private static List<String> getAppstorePatterns() {
        List<String> appstorePatterns = new ArrayList<String>();
        appstorePatterns.add("/gp/mshop/apps");
        return appstorePatterns;
    }

    private static List<String> getAmazonBooksInStorePatterns() {
        List<String> bookPatterns = new ArrayList<String>();
        bookPatterns.add("/abmobile/**");
        bookPatterns.add("/AMZNBooksPaymentQR");
        bookPatterns.add("/sw/checkin/ace91649-77d0-4521-bf5d-15cb84cb43fb");
        bookPatterns.add("/sw/checkin/6de3b184-3e4e-4673-8473-d06cd2becc4d");
        return bookPatterns;
    }

    /**
     * Get all of the patterns for fresh past purchase and grocery list.
     *
     * @return list of patterns.
     */
    private static List<String> getFreshPastPurchasesGroceryListsPatterns() {
        // Returns a single wildcard pattern in a fresh mutable list. It is built the same way as
        // the other builders so that every map value has the same type.
        List<String> freshPastPurchasesGroceryListsPatterns = new ArrayList<String>();
        freshPastPurchasesGroceryListsPatterns.add("/afx/lists/*");
        return freshPastPurchasesGroceryListsPatterns;
    }

    /**
     * Gets all patterns for lightning deal/GoldBox.
     *
     * @return List of String deal patterns.
     */
    private static List<String> getDealsPattern() {
        List<String> dealsPatterns = new ArrayList<>();
        dealsPatterns.add("/gp/mobile/deals");
        dealsPatterns.add("/gp/mobile/deals/*");
        dealsPatterns.add("/*/gp/mobile/deals");
        dealsPatterns.add("/*/gp/aw/gb");
        dealsPatterns.add("/gp/aw/gb");
        dealsPatterns.add("/gp/aw/gb/*");
        dealsPatterns.add("/idp/horizonte/app");
        dealsPatterns.add("/gp/goldbox");
        dealsPatterns.add("/gp/goldbox/*");
        return dealsPatterns;
    }
}
