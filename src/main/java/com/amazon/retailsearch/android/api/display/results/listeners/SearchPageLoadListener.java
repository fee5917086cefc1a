package com.amazon.retailsearch.android.api.display.results.listeners;

import android.view.View;

/**
 *
 * Notifies listeners on page load events.
 *
 */
public interface SearchPageLoadListener {
    public void startPage(View view, int index);

    public void endPage(View view);
}
