/*
 * Holds a user preference manager that is set through field injection, not at construction.
 */
package com.amazon.retailsearch.android.ui.promotedfilter;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class PromotedFilterView {
    @Inject
    UserPreferenceManager userPreferenceManager;
}
