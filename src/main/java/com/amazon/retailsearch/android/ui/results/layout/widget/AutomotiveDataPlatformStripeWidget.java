/*
 * Holds a package-private UserInteractionListener and SearchDataSource, both assigned by Dagger's
 * field injection.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class AutomotiveDataPlatformStripeWidget {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    SearchDataSource searchDataSource;
}
