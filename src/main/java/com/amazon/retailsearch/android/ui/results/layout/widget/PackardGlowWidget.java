/*
 * Holds one package-private SearchDataSource field that Dagger's field injection assigns.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.SearchDataSource;

import javax.inject.Inject;

public class PackardGlowWidget {
    @Inject
    SearchDataSource searchDataSource;
}
