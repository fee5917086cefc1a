/*
 * Holds a user preference manager and a retail search data provider, both filled through field
 * injection after construction.
 */
package com.amazon.retailsearch.android.ui.resultheader;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class ResultsInfoBar {
    @Inject
    UserPreferenceManager userPreferenceManager;

    @Inject
    IRetailSearchDataProvider dataProvider;
}
