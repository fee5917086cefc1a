/*
 * Holds the search platform in a package-visible field marked for field injection.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class RefinementsListView {
    @Inject
    RetailSearchAndroidPlatform platform;
}
