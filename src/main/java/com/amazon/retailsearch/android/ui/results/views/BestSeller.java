/*
 * Holds a retail search data provider in a package-private field that its members injector
 * assigns.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;

import javax.inject.Inject;

public class BestSeller {
    @Inject
    IRetailSearchDataProvider dataProvider;
}
