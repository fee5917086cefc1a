/*
 * Receives the SearchTask for each new search.
 */
package com.amazon.retailsearch.interaction;

import com.amazon.retailsearch.data.SearchTask;

public interface SearchChangeListener {
    void onNewSearch(SearchTask searchTask);
}
