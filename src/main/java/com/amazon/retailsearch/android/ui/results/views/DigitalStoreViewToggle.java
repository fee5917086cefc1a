/*
 * Keeps a user preference manager in a package-private field for its members injector to fill.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class DigitalStoreViewToggle {
    @Inject
    UserPreferenceManager userPreferenceManager;
}
