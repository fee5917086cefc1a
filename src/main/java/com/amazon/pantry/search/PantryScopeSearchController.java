/*
 * Singleton that records the search scope of pantry pages and copies that scope into search
 * intents, so searches started from those pages stay scoped. Pages report their scope through
 * addSearchScopedPage, and setCurrentUrl tracks which page is being viewed. addSearchScoping fills
 * the CATEGORY_NAME, CATEGORY_URL and CATEGORY_ALIAS extras. handlePreviousSearchInfo remembers
 * the last query, possibly giving it a new alias, so a follow-up search from the search activity
 * can stay in pantry. The url map, the current url and the previous query live in the single
 * instance and persist across pages.
 */
package com.amazon.pantry.search;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.HashMap;

public class PantryScopeSearchController {
    private static PantryScopeSearchController instance = new PantryScopeSearchController();
    private static final String TAG = PantryScopeSearchController.class.getSimpleName();

    /**
     * Keyed by page url. Filled only through the non-tabs path of addSearchScopedPage, which
     * always stores a newly created event.
     */
    private HashMap<String, SearchScopeEvent> urlToScope;
    private RetailSearchQuery previousSearch;
    private String currentUrl;
    private boolean cameFromSearchActivity;

    private PantryScopeSearchController() {
        urlToScope = new HashMap<String, SearchScopeEvent>();
        previousSearch = null;
        currentUrl = "";
        cameFromSearchActivity = false;
    }

    public static synchronized PantryScopeSearchController getInstance() {
        if (instance == null) {
            instance = new PantryScopeSearchController();
        }
        return instance;
    }

    /**
     * True only when the current url was registered through addSearchScopedPage while bottom tabs
     * were disabled.
     */
    private boolean onMashScopedPage() {
        return urlToScope.containsKey(currentUrl) && urlToScope.get(currentUrl) != null;
    }

    /**
     * A null or empty url becomes "". Registration rejects empty page urls, so "" never matches a
     * scoped page.
     */
    public void setCurrentUrl(String newUrl) {
        currentUrl = nullToEmpty(newUrl);
    }

    /**
     * Registers the search scope of a page. With bottom tabs enabled the scope is handed to the
     * SearchScopeService, otherwise it is kept here keyed by the page url.
     * @param scope
     * @param categoryName
     * @param categoryUrl
     * @param pageUrl
     */
    public void addSearchScopedPage(String scope, String categoryName, String categoryUrl, String pageUrl) {
        // With bottom tabs enabled, the values go to SearchScopeService without the emptiness
        // checks, and neither urlToScope nor currentUrl changes.
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
            if (searchScopeService != null) {
                searchScopeService.registerToContext(scope, categoryName, categoryUrl, pageUrl);
            }
        } else {
            // All four values must be non-empty; otherwise the call is silently ignored.
            if (!TextUtils.isEmpty(scope) && !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(categoryUrl) && !TextUtils.isEmpty(pageUrl)) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, String.format("Received MASH payload from Pantry Page: [%s, %s, %s, %s]", scope, categoryName, categoryUrl,
                            pageUrl));
                }

                // Registering a page also makes it the current page.
                currentUrl = pageUrl;
                // The displayed category name is replaced by the pantry store title, except for
                // scope "prime-wardrobe", which keeps the page's own name.
                String overriddenCategoryName = getPantryStoreName();
                if ("prime-wardrobe".equals(scope)) {
                    overriddenCategoryName = categoryName;
                }
                SearchScopeEvent searchScopeEvent = new SearchScopeEvent(scope, overriddenCategoryName, categoryUrl,
                        pageUrl);
                // Registering the same page url again overwrites its earlier scope.
                urlToScope.put(pageUrl, searchScopeEvent);
            }
        }
    }

    /**
     * Adds the search scope of the current page to a search intent.
     * @param intent
     */
    public void addSearchScoping(Intent intent) {
        if (null == intent) {
            return;
        }
        // This extra separates a first search, started from a page, from a follow-up search
        // started inside the search activity.
        cameFromSearchActivity = intent.getBooleanExtra("Launch_from_search_activity", false);
        if (cameFromSearchActivity) {
            handleSubsequentSearch(intent);
        } else {
            handleFirstSearch(intent);
        }
    }

    /**
     * Scopes the intent only when the current page is registered; otherwise the intent is left
     * unchanged.
     */
    private void handleFirstSearch(Intent intent) {
        if (onMashScopedPage()) {
            SearchScopeEvent scope = urlToScope.get(currentUrl);
            setIntentParams(intent, scope.getCategoryName(), scope.getSearchUrl(), scope.getScope());
        }
    }

    private void handleSubsequentSearch(Intent intent) {
    	final PantryUtilsService pantryUtils = ShopKitProvider.getService(PantryUtilsService.class);
    	
        // Continuing a pantry search takes precedence over the page scope. For example, if the
        // previous query's alias was "pantry" and the intent has no category extras, the intent is
        // scoped to pantry under the store title.
        if (checkIntentForPantrySearch(intent) && lastSearchWasPantry()) {
            // first search was pantry scoped and subsequent search was as well, scope to pantry
            setIntentParams(intent, getPantryStoreName(), "/s?i=pantry", "pantry");
        } else if (onMashScopedPage()) {
            SearchScopeEvent scope = urlToScope.get(currentUrl);
            setIntentParams(intent, scope.getCategoryName(), scope.getSearchUrl(), scope.getScope());
        }

    }

    private void setIntentParams(Intent intent, String categoryName, String searchUrl, String scope) {
        intent.putExtra("CATEGORY_NAME", categoryName);
        intent.putExtra("CATEGORY_URL", searchUrl);
        intent.putExtra("CATEGORY_ALIAS", scope);
    }

    /**
     * True when the alias and the url are each either missing or empty, or equal to the pantry
     * values. An intent with alias "pantry" and no url qualifies; one with alias "aps" does not.
     */
    private boolean checkIntentForPantrySearch(Intent intent) {
        String name = intent.getStringExtra("CATEGORY_NAME");
        String url = intent.getStringExtra("CATEGORY_URL");
        String scope = intent.getStringExtra("CATEGORY_ALIAS");

        final PantryUtilsService pantryUtils = ShopKitProvider.getService(PantryUtilsService.class);
        return (TextUtils.isEmpty(scope) || scope.equals("pantry")) && (TextUtils.isEmpty(url) || url.equals("/s?i=pantry"));
    }

    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * With no remembered query, for example after clearPreviousSearch, this returns false.
     */
    private boolean lastSearchWasPantry() {
        if (null != previousSearch) {
            return nullToEmpty(previousSearch.getAlias()).equals("pantry");
        }
        return false;
    }

    /**
     * On a registered page, an "aps" query is given a new alias: the previous query's alias if
     * there is one and it is not "aps", otherwise the page's scope. The query is then remembered,
     * changed or not.
     */
    public void handlePreviousSearchInfo(Intent intent, RetailSearchQuery query) {
        if (onMashScopedPage() && "aps".equals(query.getAlias())) {
            if (null != previousSearch && !"aps".equals(previousSearch.getAlias())) {
                query.setAlias(previousSearch.getAlias());
            } else {
                query.setAlias(urlToScope.get(currentUrl).getScope());
            }
        }
        previousSearch = query;
    }

    public void clearPreviousSearch() {
        previousSearch = null;
    }

    /**
     * Looks up the localized pantry store title, used as the category name for pantry-scoped
     * searches.
     */
    private String getPantryStoreName() {
        final MarketplaceResources resources = ShopKitProvider.getService(MarketplaceResources.class);
        return resources.getString("com.amazon.pantry:string/pantry_store_title"); 
    }
}
