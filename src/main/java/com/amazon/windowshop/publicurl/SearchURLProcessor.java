package com.amazon.windowshop.publicurl;

import android.app.SearchManager;
import android.content.Intent;
import android.util.Log;

import com.amazon.windowshop.grid.SearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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
        if (mUri.getQueryParameter("q") != null) {
            try {
                query = URLDecoder.decode(mUri.getQueryParameter("q"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException");
            }
        }
        intent.putExtra(SearchManager.QUERY, query);
        intent.setAction(Intent.ACTION_SEARCH);

        Intent[] ret = { intent};
        return ret;
    }
}
