package com.amazon.mShop.hveLandingPageModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.hveLandingPageModule.api.ScopeSearchController;
import com.amazon.mShop.search.MShopWebSearchFragment;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a class responsible for search scoping for HVE landing pages.
 * If customer starts a new search from an HVE page, it will automatically
 * inject search parameters so that the scope of the search is limited to the
 * current HVE page.
 */
public class ScopeSearchControllerImpl implements ScopeSearchController {

    /**
     * Keep in step with the keys of the two maps below; an alias missing there yields null extras.
     */
    public static final Set<String> HVE_STORE_NAMES = new HashSet<String>(Arrays.asList("cyber-monday", "prime-day",
            "black-friday", "prime-exclusive", "apparel", "fashion"));

    /**
     * Example: alias "prime-day" gives CATEGORY_URL "/s?i=prime-day".
     */
    public static final Map<String, String> HVE_ALIAS_TO_SEARCH_URL_PATH = ImmutableMap.<String, String>builder()
            .put("cyber-monday", "/s?i=cyber-monday").put("prime-day", "/s?i=prime-day")
            .put("black-friday", "/s?i=black-friday").put("prime-exclusive", "/s?i=prime-exclusive")
            .put("apparel", "/s?i=apparel").put("fashion", "/s?i=fashion")
            .build();

    public static final Map<String, String> HVE_ALIAS_TO_CATEGORY_NAME = ImmutableMap.<String, String>builder()
            .put("cyber-monday", "Deals").put("prime-day", "Prime Day").put("black-friday", "Deals")
            .put("prime-exclusive", "Just for Prime").put("apparel", "Amazon Fashion Sales & Deals")
            .put("fashion", "Amazon Fashion Sales & Deals")
            .build();

    /**
     * map key is the url, so that we can lookup SearchScopeEvent by the url.
     */
    private HashMap<String, SearchScopeEvent> keyToScope = new HashMap<>();
    /**
     * The url of the last page registered in keyToScope. The migration path scopes by this, not by
     * the visible web view.
     */
    private String currentUrl = "";

    /**
     * If true, that means the search was launched from the search activity.
     */
    private boolean cameFromSearchActivity = false;

    /**
     * Last query seen by handlePreviousSearchInfo; used by lastSearchWasHVE and to keep a
     * non-"aps" alias.
     */
    private RetailSearchQuery previousSearch = null;

    private boolean onMashScopedPage() {
        return keyToScope.containsKey(getCurrentUrl())
                && keyToScope.get(getCurrentUrl()) != null;
    }

    private String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    @Override
    public void addSearchScopedPage(String categoryName, String categoryUrl, String categoryAlias, String url) {
        // With tabs enabled, registration goes to SearchScopeService, and keyToScope and
        // currentUrl are left unchanged. Otherwise all four values must be non-empty, or the page
        // is not registered.
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
            if (searchScopeService != null) {
                searchScopeService.registerToContext(categoryName, categoryUrl, categoryAlias, url);
            }
        } else if (!Strings.isNullOrEmpty(categoryName)
                && !Strings.isNullOrEmpty(categoryUrl)
                && !Strings.isNullOrEmpty(categoryAlias)
                && !Strings.isNullOrEmpty(url)) {
            // url of webview is used as a key.
            setCurrentUrl(url);
            // Registering the same url again replaces its earlier scope.
            keyToScope.put(url, new SearchScopeEvent(categoryName, categoryUrl,
                    categoryAlias, url));
        }
    }

    @Override
    public void addSearchScoping(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        // The migration path scopes from currentUrl and intent extras. The path below scopes from
        // the visible web view url.
        if (isHVESearchScopeEnabledForMigration()) {
            cameFromSearchActivity = intent.getBooleanExtra("Launch_from_search_activity", false);
            if (cameFromSearchActivity) {
                handleSubsequentSearch(intent);
            } else {
                handleFirstSearch(intent);
            }
            return;
        }
        String urlOfCurrentWebView = getVisibleWebViewUrl(context);
        if (urlOfCurrentWebView == null ||
                !keyToScope.containsKey(urlOfCurrentWebView)) {
            return;
        }

        // Only activities get scope extras; for other contexts the intent is left unchanged.
        if (context instanceof Activity) {
            SearchScopeEvent searchScopedEvent = keyToScope.get(urlOfCurrentWebView);
            if (searchScopedEvent == null) {
                return;
            }
            setIntentParams(intent, searchScopedEvent.getCategoryName(), searchScopedEvent.getSearchUrl(),
                    searchScopedEvent.getScope());
        }
    }

    /**
     * previousSearchQuery must be non-null. Its alias is read only while a scoped page is current,
     * but it is always stored.
     */
    @Override
    public void handlePreviousSearchInfo(Intent searchAnalyticsIntent, RetailSearchQuery previousSearchQuery) {
        // Only update previous search if we are on a scoped page and the query was an "aps" search.
        // In that case the alias is replaced by the last non-"aps" alias, or by the scope of the current page.
        if (onMashScopedPage() && ("aps".equals(previousSearchQuery.getAlias()))) {
            if (previousSearch != null && !"aps".equals(previousSearch.getAlias())) {
                previousSearchQuery.setAlias(previousSearch.getAlias());
            } else {
                previousSearchQuery.setAlias(keyToScope.get(getCurrentUrl()).getScope());
            }
        }
        // Stored even when not scoped, so lastSearchWasHVE reflects the most recent query.
        previousSearch = previousSearchQuery;
    }

    private void handleFirstSearch(final Intent intent) {
        if (!onMashScopedPage()) {
            return;
        }

        SearchScopeEvent searchScopedEvent = keyToScope.get(getCurrentUrl());
        setIntentParams(intent, searchScopedEvent.getCategoryName(), searchScopedEvent.getSearchUrl(),
                searchScopedEvent.getScope());
    }

    private void handleSubsequentSearch(final Intent intent) {
        // if user starts a new search from the search activity, the previous search was an HVE search, and
        // the intent uses HVE aliases, we set search scope values ourselves.
        boolean setHSAParams = checkIntentForHVESearch(intent) && lastSearchWasHVE();

        // Scope comes from the intent's alias, not the current page. Example: "black-friday" gives
        // name "Deals" and url "/s?i=black-friday".
        if (setHSAParams) {
            String categoryAlias = intent.getStringExtra("CATEGORY_ALIAS");
            setIntentParams(intent, HVE_ALIAS_TO_CATEGORY_NAME.get(categoryAlias),
                    HVE_ALIAS_TO_SEARCH_URL_PATH.get(categoryAlias), categoryAlias);
        } else {
            if (!onMashScopedPage()) {
                return;
            }

            SearchScopeEvent searchScopedEvent = keyToScope.get(getCurrentUrl());
            setIntentParams(intent, searchScopedEvent.getCategoryName(), searchScopedEvent.getSearchUrl(),
                    searchScopedEvent.getScope());
        }
    }

    /**
     * Checks whether the intent that launched the search activity is an HVE search.
     */
    private boolean checkIntentForHVESearch(final Intent intent) {
        String categoryUrl = intent.getStringExtra("CATEGORY_URL");
        String categoryAlias = intent.getStringExtra("CATEGORY_ALIAS");

        // The alias must be an HVE alias; a missing url counts as a match. A non-empty url must
        // equal the path mapped from the alias.
        return HVE_STORE_NAMES.contains(categoryAlias)
                && (Strings.isNullOrEmpty(categoryUrl) || categoryUrl.equals(HVE_ALIAS_TO_SEARCH_URL_PATH
                .get(categoryAlias)));
    }

    /**
     * Returns true if the last search was HVE page search.
     */
    private boolean lastSearchWasHVE() {
        if (previousSearch != null) {
            // A null alias becomes "", which is never in the set, so the result is false.
            String lastSearchAlias = nullToEmpty(previousSearch.getAlias());
            return HVE_STORE_NAMES.contains(lastSearchAlias);
        } else {
            return false;
        }
    }

    private String nullToEmpty(String str) {
        if (Strings.isNullOrEmpty(str)) {
            return "";
        }
        return str;
    }


    @Override
    public boolean isHVESearchScopeEnabled(String alias) {
        boolean isAliasPresent = HVE_STORE_NAMES.contains(alias);
        // The weblab is read only for HVE aliases.
        return isAliasPresent && isScopeSearchWeblabOn();
    }

    private boolean isScopeSearchWeblabOn() {
        // Only treatment "T1" enables scoping; any other treatment disables it.
        return ("T1".equals(Weblabs.getWeblab("HVE_SCOPE_SEARCH_ANDROID_255712").getTreatment()));
    }

    @Override
    public boolean isHVESearchScopeEnabledForMigration() {
        return "T1".equals(Weblabs.getWeblab("HVE_SCOPE_SEARCH_ANDROID_FOR_MIGRATION_278572").getTreatment());
    }

    @Override
    public boolean isHVESearchAlias(String alias) {
        return HVE_STORE_NAMES.contains(alias);
    }


    /**
     * Returns the url of the visible web view, other than a web search fragment, or null if there is none.
     */
    private String getVisibleWebViewUrl(Context context) {
        // No web view url is used while search results are displayed.
        if (SearchActivityUtils.isSearchResultsDisplayed(context)) {
            return null;
        }

        if (context instanceof AmazonActivity) {
            List<Fragment> fragments = ((AmazonActivity) context).getSupportFragmentManager().getFragments();
            // getFragments() can return null here; that is treated as no web view.
            if (fragments == null) {
                return null;
            }
            // The first visible web fragment that is not a search fragment wins.
            for (Fragment fragment : fragments) {
                if (fragment instanceof MShopWebBaseFragment &&
                        !(fragment instanceof MShopWebSearchFragment) &&
                        fragment.isVisible()) {
                    return ((MShopWebBaseFragment) fragment).getWebView().getUrl();
                }
            }
        }
        return null;
    }

    private void setIntentParams(final Intent intent, final String catName, final String catUrl, final String catAlias) {
        // Overwrites any existing values; null arguments are stored as null extras.
        intent.putExtra("CATEGORY_NAME", catName);
        intent.putExtra("CATEGORY_URL", catUrl);
        intent.putExtra("CATEGORY_ALIAS", catAlias);
    }
}
