package com.amazon.retailsearch.android.ui.results.layout;

/**
 * Told when a search fails.
 */
public interface SearchErrorListener {
    void onErrorOccurred(Exception error);
}
