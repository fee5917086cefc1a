/*
 * Keeps a platform object in a package-private field for its members injector to assign.
 */
package com.amazon.retailsearch.android.ui.results.views.image;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class ThumbSwitcher {
    @Inject
    RetailSearchAndroidPlatform platform;
}
