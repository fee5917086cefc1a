package com.amazon.mShop.help.web;

import com.amazon.mShop.web.MShopWebActivity;

/**
 * An activity to display the Amazon instant video help pages inside a WebView
 */
public class WebAIVHelpActivity extends MShopWebActivity{

    /**
     * Adds no behavior of its own. The constructor only calls the MShopWebActivity one.
     */
    public WebAIVHelpActivity () {
        super();
    }
}
