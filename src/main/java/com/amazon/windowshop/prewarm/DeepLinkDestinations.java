/*
 * Maps an incoming deep-link URI to one of a fixed set of app destinations. A lazily built list of
 * matcher and destination pairs is shared by all callers. fromUri walks that list in insertion
 * order and returns the destination of the first matcher that accepts a NavigationRequest wrapping
 * the URI, or null when none does. Because the first match wins, the order in which entries are
 * added decides the result for a URI that several rules would accept.
 */
package com.amazon.windowshop.prewarm;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestMatcher;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkDestinations {
    /**
     * Built once on first use by getEntries and never rebuilt; it stays null until then.
     */
    private static List<Entry> sEntries;

    private static List<Entry> getEntries() {
        // The class lock makes concurrent first calls build the list only once, so every caller
        // gets the same list.
        synchronized (DeepLinkDestinations.class) {
            if (sEntries == null) {
                sEntries = new ArrayList<Entry>();
                // Both the empty path and "/" map to HOME, so a bare link with or without a
                // trailing slash resolves to the home destination.
                sEntries.add(new Entry(new MShopNavigationRequestPathMatcher.
                        MShopNavigationRuleBuilder().setPath("").build(),
                        DeepLinkDestination.HOME));
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/").build(),
                        DeepLinkDestination.HOME));
                // The q rule is added before the node rule, so a "/products" URI carrying both q
                // and node resolves to SEARCH rather than BROWSE.
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/products").
                                addQueryParameter("q", "*").build(),
                        DeepLinkDestination.SEARCH));
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/products").
                                addQueryParameter("node", "*").build(),
                        DeepLinkDestination.BROWSE));
                // The broadcast receiver later reads the second path segment of a DETAIL URI as
                // the item id, so this rule's path shape is relied on there.
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/products/*").build(),
                        DeepLinkDestination.DETAIL));
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/cart").build(),
                        DeepLinkDestination.CART));
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/orders").build(),
                        DeepLinkDestination.ORDERS));
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/orders/*").build(),
                        DeepLinkDestination.ORDER));
                sEntries.add(new Entry(
                        new MShopNavigationRequestPathMatcher.
                                MShopNavigationRuleBuilder().setPath("/wishlists").build(),
                        DeepLinkDestination.WISHLISTS));
            }
        }
        return sEntries;
    }

    public static DeepLinkDestination fromUri(Uri uri) {
        List<Entry> entries = getEntries();
        for (Entry entry : entries) {
            // A fresh request is built for every entry with only the URI filled in (null, 0 and a
            // null Context for the rest), so matching can depend on the URI alone.
            if (entry.matcher.matches(new NavigationRequest(uri, null, 0L, (Context) null))) {
                return entry.destination;
            }
        }
        // Null means no rule matched, and callers must handle it; the prewarm receiver logs a bad
        // request in that case.
        return null;
    }

    /**
     * App-side destinations, each optionally tied to the rule config's destination of the same
     * name; ORDER, ORDERS and WISHLISTS carry null.
     */
    public enum DeepLinkDestination {
        HOME(MShopRuleConfig.UrlDestination.HOME),
        SEARCH(MShopRuleConfig.UrlDestination.SEARCH),
        BROWSE(MShopRuleConfig.UrlDestination.BROWSE),
        DETAIL(MShopRuleConfig.UrlDestination.DETAIL),
        CART(MShopRuleConfig.UrlDestination.CART),
        @Deprecated
        ORDER(null),
        ORDERS(null),
        WISHLISTS(null);

        private final MShopRuleConfig.UrlDestination mUrlDestination;

        DeepLinkDestination(MShopRuleConfig.UrlDestination dest) {
            mUrlDestination = dest;
        }
    }

    /**
     * Pairs one matcher with the destination that is returned when it matches; both fields are
     * final.
     */
    private static class Entry {
        public final NavigationRequestMatcher matcher;
        public final DeepLinkDestination destination;

        public Entry(NavigationRequestMatcher matcher, DeepLinkDestination destination) {
            this.matcher = matcher;
            this.destination = destination;
        }
    }
}
