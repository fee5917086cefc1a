package com.amazon.retailsearch.android.api.display.results.listeners;

import com.amazon.retailsearch.android.api.display.results.item.RetailSearchResultItem;

/**
 * Told when the user selects a search result.
 */
public interface ResultItemSelectionListener {
    void onResultItemSelected(RetailSearchResultItem resultItem);
}
