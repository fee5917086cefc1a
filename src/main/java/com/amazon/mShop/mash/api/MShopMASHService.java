package com.amazon.mShop.mash.api;

import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHPluginManager;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;

import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;

/**
 * Interface used to represent the MASH service that needs to be implemented in the mShop Application
 * layer.
 */
public interface MShopMASHService {
    /**
     * Gives back the implemented MASHNavigationDelegate object
     */
    public MASHNavigationDelegate getMASHNavigationDelegate();

    /**
     * Gives back the implemented RoutingNavigationDelegate object
     */
    public NavigationDelegate getRoutingNavigationDelegate();

    /**
     * Sets the passed in WebView's settings to a set of custom shared settings determined by
     * the implemented service.
     */
    void setWebViewSettings(WebView webView);

    /**
     * Sets the cookies used by the WebView.
     */
    void setWebViewCookies();

    /**
     * Returns the MASHPluginManager used to manage plugin availability for the given MASHWebView.
     */
    public MASHPluginManager getMashPluginManager(MASHWebView mashWebView, CordovaInterface cordovaInterface, CordovaWebView cordovaWebView,
            final List<PluginEntry> plugins);
}
