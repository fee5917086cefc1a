/*
 * Holds a UserInteractionListener that is null until its member injector sets it.
 */
package com.amazon.retailsearch.android.ui.results.views.price;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class ForcedPrime {
    @Inject
    UserInteractionListener userInteractionListener;
}
