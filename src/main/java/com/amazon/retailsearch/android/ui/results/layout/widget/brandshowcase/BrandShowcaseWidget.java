/*
 * Stores a user interaction listener in a package-private field for its members injector to
 * assign.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class BrandShowcaseWidget {
    @Inject
    UserInteractionListener userInteractionListener;
}
