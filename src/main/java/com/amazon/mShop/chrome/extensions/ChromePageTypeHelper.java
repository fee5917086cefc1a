/*
 * Maps a URL or content type to a page type name, using PageTypeHelper first and then glob path
 * patterns read once from ChromeContentTypePatternHelper. The static block turns every configured
 * pattern into a GlobPathMatcher keyed to its page type and freezes the map. Pattern lookups store
 * their outcome in a shared FifoCache, including the "Other" result for paths no pattern matches.
 */
package com.amazon.mShop.chrome.extensions;

import android.net.Uri;

import com.amazon.mShop.mash.FifoCache;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mobile.mash.urlrules.GlobPathMatcher;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChromePageTypeHelper {

    private static final FifoCache<String, String> PAGE_TYPE_CACHE = new FifoCache<>(100);

    private static final Map<GlobPathMatcher, String> mUrlPatternMatcherMap;

    static {
        Map<GlobPathMatcher, String> pageTypeMatcherMap = new HashMap<GlobPathMatcher, String>();

        Map<String, List<String>> contentTypePatternMap = ChromeContentTypePatternHelper.getRulesConfig();

        Set<String> pageTypes = contentTypePatternMap.keySet();
        for (String pageType : pageTypes) {
            List<String> patterns = contentTypePatternMap.get(pageType);
            for (String pattern : patterns) {
                GlobPathMatcher globPathMatcher = new GlobPathMatcher(pattern);
                pageTypeMatcherMap.put(globPathMatcher, pageType);
            }
        }
        mUrlPatternMatcherMap = Collections.unmodifiableMap(pageTypeMatcherMap);
    }

    /**
     * A null input is "Other" without any lookup; pattern matching runs only when PageTypeHelper
     * itself answers "Other".
     */
    static String getPageType(final String url) {
        if (url == null) {
            return "Other";
        }
        String pageType = PageTypeHelper.getPageType(url);
        if (pageType.equals("Other")) {
            pageType = getPageTypeFromContentType(url);
        }
        return pageType;
    }

    static String getPageTypeFromContentType(final String contentType) {
        String pageType = "Other";
        String cachedPageType = PAGE_TYPE_CACHE.get(contentType);
        if (cachedPageType == null) {
            // Only the path takes part in matching: Uri parsing drops the scheme, host and query,
            // and MASHUtil.removeEverythingAfterRefMarker trims the rest.
            String path = MASHUtil.removeEverythingAfterRefMarker(Uri.parse(contentType).getPath());
            Set<Map.Entry<GlobPathMatcher, String>> entries = mUrlPatternMatcherMap.entrySet();
            // The first matcher in map iteration order that accepts the path decides the page
            // type.
            for (Map.Entry<GlobPathMatcher, String> entry : entries) {
                GlobPathMatcher matcher = entry.getKey();
                if (matcher.matches(path)) {
                    pageType = entry.getValue();
                    PAGE_TYPE_CACHE.put(path, pageType);
                    return pageType;
                }
            }
            // Unmatched paths are cached as "Other" too
            PAGE_TYPE_CACHE.put(path, pageType);
        } else {
            return cachedPageType;
        }
        return pageType;
    }
}
