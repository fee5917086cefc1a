/*
 * Turns a link URL from a results view into a search on the results display that the shared
 * SearchDataSource holds. The constructor pulls its fields from the retail search component, so
 * that component must exist before a listener is built. A URL that yields no query, or a missing
 * display, is dropped without error.
 */
package com.amazon.retailsearch.interaction;

import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import com.amazon.search.resources.query.RetailSearchQuery;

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

    @Override
    public void submitGeneralQuery(final String url) {
        final RetailSearchQuery query = RetailSearchQuery.fromUrl(url);
        final ResultsDisplay display = searchDataSource.getResultsDisplay();
        // Either null ends the call with no search, for example a link tapped before any results
        // display has been set.
        if (query != null && display != null) {
            display.search(query);
        }
    }
}
