/*
 * Keeps a platform object in a package-private field that its members injector assigns.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class InlineImpulseViewsController {
    @Inject
    RetailSearchAndroidPlatform platform;
}
