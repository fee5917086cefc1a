package com.amazon.mshopsearch.search;

import com.amazon.mShop.search.RetailSearchEntryViewListener;
import com.amazon.mShop.search.SearchContext;

/**
 * The search entry fragment's listener: runs submitted queries in its search context.
 */
class SearchEntryViewListener extends RetailSearchEntryViewListener {

    SearchEntryViewListener(final SearchContext searchContext) {
        super(searchContext);
    }
}
