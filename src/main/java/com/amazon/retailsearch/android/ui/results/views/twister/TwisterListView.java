/*
 * Keeps a UserInteractionListener field, null until TwisterListView_MembersInjector assigns it.
 */
package com.amazon.retailsearch.android.ui.results.views.twister;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class TwisterListView {
    @Inject
    UserInteractionListener userInteractionListener;
}
