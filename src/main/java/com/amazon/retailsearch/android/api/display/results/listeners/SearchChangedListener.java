package com.amazon.retailsearch.android.api.display.results.listeners;

/**
 * Told when the keywords that the results show change.
 */
public interface SearchChangedListener {

    void onKeywordChanged(String keyword);
}
