package com.amazon.mShop.fresh;

import android.content.Context;
import android.content.Intent;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.ui.buttons.AddToCartState;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Interface for Fresh services that allow other modules to access Fresh functionality.
 */

public interface FreshService {

    /**
     * Returns true if we should show Fresh widgets on the GNO page
     */
    boolean shouldShowFreshInGNO();

    /**
     * Returns the Fresh widget
     */
    ExternalSearchWidget getFreshWidget(Context context);

    /**
    * Removes Fresh related data from cache
    */
    void removeCache();

    /**
     * Starts the Fresh Debug Activity
     *
     * @param context Context to start the Activity
     */
    public void startFreshDebugActivity(final Context context);

    /**
     * Returns the Fresh alias
     */
    public String getFreshAlias();

    /**
     * Adding Fresh application scope
     *
     * @param intent Intent to be modified
     */
    void addSearchScoping(Intent intent);

    /**
     * Adds scope for search pages
     */
    void addScopedSearchPage(String trb, String scope, String customer, String scopedSearchPage);

    /**
     * Send info about user's current fresh search
     *
     * @param intent Intent for the search
     * @param query  Query object containing the info for the current user search
     */
    void sendFreshSearchInfo(Intent intent, RetailSearchQuery query);

    /**
     * Starts an asynchronous request to get the quantity of an asin that is currently in the cart.
     *
     * @param asin the asin to look up
     * @param mID the merchant id
     * @param callback receives the quantity
     */
    void makeAsyncRequestForAsinQuantity(String asin, String mID, AddToCartState callback);

}
