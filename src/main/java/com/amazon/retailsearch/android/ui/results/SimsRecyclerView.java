/*
 * Holds a platform object that SimsRecyclerView_MembersInjector assigns through the
 * package-private field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class SimsRecyclerView {
    @Inject
    RetailSearchAndroidPlatform platform;
}
