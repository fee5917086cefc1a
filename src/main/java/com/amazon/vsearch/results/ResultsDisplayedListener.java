package com.amazon.vsearch.results;

/**
 * An activity that wants to know when the results drawer opens.
 */
public interface ResultsDisplayedListener {

    void onResultsDrawerOpen();
}
