package com.amazon.retailsearch.metrics;

/**
 * Told of the timing points of a search: its start, the first screen of results (above the fold),
 * and the start and end of the results data service call.
 */
public interface SearchMetricsListener {
    void onSearchStarted();

    void onSearchATFReached();

    void onSearchSRDSStarted();

    void onSearchSRDSCompleted();
}
