package com.amazon.mShop.searchentry.api.listeners;

/**
 * Told when a search box submits a query.
 *
 * @param <T> the query type
 */
public interface QuerySubmitListener<T> {

    void onQuerySubmit(T query);
}
