/*
 * Holds three injected collaborators in package-visible fields that the injector writes: a search
 * data source, the search platform and a retail search data provider.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class SortListView {
    @Inject
    SearchDataSource searchDataSource;

    @Inject
    RetailSearchAndroidPlatform platform;

    @Inject
    IRetailSearchDataProvider dataProvider;
}
