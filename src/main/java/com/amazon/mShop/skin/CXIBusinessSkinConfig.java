/*
 * Adjusts the business skin for the cxi layout by using a plain color as the action bar
 * background. It reuses that background for the search bar container, adds a search_bg text
 * background and sets a business back button.
 */
package com.amazon.mShop.skin;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;

public class CXIBusinessSkinConfig extends BusinessSkinConfig {
    @Override
    public int getActionBarBackground() {
        return R.color.business_bgColor;
    }

    @Override
    public SearchBarStyleProperties getSearchBarStyle() {
        final SearchBarStyleProperties searchBarStyle = super.getSearchBarStyle();
        searchBarStyle.setContainerBackgroundColorId(getSearchBackgroundColor());
        // The value is a color id from getActionBarBackground, not a drawable, so the container
        // and action bar share one solid color.
        searchBarStyle.setContainerBackgroundResourceId(getActionBarBackground());
        searchBarStyle.setSearchBarTextBackroundDrawableId(R.drawable.search_bg);
        return searchBarStyle;
    }

    @Override
    public int getCXISearchScreenBackButtonResId() {
        return R.drawable.ic_business_back;
    }
}
