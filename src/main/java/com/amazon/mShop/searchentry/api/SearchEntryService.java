package com.amazon.mShop.searchentry.api;

import android.content.Context;
import android.view.ViewStub;

import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.searchentry.api.display.SearchEntry;

/**
 * Service for inflating search bar.
 */

public interface SearchEntryService {
    /**
     * Returns a search entry box.
     */
    SearchEntry inflateSearchEntry(Context context);

    /**
     * Inflates a view stub into an action bar search entry.
     *
     * @param searchEntryStub {@link ViewStub} holding the search entry
     * @return {@link ActionBarSearchEntry} inflated instance.
     */
    public ActionBarSearchEntry inflateActionBarSearchEntry(ViewStub searchEntryStub);

    /**
     * @return The default {@link SearchBarStyleProperties} to be applied to the Search Bar if User
     * wants to use it.
     */
    SearchBarStyleProperties getDefaultSearchBarStyleProperties();

    /**
     * @return whether search screens take their search entry view from this service
     */
    boolean isEnabled(Context context);
}
