package com.amazon.retailsearch.android.api.display.input.listeners;

/**
 * Told when the user submits a query from a search entry.
 *
 * @param <Q> the query type the entry hands on
 */
public interface QuerySubmitListener<Q> {

    void onQuerySubmit(Q query);
}
