/*
 * Keeps a prefetching manager reference, filled by field injection rather than by a constructor.
 */
package com.amazon.retailsearch.android.ui.iss;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import javax.inject.Inject;

public class SearchBoxTextWatcher {

    @Inject
    PrefetchingManager prefetchingManager;
}
