package com.amazon.vsearch.modes.results;

/**
 * Hears the results drawer open and close.
 */
public interface ResultsDrawerListener {

    void onResultsDrawerOpened();

    void onResultsDrawerClosed();
}
