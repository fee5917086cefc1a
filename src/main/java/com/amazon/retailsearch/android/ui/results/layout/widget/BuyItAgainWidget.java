/*
 * Holds a package-private UserInteractionListener and IRetailSearchDataProvider, both assigned by
 * Dagger's field injection.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class BuyItAgainWidget {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    IRetailSearchDataProvider dataProvider;
}
