/*
 * Supplies MASH with mShop's navigation delegates, WebView setup and plugin manager by handing
 * each request to the matching mShop helper. Only the MASH navigation delegate is shared: it is
 * built once when the class loads and every caller gets that same object. The routing delegate and
 * the plugin manager are built fresh on each call. The two WebView setup methods hold no state
 * here and only pass through to the static helpers of MShopWebViewManager.
 */
package com.amazon.mShop.mash;

import android.webkit.WebView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.mash.navigation.MShopMASHNavigationDelegate;
import com.amazon.mShop.mash.navigation.routing.MShopRoutingNavigationDelegate;
import com.amazon.mShop.mash.plugin.MShopMashPluginManager;
import com.amazon.mShop.mash.webview.MShopWebViewManager;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHPluginManager;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.platform.service.ShopKitProvider;

import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;

/**
 * The Android service implementation of {@link MShopMASHService} that provides the mShop
 * navigation delegates, WebView settings and cookies, and the MASH plugin manager.
 */
public class MShopMASHServiceImpl implements MShopMASHService {

    // Single instance of the navigation delegate
    private static final MShopMASHNavigationDelegate NAV_DELEGATE_SINGLETON =
            new MShopMASHNavigationDelegate();

    @Override
    public MASHNavigationDelegate getMASHNavigationDelegate() {
        // Every caller shares this one instance, so any state it holds is shared across all MASH
        // WebViews.
        return NAV_DELEGATE_SINGLETON;
    }

    @Override
    public NavigationDelegate getRoutingNavigationDelegate() {
        // A new routing delegate per call, unlike the shared MASH delegate above.
        return new MShopRoutingNavigationDelegate();
    }

    @Override
    public void setWebViewSettings(final WebView webView) {
        // Applies the mShop global settings to the given WebView; callers pass each WebView they
        // want configured.
        MShopWebViewManager.initializeGlobalWebSettings(webView);
    }

    @Override
    public void setWebViewCookies() {
        // Cookies are set up against the application context taken from the ShopKit
        // ContextService, not against any single WebView, so this takes no argument.
        MShopWebViewManager.initializeWebViewCookies(ShopKitProvider.getService(ContextService.class).getAppContext());
    }

    @Override
    public MASHPluginManager getMashPluginManager(final MASHWebView mashWebView,
                                                  final CordovaInterface cordova,
                                                  final CordovaWebView webView,
                                                  final List<PluginEntry> pluginEntries) {
        // A new manager per call, bound to this WebView pair and the given plugin entries; nothing
        // is cached between calls.
        return new MShopMashPluginManager(mashWebView, cordova, webView, pluginEntries);
    }
}
