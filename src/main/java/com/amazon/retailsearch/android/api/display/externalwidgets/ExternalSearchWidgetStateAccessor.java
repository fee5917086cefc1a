package com.amazon.retailsearch.android.api.display.externalwidgets;

/**
 * What an external widget may read of the search state when it decides whether to show.
 */
public interface ExternalSearchWidgetStateAccessor {

    /**
     * @return the store (search alias) that the current search runs in, or null
     */
    String getStore();
}
