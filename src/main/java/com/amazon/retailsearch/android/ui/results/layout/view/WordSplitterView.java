/*
 * Holds one package-private UserPreferenceManager field that Dagger's field injection assigns.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class WordSplitterView {
    @Inject
    UserPreferenceManager userPreferenceManager;
}
