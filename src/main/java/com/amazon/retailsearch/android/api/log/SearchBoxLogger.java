package com.amazon.retailsearch.android.api.log;

/**
 * Metrics of the search box.
 */
public interface SearchBoxLogger {

    void searchSuggestionsFirstEntryShowed();
}
