package com.amazon.mShop.history.web;

import com.amazon.mShop.web.MShopWebActivity;

/**
 * An activity to display the history activity inside a WebView
 */
public class WebHistoryActivity extends MShopWebActivity {
    /**
     * Adds no behavior of its own. The constructor only calls the MShopWebActivity one.
     */
    public WebHistoryActivity () {
        super();
    }
}
