package com.amazon.mShop.search;

import android.content.Intent;

import com.amazon.mShop.searchentry.api.listeners.SearchEntryListener;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Runs the queries that a search entry submits in its search context: the query becomes a search
 * intent (its keywords, department, search URL and the query itself) that the context searches
 * with.
 */
public class RetailSearchEntryViewListener implements SearchEntryListener {

    private final SearchContext searchContext;

    public RetailSearchEntryViewListener(final SearchContext searchContext) {
        this.searchContext = searchContext;
    }

    @Override
    public void onQuerySubmit(final RetailSearchQuery query) {
        if (query == null || searchContext.getActivity() == null) {
            return;
        }
        final SearchIntentBuilder builder = new SearchIntentBuilder(searchContext.getActivity());
        builder.query(query.getKeywords())
                .searchMethod(query.getSearchMethod())
                .refTag(query.getRefTag())
                .clickStreamOrigin(searchContext.getClickStreamOrigin())
                .rsQuery(query);
        final Intent intent = builder.build();
        searchContext.doSearch(intent);
    }
}
