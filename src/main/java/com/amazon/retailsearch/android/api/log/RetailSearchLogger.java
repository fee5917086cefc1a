package com.amazon.retailsearch.android.api.log;

/**
 * Metrics of the search results: errors, pagination and the transition from a result to its
 * detail page.
 */
public interface RetailSearchLogger {

    void error(String message, Throwable error);

    void paginationStarted();

    void paginationEnded();

    void recordIEXSearchToDetailSuccess();

    void recordIEXSearchToDetailFallback();
}
