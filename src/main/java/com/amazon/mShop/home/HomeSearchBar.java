package com.amazon.mShop.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.platform.service.ShopKitProvider;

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

    /**
     * Shows the current search scope's department in the hint of this bar's search entry
     * ("Search in Books"); outside a scope the entry's hint is left as it is.
     */
    public void updateSearchBarHint() {
        final SearchScopeService scopeService = ShopKitProvider.getServiceOrNull(SearchScopeService.class);
        if (scopeService == null || !scopeService.isEnabled()
                || TextUtils.isEmpty(scopeService.getCurrentCategoryName())) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ActionBarSearchEntry) {
                ((ActionBarSearchEntry) child).setHint(getResources().getString(R.string.rs_search_in_department,
                        scopeService.getCurrentCategoryName()));
            }
        }
    }

    /**
     * @return the text field of the search entry in this bar, or null when the bar holds none
     */
    public TextView getSearchInputView() {
        return (TextView) findViewById(R.id.query_entry_autocomplete_text_view);
    }
}
