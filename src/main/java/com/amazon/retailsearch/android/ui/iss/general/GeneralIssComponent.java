/*
 * Carries one injected prefetching manager field and no methods of its own.
 */
package com.amazon.retailsearch.android.ui.iss.general;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import javax.inject.Inject;

public class GeneralIssComponent {

    @Inject
    PrefetchingManager prefetchingManager;
}
