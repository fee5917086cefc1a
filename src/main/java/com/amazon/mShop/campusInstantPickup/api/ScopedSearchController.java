package com.amazon.mShop.campusInstantPickup.api;

import android.content.Intent;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Interface to handle scoped search
 */
public interface ScopedSearchController {
    /**
     * Handle a given query for scoped search if eligible.
     */
    void handleRetailSearchQueryForScoping(RetailSearchQuery query);
    /**
     * Add scoped search to the given search intent
     */
    void addScopedSearch(Intent searchIntent);
}
