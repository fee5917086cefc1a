/*
 * Keeps search-scope records (alias, category name, category search URL, page URL, creation time)
 * in an in-memory map and copies them into intents and queries. The mode is chosen on each call by
 * whether bottom tabs are enabled. Without tabs, each registration gets a random UUID key that
 * callers carry in the INTENT_CONTEXT_ID extra. With tabs, the key is the current navigation
 * state, so setNavigationState must run first. bindToIntent writes a scope into a launch intent,
 * addSearchScoping copies the caller activity's context ID, and setSearchInfo later rescopes
 * queries whose alias is "aps".
 */
package com.amazon.mShop.searchscope.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.search.MShopWebSearchFragment;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class SearchScopeServiceImpl implements SearchScopeService {

    /**
     * Default alias, and the fallback for name, alias and URL in tab mode; setSearchInfo only
     * rescopes queries whose alias equals it.
     */
    private static final String APS = "aps";
    /**
     * Ref tag given to queries that setSearchInfo rescopes.
     */
    private static final String REF_TAG_DEFAULT   = "nb_sb_noss";
    /**
     * purgeOldResolvers converts this to milliseconds: 1 day is 86,400,000 ms.
     */
    private static final int DELETE_AFTER_DAYS = 1;
    /**
     * Intent extra keys under which the bind methods write the category name, alias and URL.
     */
    public static final String FLAG_SEARCH_CATEGORY_NAME = "CATEGORY_NAME";
    public static final String FLAG_SEARCH_CATEGORY_ALIAS = "CATEGORY_ALIAS";
    public static final String FLAG_SEARCH_CATEGORY_URL = "CATEGORY_URL";


    /**
     * Holds UUID keys from non-tab registrations and navigation-state keys from tab registrations;
     * both kinds can coexist because the mode is checked per call.
     */
    private Map<String, Resolver> mResolverMap = new HashMap<String, Resolver>();
    /**
     * Starts as "", so tab-mode calls made before any setNavigationState store and look up scopes
     * under "".
     */
    private String currentNavigationState = "";
    private ContextService contextService;
    /**
     * Only set by setNavigationState; until then tab-mode registration skips the search box hint
     * update.
     */
    private ChromeActionBarManager chromeActionBarManager;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setNavigationState(final String navigationState) {

        // Fetched on the first call, even when the state turns out unchanged.
        if (chromeActionBarManager == null) {
            chromeActionBarManager =  ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
        }

        // navigationState must be non-null, since equals is called on it.
        if (navigationState.equals(currentNavigationState)) {
            return;
        }

        this.currentNavigationState = navigationState;
    }

    @Override
    public String registerToContext(String searchAlias, String categoryName, String categoryUrl, String pageUrl) {

        if (isCXIEnabled()) {
            return registerToContextForCXI(searchAlias, categoryName, categoryUrl, pageUrl);
        }

        // Non-tab mode requires all four values; any null or empty value returns null and leaves
        // the map untouched.
        if (Strings.isNullOrEmpty(searchAlias) ||
            Strings.isNullOrEmpty(categoryName) ||
            Strings.isNullOrEmpty(categoryUrl) ||
            Strings.isNullOrEmpty(pageUrl)) {
            return null;
        }

        purgeOldResolvers();
        // A fresh UUID per call, so registering the same scope twice creates two entries with
        // different IDs.
        String contextID = UUID.randomUUID().toString();
        mResolverMap.put(contextID, new Resolver(searchAlias, categoryName, categoryUrl, pageUrl));
        return contextID;
    }

    @Override
    public void bindToIntent(Intent intent) {
        if (isCXIEnabled()) {
            bindToIntentForCXI(intent);
            return;
        }
        String contextID = intent.getStringExtra(SearchScopeService.INTENT_CONTEXT_ID);
        Resolver resolver = mResolverMap.get(contextID);
        // An intent without the extra, or with an unknown or purged ID, is left unchanged.
        if (resolver == null) {
            return;
        }
        intent.putExtra(FLAG_SEARCH_CATEGORY_NAME, resolver.mCategory);
        intent.putExtra(FLAG_SEARCH_CATEGORY_ALIAS, resolver.mAlias);
        intent.putExtra(FLAG_SEARCH_CATEGORY_URL, resolver.mSearchUrl);
    }

    private String registerToContextForCXI(String searchAlias, String categoryName, String categoryUrl, String pageUrl) {
        // Unlike non-tab mode, pageUrl is optional here; a missing alias, name or URL removes the
        // current state's scope but still returns the state key.
        if (Strings.isNullOrEmpty(searchAlias) ||
            Strings.isNullOrEmpty(categoryName) ||
            Strings.isNullOrEmpty(categoryUrl)) {
            deregisterScopeFromCurrentContext();
            return currentNavigationState;
        }

        purgeOldResolvers();
        if(Strings.isNullOrEmpty(pageUrl)){
            // Falls back to the visible web page's URL, or "aps" when none is visible.
            pageUrl = getPageUrlIfNoneProvided();
        }

        // Associate the search context with the current navigation state
        mResolverMap.put(currentNavigationState, new Resolver(searchAlias, categoryName, categoryUrl, pageUrl));

        if(contextService == null) {
            contextService = ShopKitProvider.getService(ContextService.class);
        }

        Activity currentActivity = contextService.getCurrentActivity();
        if(currentActivity != null) {
            // Tags the current activity's own intent, so addSearchScoping later copies this ID
            // into search launch intents.
            currentActivity.getIntent().putExtra(SearchScopeService.INTENT_CONTEXT_ID, currentNavigationState);
            if(chromeActionBarManager != null) {
                chromeActionBarManager.updateSearchBoxHint(currentActivity);
            }
        }

        // The navigation state doubles as the context ID: registering while in state "X" returns
        // "X".
        return currentNavigationState;
    }

    private void bindToIntentForCXI(Intent intent) {

        String intentValue = intent.getStringExtra(SearchScopeService.INTENT_CONTEXT_ID);
        // A missing or stale ID is overwritten, so the intent always ends up keyed to the current
        // state.
        if(intentValue == null || !intentValue.equals(currentNavigationState)) {
            // if the intent doesnt yet have context id set it to the current navigation state
            intent.putExtra(SearchScopeService.INTENT_CONTEXT_ID, currentNavigationState);
        }

        // Looks up by the current state, not by whatever ID the intent carried before.
        Resolver resolver = mResolverMap.get(currentNavigationState);

        // With no scope for this state, all three extras are set to "aps".
        if (resolver == null) {
            intent.putExtra(FLAG_SEARCH_CATEGORY_NAME, APS);
            intent.putExtra(FLAG_SEARCH_CATEGORY_ALIAS, APS);
            intent.putExtra(FLAG_SEARCH_CATEGORY_URL, APS);
        } else {
            intent.putExtra(FLAG_SEARCH_CATEGORY_NAME, resolver.mCategory);
            intent.putExtra(FLAG_SEARCH_CATEGORY_ALIAS, resolver.mAlias);
            intent.putExtra(FLAG_SEARCH_CATEGORY_URL, resolver.mSearchUrl);
        }
    }

    @Override
    public void deregisterScopeFromCurrentContext() {
        mResolverMap.remove(currentNavigationState);
    }

    @Override
    public void setSearchInfo(Intent intent, RetailSearchQuery query) {
        String contextID = intent.getStringExtra(SearchScopeService.INTENT_CONTEXT_ID);
        if (Strings.isNullOrEmpty(contextID)) {
            return;
        }
        Resolver resolver = mResolverMap.get(contextID);
        if (resolver == null) { // Context is expired
            return;
        }
        // In tab mode, a scope registered under a different navigation state is ignored.
        if (isCXIEnabled() && !contextID.equals(currentNavigationState)) {
            return;
        }
        // Only queries still on the default alias are rescoped; any other alias is kept.
        if (APS.equals(query.getAlias())) {
            query.setAlias(resolver.mAlias);
            query.setRefTag(REF_TAG_DEFAULT);
            // The category URL is applied only in tab mode when the experiment treatment is "T1";
            // otherwise the URL is cleared to null.
            if (isCXIEnabled() 
                    && "T1".equals(Weblabs.getWeblab(R.id.APPX_CXI_SEARCH_SCOPE_FIX_ANDROID).triggerAndGetTreatment())) {
                query.setSearchUrl(resolver.mSearchUrl);
            } else {
                query.setSearchUrl(null);
            }
        }
    }

    @Override
    public void addSearchScoping(Context context, Intent intent) {
        String pageURLInWebViewFragment = getVisibleWebViewUrl(context);
        boolean shouldBindToContext = true;
        // A visible web page whose URL differs from the registered page URL blocks binding; when
        // no web page is visible, binding proceeds.
        if (pageURLInWebViewFragment != null
                && !shouldBindToContext(context, pageURLInWebViewFragment)) {
            shouldBindToContext = false;
        }
        // Non-activity contexts never bind; an activity without the extra copies a null value into
        // the intent.
        if (shouldBindToContext && context instanceof Activity) {
            String contextId = ((Activity) context).getIntent().getStringExtra(SearchScopeService.INTENT_CONTEXT_ID);
            intent.putExtra(SearchScopeService.INTENT_CONTEXT_ID, contextId);
        }
    }

    private String getVisibleWebViewUrl(Context context) {
        // No URL is reported while search results are displayed, so binding is not blocked then.
        if (SearchActivityUtils.isSearchResultsDisplayed(context)) {
            return null;
        }
        if (context instanceof AmazonActivity) {
            AmazonActivity activity = (AmazonActivity) context;
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (fragments != null) {
                // Returns the URL of the first visible web fragment that is not the web search
                // fragment.
                for (Fragment fragment : fragments) {
                    //Check for Web Fragment.
                    if (fragment instanceof MShopWebBaseFragment
                            && !(fragment instanceof MShopWebSearchFragment)) {
                        if (fragment.isVisible()) {
                            return ((MShopWebBaseFragment) fragment).getWebView().getUrl();
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean shouldBindToContext(Context context, String url) {
        // Casts context to Activity, so callers must pass an activity.
        String contextId = ((Activity) context).getIntent().getStringExtra(INTENT_CONTEXT_ID);
        if (Strings.isNullOrEmpty(contextId)) {
            return false;
        }

        SearchScopeServiceImpl.Resolver resolver = mResolverMap.get(contextId);
        if (resolver == null) {
            return false;
        }
        // Exact string match: a URL that differs only in its query string does not match.
        return url.equals(resolver.mPageUrl);
    }

    private boolean isCXIEnabled() {
        // Read on every call, so the mode can change between calls.
        BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        return bottomTabService.isTabsEnabled();
    }

    /**
     * Removes resolvers that are older than DELETE_AFTER_DAYS days.
     */
    private void purgeOldResolvers() {
        // Expired keys are collected first and removed after the loop, because removing entries
        // while iterating the entry set would throw ConcurrentModificationException.
        List<String> expiredContextIDs = new ArrayList<String>(mResolverMap.size());
        long now;
        for (Map.Entry<String, Resolver> entry: mResolverMap.entrySet()) {
            now = System.currentTimeMillis();
            // The comparison is strict: an entry aged 25 hours (90,000,000 ms) is removed, and one
            // aged exactly 24 hours is kept.
            long mills = now - entry.getValue().mCreatedAt;
            long maxAgeMillis = TimeUnit.DAYS.toMillis(DELETE_AFTER_DAYS);
            // The age is compared in milliseconds, so any scope older than DELETE_AFTER_DAYS
            // days is removed.
            if (mills > maxAgeMillis) {
                expiredContextIDs.add(entry.getKey());
            }
        }
        for (String cID: expiredContextIDs) {
            mResolverMap.remove(cID);
        }
    }

    @Override
    public String getCurrentCategoryName() {
        Resolver resolver = mResolverMap.get(currentNavigationState);
        // Returns "" when the current state has no scope or its category is "aps".
        return resolver != null && (!resolver.mCategory.equals(APS)) ? resolver.mCategory : "";
    }

    private String getPageUrlIfNoneProvided() {
        if(contextService == null) {
            contextService = ShopKitProvider.getService(ContextService.class);
        }
        Activity currentActivity = contextService.getCurrentActivity();
        String currentUrl = getVisibleWebViewUrl(currentActivity);
        return currentUrl != null ? currentUrl : APS;
    }

    /**
     * Package-private accessor for the current navigation state key.
     */
    String getCurrentNavigationState(){
        return this.currentNavigationState;
    }

    /**
     * A snapshot of one registered scope; its creation time drives purging.
     */
    private static class Resolver {
        private final long mCreatedAt;
        private final String mAlias;
        private final String mCategory;
        private final String mSearchUrl;
        private final String mPageUrl;

        public Resolver(String searchAlias, String categoryName, String categoryUrl, String pageUrl) {
            // Re-registering in tab mode replaces the entry and so resets its age.
            mCreatedAt = System.currentTimeMillis();
            mAlias = searchAlias;
            mCategory = categoryName;
            mSearchUrl = categoryUrl;
            mPageUrl = pageUrl;
        }
    }
}
