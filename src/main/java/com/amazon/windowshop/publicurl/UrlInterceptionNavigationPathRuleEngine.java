/*
 * Rule engine used by the interception activity. The inherited engine matches a request to a
 * destination and asks getHandler for that destination's handler. Home, search, browse and detail
 * handlers are wrapped in MetricHandler with a metric name and a ref marker for their destination.
 * Cart, checkout and app store handlers are returned unwrapped.
 */
package com.amazon.windowshop.publicurl;

import android.content.Context;

import com.amazon.mobile.mash.mshop.MShopNavigationPathRuleEngine;
import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.windowshop.mash.urlrules.AppStoreHandler;
import com.amazon.windowshop.mash.urlrules.BrowseHandler;
import com.amazon.windowshop.mash.urlrules.CartHandler;
import com.amazon.windowshop.mash.urlrules.CheckoutHandler;
import com.amazon.windowshop.mash.urlrules.SearchHandler;

/**
 * Navigation engine for intercepted URLs
 */
public class UrlInterceptionNavigationPathRuleEngine extends MShopNavigationPathRuleEngine implements NavigationRequestHandler {

    public UrlInterceptionNavigationPathRuleEngine(Context context) {
        super(context);
    }

    @Override
    protected NavigationRequestHandler getHandler(MShopRuleConfig.UrlDestination dest) {
        NavigationRequestHandler handler = null;

        // A destination with no case here returns null.
        switch (dest) {
        case HOME:
            handler = new MetricHandler(new UrlInterceptionHomeHandler(), "UrlInterception:Home:mShop:AndroidTablet:impression", "msh_at_am_intercept_home");
            break;
        case SEARCH:
            handler = new MetricHandler(new SearchHandler(), "UrlInterception:Search:mShop:AndroidTablet:impression", "msh_at_am_intercept_search");
            break;
        case BROWSE:
            handler = new MetricHandler(new BrowseHandler(), "UrlInterception:Browse:mShop:AndroidTablet:impression", "msh_at_am_intercept_browse");
            break;
        case CART:
            // Cart, checkout and app store skip MetricHandler, so no interception metric or ref
            // marker is recorded here for them.
            handler = new CartHandler();
            break;
        case DETAIL:
            handler = new MetricHandler(new UrlInterceptionDetailHandler(), "UrlInterception:Detail:mShop:AndroidTablet:impression", "msh_at_am_intercept_detail");
            break;
        case CHECKOUT:
            handler = new CheckoutHandler();
            break;
        case APPSTORE:
            handler = new AppStoreHandler();
            break;
        }

        return handler;
    }
}
