/*
 * Keeps a user interaction listener in a package-private field that its members injector sets
 * after construction.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class BusinessPreferredProductsWidget {
    @Inject
    UserInteractionListener userInteractionListener;
}
