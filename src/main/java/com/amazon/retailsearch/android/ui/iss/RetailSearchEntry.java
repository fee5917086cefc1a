/*
 * Holds a search platform field marked for injection by a Dagger members injector.
 */
package com.amazon.retailsearch.android.ui.iss;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class RetailSearchEntry {
    @Inject
    RetailSearchAndroidPlatform platform;
}
