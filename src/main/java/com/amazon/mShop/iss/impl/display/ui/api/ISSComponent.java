package com.amazon.mShop.iss.impl.display.ui.api;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * One section of the suggestions list: it fetches its rows for the typed keywords, shows them, and
 * adds what it knows to a query that the search box submits.
 */
public interface ISSComponent<ISSModel> extends ISSDataSource<ISSModel>, ISSViewAdapter<ISSModel> {

    void processQuery(RetailSearchQuery query);

    String getId();
}
