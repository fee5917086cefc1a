package com.amazon.mShop.mash;

import android.net.Uri;

import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.mshop.MShopRuleConfig.UrlDestination;
import com.amazon.mobile.mash.urlrules.GlobPathMatcher;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to compute page type of a URL using rule definition and exposed for analytics to match CSM.
 */
public final class PageTypeHelper {

    // FIFO Cache of mapping from URI to page type for efficiency
    private static final FifoCache<Uri, String> PAGE_TYPE_CACHE = new FifoCache<Uri, String>(100);

    // Additional CN URL which is used to determine if a url is from browse page
    static final Uri CN_CATEGORY_BROWSE_URI = Uri.parse("https://www.amazon.cn/gp/cb");

    /**
     * Mapping from UrlDestination to page type.
     */
    private static final Map<UrlDestination, String> mPageTypes = Collections.unmodifiableMap(new LinkedHashMap<UrlDestination, String>() {{
        // Only these destinations produce a page type; a rule for any other destination is never
        // matched.
        put(UrlDestination.DETAIL, "DetailPage");
        put(UrlDestination.HOME, "Gateway");
        put(UrlDestination.CHECKOUT, "Checkout");
        put(UrlDestination.CART, "Cart");
        put(UrlDestination.BROWSE, "Browse");
        put(UrlDestination.DEALS, "Deals");
        put(UrlDestination.FRESH_PP_GL, "freshPPGL");
        put(UrlDestination.SEARCH, "Search");
    }});

    /**
     * Mapping from url pattern matcher to UrlDestination.
     */
    private static final Map<GlobPathMatcher, UrlDestination> mUrlPatternMatcherMap =
            Collections.unmodifiableMap(new LinkedHashMap<GlobPathMatcher, UrlDestination>() {{
        // Match priority follows the iteration order of rulesConfig, since getPageType takes the
        // first matching pattern; the extra home path is added last.
        final Map<UrlDestination, List<String>> rulesConfig = MShopRuleConfig.getRulesConfig();
        for (Map.Entry<UrlDestination, List<String>> rule : rulesConfig.entrySet()) {
            UrlDestination urlDest = rule.getKey();
            // Only destinations that have a page type are mapped.
            if (mPageTypes.containsKey(urlDest)) {
                for (String globPattern : rule.getValue()) {
                    put(new GlobPathMatcher(globPattern), urlDest);
                }
            }
        }
        // Special case: this path is also treated as the home page.
        put(new GlobPathMatcher("/gp/gw/ajax/mshop.html"), UrlDestination.HOME);
    }});

    private PageTypeHelper() {}

    /**
     * Compute page type for a URL.
     *
     * @param url URL to compute from.
     * @return Page type computed for url, using an in-memory cache.
     */
    public static String getPageType(final String url) {
        return getPageType(Uri.parse(url));
    }

    /**
     * Compute page type for a URL via iteration of matchers (as an order of rule definition).
     *
     * @param uri URI to compute from.
     * @return Page type computed for URI, using an in-memory cache.
     */
    public static String getPageType(final Uri uri) {
        return getPageType(PAGE_TYPE_CACHE, uri);
    }

    /**
     * Takes the cache as a parameter so another map can stand in for the shared FIFO cache.
     */
    static String getPageType(final Map<Uri, String> pageTypeCache, final Uri uri) {
        // Keys are whole URIs, so the same path with a different query or host gets its own cache
        // entry.
        String pageType = pageTypeCache.get(uri);
        // Every computed value is non-null, so null only means not yet computed or already
        // evicted.
        if (pageType == null) {
            // Non-Amazon URLs skip pattern matching and are cached as "Other".
            if (MASHUtil.isUrlFromAmazon(uri)) {
                // Checked before the pattern rules, so the CN browse URL is always "Browse"
                // whatever the rules say.
                if (isChinaBrowsePage(uri)) {
                    pageType = "Browse";
                } else {
                    // Get path and strip ref marker out
                    final String path = MASHUtil.removeEverythingAfterRefMarker(uri.getPath());
                    for (Map.Entry<GlobPathMatcher, UrlDestination> entry : mUrlPatternMatcherMap.entrySet()) {
                        final GlobPathMatcher matcher = entry.getKey();
                        final UrlDestination urlDest = entry.getValue();
                        // Will use first match
                        if (matcher.matches(path) && mPageTypes.containsKey(urlDest)) {
                            pageType = mPageTypes.get(urlDest);
                            break;
                        }
                    }
                    if (pageType == null) {
                        pageType = "Other";
                    }
                }
            } else {
                pageType = "Other";
            }
            // Both matched types and "Other" are cached, so each URI is computed once until
            // evicted.
            pageTypeCache.put(uri, pageType);
        }
        return pageType;
    }

    /**
     * Determine if a URL is for browse page of China marketplace
     *
     * @param uri URI to determine from.
     * @return True if it is from browse page of China marketplace; otherwise false.
     */
    private static boolean isChinaBrowsePage(final Uri uri) {
        // Host and path must match exactly; "/gp/cb/" or a null host does not count as the CN
        // browse page.
        return CN_CATEGORY_BROWSE_URI.getHost().equals(uri.getHost())
               && CN_CATEGORY_BROWSE_URI.getPath().equals(uri.getPath());
    }
}
