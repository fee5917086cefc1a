package com.amazon.mShop.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.skin.SkinConfig;

/**
 * The search bar shown on the home page, below the action bar. It holds a search entry, which it
 * styles with the current skin.
 */
public class HomeSearchBar extends LinearLayout {

    public HomeSearchBar(Context context) {
        super(context);
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the skin's search bar style to the search entry in this bar, if it holds one.
     */
    public void styleSearchBar(SkinConfig skinConfig) {
        final SearchEntry searchEntry = ActionBarHelper.findSearchEntryAfterSearchMigration(this);
        if (searchEntry != null && skinConfig != null) {
            searchEntry.styleSearchBar(getContext(), skinConfig.getSearchBarStyle());
        }
    }
}
