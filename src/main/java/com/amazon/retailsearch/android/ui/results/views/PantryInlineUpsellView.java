/*
 * Keeps a user interaction listener in a package-private field for its members injector to fill.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class PantryInlineUpsellView {
    @Inject
    UserInteractionListener userInteractionListener;
}
