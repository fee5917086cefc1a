package com.amazon.mShop.searchentry.api.listeners;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Listener of a {@link com.amazon.mShop.searchentry.api.display.SearchEntry}: receives the queries
 * that it submits.
 */
public interface SearchEntryListener extends QuerySubmitListener<RetailSearchQuery> {
}
