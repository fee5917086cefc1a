package com.amazon.retailsearch.android.api.display.results.listeners;

/**
 * Told when the query of a results page changed while the page was away.
 */
public interface SearchQueryChangedListener {

    void onSearchQueryChanged();
}
