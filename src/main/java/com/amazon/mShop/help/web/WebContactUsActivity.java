package com.amazon.mShop.help.web;

import com.amazon.mShop.web.MShopWebActivity;

/**
 * An activity to display the Contact Us page inside a WebView
 */
public class WebContactUsActivity extends MShopWebActivity {
    
    /**
     * Adds no behavior of its own. The constructor only calls the MShopWebActivity one.
     */
    public WebContactUsActivity () {
        super();
    }

}
