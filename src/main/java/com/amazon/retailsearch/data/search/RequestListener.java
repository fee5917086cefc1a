/*
 * Holds the retail search data provider, set by field injection, and nothing else.
 */
package com.amazon.retailsearch.data.search;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;

import javax.inject.Inject;

public class RequestListener {
    @Inject
    IRetailSearchDataProvider dataProvider;
}
