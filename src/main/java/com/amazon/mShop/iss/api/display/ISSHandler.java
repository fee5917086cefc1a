package com.amazon.mShop.iss.api.display;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * The search box as its suggestions see it: they read and set its keywords, ask it to filter
 * again, and submit the query of a chosen suggestion through it.
 */
public interface ISSHandler {

    void filter();

    String getSearchBoxKeywords();

    void setSearchBoxKeywords(String keywords);

    void submitQuery(RetailSearchQuery query);

    void suggestionSelected();
}
