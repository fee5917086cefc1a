/*
 * Holds a UserInteractionListener that stays null until its member injector assigns it.
 */
package com.amazon.retailsearch.android.ui.results.views.messaging;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class NewerVersionAvailable {
    @Inject
    UserInteractionListener userInteractionListener;
}
