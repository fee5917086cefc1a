/*
 * Maps a search address to a search action on SearchActivity, carrying the URL's q parameter as
 * the standard search query extra.
 */
package com.amazon.windowshop.publicurl;

import android.app.SearchManager;
import android.content.Intent;

import com.amazon.windowshop.grid.SearchActivity;

/**
 * URL processor for search URL
 */
public final class SearchURLProcessor extends PublicURLProcessor {
    private static final String TAG = "SearchURLProcessor";

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_search";
    }

    @Override
    public final Intent[] buildIntent() {
        Intent intent = new Intent(mActivity, SearchActivity.class);
        String query = null;
        // A missing q leaves the query null, which is still put as the extra.
        if (mUri.getQueryParameter("q") != null) {
            query = mUri.getQueryParameter("q");
        }
        intent.putExtra(SearchManager.QUERY, query);
        intent.setAction(Intent.ACTION_SEARCH);

        Intent[] ret = { intent};
        return ret;
    }
}
