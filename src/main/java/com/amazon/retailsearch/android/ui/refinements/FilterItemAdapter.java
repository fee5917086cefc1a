/*
 * Carries a single prefetching manager field annotated for injection, and nothing else.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import javax.inject.Inject;

public class FilterItemAdapter {

    @Inject
    PrefetchingManager prefetchingManager;
}
