/*
 * Holds a SearchDataSource, null until its member injector assigns it.
 */
package com.amazon.retailsearch.android.ui.search;

import com.amazon.retailsearch.interaction.SearchDataSource;

import javax.inject.Inject;

public class ExternalWidgetView {
    @Inject
    SearchDataSource searchDataSource;
}
