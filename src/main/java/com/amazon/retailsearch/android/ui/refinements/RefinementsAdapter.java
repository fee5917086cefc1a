/*
 * Keeps a user preference manager in a package-visible field filled by injection.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class RefinementsAdapter {
    @Inject
    UserPreferenceManager userPreferenceManager;
}
