/*
 * Holds a search data source and an interaction listener, package-private so
 * VerticalStackView_MembersInjector can assign them.
 */
package com.amazon.retailsearch.android.ui.results.layout;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class VerticalStackView {
    @Inject
    SearchDataSource searchDataSource;

    @Inject
    UserInteractionListener userInteractionListener;
}
