package com.amazon.retailsearch.interaction;

import android.content.Context;

import javax.inject.Inject;

/**
 * Prefetches the search results that the user is likely to ask for next (suggestions,
 * refinements); built by RetailSearchInternalModule from the graph's Context.
 */
public class PrefetchingManager {

    @Inject
    SearchDataSource searchDataSource;

    private final Context context;

    public PrefetchingManager(final Context context) {
        this.context = context;
    }
}
