package com.amazon.mShop.chrome.searchbar;

import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;

/**
 * Attributes of a configurable search bar: its own, and those of the search box inside it.
 */
public class SearchBarAttrs extends WidgetAttributes {
    private WidgetAttributes searchBoxAttrs;

    public SearchBarAttrs(ChromeRDCItem chromeRDCItem) {
        super(chromeRDCItem);
    }

    public WidgetAttributes getSearchBoxAttrs() {
        return searchBoxAttrs;
    }

    public void setSearchBoxAttrs(WidgetAttributes searchBoxAttrs) {
        this.searchBoxAttrs = searchBoxAttrs;
    }
}
