package com.amazon.vsearch.modes.results;

import com.amazon.vsearch.modes.model.A9VSResult;

/**
 * Receives the engine's decoded search results.
 */
public interface FSEResultsListener {

    boolean shouldProcessResults();

    void onSearchResultsAvailable(A9VSResult result);
}
