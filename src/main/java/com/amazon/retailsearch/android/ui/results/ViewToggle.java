/*
 * Holds a user-preference manager that ViewToggle_MembersInjector writes into the package-private
 * field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class ViewToggle {
    @Inject
    UserPreferenceManager userPreferenceManager;
}
