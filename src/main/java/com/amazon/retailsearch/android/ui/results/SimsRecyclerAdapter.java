/*
 * Holds an interaction listener that SimsRecyclerAdapter_MembersInjector writes into its
 * package-private field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class SimsRecyclerAdapter {
    @Inject
    UserInteractionListener userInteractionListener;
}
