package com.amazon.mShop.searchscope.api;

import android.content.Context;
import android.content.Intent;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Holds category search scopes. A scope is reached through the context ID carried under
 * INTENT_CONTEXT_ID in an Intent's extras.
 */
public interface SearchScopeService {

    String TAG = SearchScopeService.class.getSimpleName();
    /**
     * The key is built from the simple class name, giving "SearchScopeService.INTENT_CONTEXT_ID".
     * Renaming the interface changes the key, and extras written under the old name are no longer
     * found.
     */
    String INTENT_CONTEXT_ID      = TAG + ".INTENT_CONTEXT_ID";

    /**
     * API exposed to consumers of {@link SearchScopeService}
     * @param searchAlias search alias
     * @param categoryName category name
     * @param categoryUrl category search URL
     * @param pageUrl URL associated with search entry point
     * @return ContextID for the given search request or null on failure
     */
    String registerToContext(String searchAlias, String categoryName, String categoryUrl, String pageUrl);

    /**
     * API exposed to consumers of {@link SearchScopeService}
     * @param intent Launch intent for the search entry flow
     * @note If {@link #registerToContext(String, String, String, String)} was used to register
     *       a scope with {@link SearchScopeService}, call this API before starting the activity
     *       to bind the context to your launch intent
     */
    void bindToIntent(Intent intent);

    /**
     * API exposed to consumers of {@link SearchScopeService}
     * Do not consume directly
     */
    void setNavigationState(String navigationState);

    /**
     * Do not consume directly
     */
    void setSearchInfo(Intent intent, RetailSearchQuery query);

    /**
     * Do not consume directly
     */
    boolean isEnabled();

    /**
     * Do not consume directly
     * @param context
     * @param intent - search entry point intent
     */
    void addSearchScoping(Context context, Intent intent);

    /**
     * Do not consume directly
     */
    String getCurrentCategoryName();

    /**
     * Do not consume directly
     */
    void deregisterScopeFromCurrentContext();
}
