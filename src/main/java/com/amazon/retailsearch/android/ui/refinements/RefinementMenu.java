/*
 * Holds a search data source that is set by field injection.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.SearchDataSource;

import javax.inject.Inject;

public class RefinementMenu {
    @Inject
    SearchDataSource searchDataSource;
}
