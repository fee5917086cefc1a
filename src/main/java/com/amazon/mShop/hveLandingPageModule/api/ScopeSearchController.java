package com.amazon.mShop.hveLandingPageModule.api;

import android.content.Context;
import android.content.Intent;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Scopes the searches started from an event landing page to the page's category.
 */
public interface ScopeSearchController {

    /**
     * Registers the search scope of the landing page at the url.
     */
    void addSearchScopedPage(String categoryName, String categoryUrl, String categoryAlias, String url);

    /**
     * Adds the scope of the page shown now to a search intent.
     */
    void addSearchScoping(Context context, Intent intent);

    void handlePreviousSearchInfo(Intent searchAnalyticsIntent, RetailSearchQuery previousSearchQuery);

    boolean isHVESearchScopeEnabled(String alias);

    boolean isHVESearchScopeEnabledForMigration();

    boolean isHVESearchAlias(String alias);
}
