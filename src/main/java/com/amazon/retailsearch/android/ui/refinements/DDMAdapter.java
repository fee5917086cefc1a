/*
 * Holds a search data source and a search platform, both package-visible fields filled by field
 * injection.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class DDMAdapter {
    @Inject
    SearchDataSource searchDataSource;

    @Inject
    RetailSearchAndroidPlatform platform;
}
