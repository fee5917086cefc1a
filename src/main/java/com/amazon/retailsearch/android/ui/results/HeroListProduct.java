/*
 * Holds four collaborators that HeroListProduct_MembersInjector fills in. The fields are
 * package-private so that injector, which is in the same package, can assign them directly.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class HeroListProduct {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    IRetailSearchDataProvider dataProvider;

    @Inject
    UserPreferenceManager userPreferenceManager;

    @Inject
    SearchDataSource searchDataSource;
}
