/*
 * Keeps a user interaction listener and a retail search data provider in fields set by field
 * injection.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class ConsumableGalleryProduct {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    IRetailSearchDataProvider dataProvider;
}
