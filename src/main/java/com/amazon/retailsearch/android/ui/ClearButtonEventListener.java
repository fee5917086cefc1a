package com.amazon.retailsearch.android.ui;

/**
 * Told when the text of a search box has been cleared with its 'x' button.
 */
public interface ClearButtonEventListener {

    void onTextCleared();
}
