/*
 * Holds a loader context and a search data source as package-private fields, both assigned by its
 * members injector.
 */
package com.amazon.retailsearch.android.ui.results.views.image;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.retailsearch.interaction.SearchDataSource;

import javax.inject.Inject;

public class ImageWrapper {
    @Inject
    LoaderContext loaderContext;

    @Inject
    SearchDataSource searchDataSource;
}
