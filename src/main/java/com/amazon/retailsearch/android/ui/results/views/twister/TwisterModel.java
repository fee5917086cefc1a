/*
 * Holds an IRetailSearchDataProvider, null until TwisterModel_MembersInjector assigns
 * dataProvider.
 */
package com.amazon.retailsearch.android.ui.results.views.twister;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;

import javax.inject.Inject;

public class TwisterModel {
    @Inject
    IRetailSearchDataProvider dataProvider;
}
