/*
 * Holds one package-private UserInteractionListener field that Dagger's field injection assigns.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class ErrorView {
    @Inject
    UserInteractionListener userInteractionListener;
}
