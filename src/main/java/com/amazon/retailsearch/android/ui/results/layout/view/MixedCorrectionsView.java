/*
 * Holds a package-private UserInteractionListener and UserPreferenceManager, both assigned by
 * Dagger's field injection.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class MixedCorrectionsView {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    UserPreferenceManager userPreferenceManager;
}
