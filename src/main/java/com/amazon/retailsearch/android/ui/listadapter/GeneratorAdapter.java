/*
 * Holds the search data source, which field injection places into the package-visible field.
 */
package com.amazon.retailsearch.android.ui.listadapter;

import com.amazon.retailsearch.interaction.SearchDataSource;

import javax.inject.Inject;

public class GeneratorAdapter {
    @Inject
    SearchDataSource searchDataSource;
}
