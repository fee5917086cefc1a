/*
 * Holds a search data source and a user interaction listener, which a members injector writes into
 * its package-visible fields.
 */
package com.amazon.retailsearch.android.ui.resultheader;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class ResultsInfoBarContentListener {
    @Inject
    SearchDataSource searchDataSource;

    @Inject
    UserInteractionListener userInteractionListener;
}
