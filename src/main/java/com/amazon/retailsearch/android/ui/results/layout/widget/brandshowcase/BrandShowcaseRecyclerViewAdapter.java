/*
 * Carries a user interaction listener and a user preference manager as package-private fields,
 * both filled by its members injector after construction.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class BrandShowcaseRecyclerViewAdapter {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    UserPreferenceManager userPreferenceManager;
}
