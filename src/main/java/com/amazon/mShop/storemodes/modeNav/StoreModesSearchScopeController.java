/*
 * Keeps the search scope in step with the current Store Modes store on each navigation state
 * change and logs a search-entry metric. updateUI reads the current store config, sets the search
 * scope navigation state to the store name and registers a scoped search when the config has both
 * a scope and a URL. When the final navigable reports the SearchEntry content type, the hosting
 * activity intent, reached through the manager given to setActivityManagerForChromeExtensions,
 * decides whether the "ssf" metric is logged.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.chrome.extensions.ActivityManagerForChromeExtensions;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nonnull;

public class StoreModesSearchScopeController implements ChromeExtensionManager.ActivityManagerForChromeExtensionsAware,
                                                        UIController {
    public static final String SEARCH_ENTRY_PAGE_TYPE_KEY = "SearchEntry";

    private ActivityManagerForChromeExtensions mActivityManagerForChromeExtensions;

    @Override
    public void updateUI(NavigationStateChangeEvent navigationStateChangeEvent) {
        final StoreConfig storeConfig = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        // With no current store config, neither the search scope nor metrics are touched for this
        // navigation.
        if (storeConfig == null) {
            return;
        }

        SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        searchScopeService.setNavigationState((String) storeConfig.getValue("storeName"));
        String searchScope = (String) storeConfig.getValue("StoreSearchScope");
        String searchUrl = (String) storeConfig.getValue("StoreScopeSearchUrl");
        // The category name falls back to the store name when no StoreSearchScopeCategoryName is
        // configured.
        String categoryName = (storeConfig.getValue("StoreSearchScopeCategoryName") != null)
                ? (String) (storeConfig.getValue("StoreSearchScopeCategoryName"))
                : (String) (storeConfig.getValue("storeName"));
        // Registration needs both values; with either missing, only the navigation state above is
        // updated.
        if (searchScope != null && searchUrl != null) {
            searchScopeService.registerToContext(searchScope, categoryName, searchUrl, null);
        }

        Navigable navigable = navigationStateChangeEvent.getFinalNavigationState().getLocation().getNavigable();
        if (navigable instanceof ContentTypeProvider) {
            logSearchScopeMetricsIfApplicable(storeConfig, ((ContentTypeProvider) navigable).getContentType());
        }
    }

    @Override
    public void setActivityManagerForChromeExtensions(ActivityManagerForChromeExtensions activityManagerForChromeExtensions) {
        this.mActivityManagerForChromeExtensions = activityManagerForChromeExtensions;
    }

    private void logSearchScopeMetricsIfApplicable(@Nonnull final StoreConfig storeConfig, final String contentType) {
        if (!SEARCH_ENTRY_PAGE_TYPE_KEY.equals(contentType)) {
            return;
        }
        // Until the activity manager has been injected there is no intent, so no metric is logged.
        Intent activityIntent = mActivityManagerForChromeExtensions != null ? mActivityManagerForChromeExtensions.getIntent() : null;
        if (activityIntent != null && activityIntent.getExtras() != null) {
            Bundle bundle = activityIntent.getExtras();
            // A bundle with no context id gives null here, which never equals the store name, so
            // "ssf" is logged in that case too.
            if (!storeConfig.getValue("storeName").equals(bundle.getString(SearchScopeService.INTENT_CONTEXT_ID))) {
                StoreModesMetricsLogger.logMetrics(storeConfig, "ssf");
            }
        }
    }
}
