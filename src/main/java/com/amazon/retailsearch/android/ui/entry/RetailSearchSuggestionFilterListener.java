package com.amazon.retailsearch.android.ui.entry;

import java.util.List;

/**
 * Told of the steps of a suggestions filtering run.
 */
public interface RetailSearchSuggestionFilterListener {

    /**
     * Filtering starts (on the filter's worker thread).
     */
    void beforePerformFiltering();

    /**
     * The rows are about to be published (on the UI thread).
     *
     * @param isQueryOnly true when the rows are the whole answer for the typed query
     */
    void beforePublishResults(List<RetailSearchSuggestionRow> suggestionRows, boolean isQueryOnly);

    /**
     * The rows of the typed text have been published (on the UI thread).
     */
    void afterPublishResults(String constraint, List<RetailSearchSuggestionRow> suggestionRows);
}
