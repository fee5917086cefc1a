package com.amazon.retailsearch.data.search;

import com.amazon.searchapp.retailsearch.model.SearchResult;

/**
 * Receives a result stream's events on the UI thread; each one does nothing unless overridden.
 */
public abstract class AbstractResultStreamListener {

    /**
     * A page of the results has loaded.
     *
     * @param pageIndex the page's index, from 0
     */
    public void result(SearchResult result, int pageIndex) {
    }

    /**
     * Loading failed.
     */
    public void error(Exception error) {
    }
}
