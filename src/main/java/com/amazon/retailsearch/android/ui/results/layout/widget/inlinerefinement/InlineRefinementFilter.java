/*
 * Holds a user preference manager and a user interaction listener as package-private fields that
 * its members injector fills after construction.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.inlinerefinement;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class InlineRefinementFilter {
    @Inject
    UserPreferenceManager userPreferenceManager;

    @Inject
    UserInteractionListener userInteractionListener;
}
