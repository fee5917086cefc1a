package com.amazon.retailsearch.interaction;

import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

/**
 * The search results' interaction listener, bound by RetailSearchInternalModule.
 */
public class SearchUserInteractionListener implements UserInteractionListener {

    @Inject
    SearchDataSource searchDataSource;

    @Inject
    UserPreferenceManager userPreferenceManager;

    public SearchUserInteractionListener() {
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSearchUserInteractionListener(this);
    }
}
