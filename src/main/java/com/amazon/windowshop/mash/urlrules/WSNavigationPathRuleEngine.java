/*
 * Extends the shared navigation rule engine by supplying this app's handler for each URL
 * destination the engine resolves. A new handler instance is created on every lookup. Destinations
 * without a case here get null.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;

import com.amazon.mobile.mash.mshop.MShopNavigationPathRuleEngine;
import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;

/**
 * Windowshop specific implementation of default Mash Navigation Rule engine. This
 * brings in needed changes for windowsop in default Mash Navigation Rule Engine,
 */
public class WSNavigationPathRuleEngine extends MShopNavigationPathRuleEngine implements NavigationRequestHandler {

    public WSNavigationPathRuleEngine(Context context) {
        super(context);
    }

    @Override
    protected NavigationRequestHandler getHandler(MShopRuleConfig.UrlDestination destination) {
        NavigationRequestHandler handler = null;
        switch (destination) {
        case HOME:
            handler = new HomeHandler();
            break;
        case SEARCH:
            handler = new SearchHandler();
            break;
        case BROWSE:
            handler = new BrowseHandler();
            break;
        case CART:
            handler = new CartHandler();
            break;
        case DETAIL:
            handler = new DetailHandler();
            break;
        case CHECKOUT:
            handler = new CheckoutHandler();
            break;
        case APPSTORE:
            handler = new AppStoreHandler();
            break;
        default:
            break;
        }
        return handler;
    }

}
