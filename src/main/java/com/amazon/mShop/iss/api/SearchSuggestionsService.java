package com.amazon.mShop.iss.api;

import android.content.Context;
import android.view.ViewStub;

import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.ISSListView;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.iss.api.listeners.ISSFilterListener;

/**
 * Use this interface for all interactions with inline search suggestions.
 */
public interface SearchSuggestionsService {

    /**
     * This method inflates the inline search suggestions view
     * @param view the view stub that will be inflated as an ISSListView
     * @return the inflated ISSListView
     */

    ISSListView inflateSearchSuggestionsView(final ViewStub view);

    /**
     * Returns a new ISSListViewAdapter with the given ISSHandler and ISSFilterListener.
     * If the handler is not specified, no callbacks will occur to the client.
     * If the filterListener is not specified, no callbacks will occur to the client.
     *
     * @param context an android context
     * @param issContext which carries submetadata regarding the search suggestions that will appear
     * @param issHandler which extends touch down and up callbacks related to a given suggestion
     * @param issFilterListener which extends state communication criteria related to a given list
     * @return a fully constructed instance of ISSListViewAdapter
     */
    ISSListViewAdapter getSearchSuggestionsListAdapter(Context context, ISSContext issContext, ISSHandler issHandler, ISSFilterListener issFilterListener);
}
