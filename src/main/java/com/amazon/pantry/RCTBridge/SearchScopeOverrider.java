/*
 * Exposes a React Native bridge method that reads alias, category, search URL and page URL from a
 * JavaScript map and registers them as a scoped search page with PantryScopeSearchController.
 */
package com.amazon.pantry.RCTBridge;

import com.amazon.pantry.search.PantryScopeSearchController;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * Accepts scopes from RN apps and overrides the default search scope.
 */
public class SearchScopeOverrider extends ReactContextBaseJavaModule {

    /**
     * JavaScript finds this module by this name, which getName returns.
     */
    private static final String MODULE_NAME = "SearchScopeOverrider";

    /**
     * These keys must match the property names sent from the React Native side, including the
     * capitalized URL suffixes.
     */
    private static final String SEARCH_SCOPE_ALIAS = "alias";
    private static final String SEARCH_SCOPE_CATEGORY_NAME = "category";
    private static final String SEARCH_SCOPE_SCOPE_URL = "searchURL";
    private static final String SEARCH_SCOPE_PAGE_URL = "pageURL";

    public SearchScopeOverrider(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void overrideSearchScope(final ReadableMap searchScope, final int requestCode) {
        // A missing key becomes an empty string, so a map holding only alias registers category,
        // search URL and page URL as empty.
        final String alias = searchScope.hasKey(SEARCH_SCOPE_ALIAS) ? searchScope.getString(SEARCH_SCOPE_ALIAS) : "";

        final String category = searchScope.hasKey(SEARCH_SCOPE_CATEGORY_NAME) ? searchScope
                .getString(SEARCH_SCOPE_CATEGORY_NAME) : "";
        final String scopeUrl = searchScope.hasKey(SEARCH_SCOPE_SCOPE_URL) ? searchScope
                .getString(SEARCH_SCOPE_SCOPE_URL) : "";
        final String pageUrl = searchScope.hasKey(SEARCH_SCOPE_PAGE_URL) ? searchScope
                .getString(SEARCH_SCOPE_PAGE_URL) : "";
        PantryScopeSearchController.getInstance().addSearchScopedPage(alias, category, scopeUrl, pageUrl);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

}
