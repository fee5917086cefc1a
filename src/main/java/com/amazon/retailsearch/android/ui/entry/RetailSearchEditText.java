/*
 * Holds a search platform object that Dagger injects into its field.
 */
package com.amazon.retailsearch.android.ui.entry;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class RetailSearchEditText {
    @Inject
    RetailSearchAndroidPlatform platform;
}
