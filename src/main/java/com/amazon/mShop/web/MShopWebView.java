package com.amazon.mShop.web;

import android.content.Context;

import com.amazon.mShop.mash.plugin.MShopMashPluginManager;
import com.amazon.mobile.mash.MASHWebView;

import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;

/**
 * The web view of the shopping app's web pages: a MASH web view whose plugin calls are counted
 * through the app's metrics service.
 */
public class MShopWebView extends MASHWebView {

    public MShopWebView(Context context) {
        super(context);
    }

    public MShopWebView(Context context, CordovaInterface cordova) {
        super(context, cordova);
    }

    /**
     * Creates the web view of a MASH host.
     */
    public static MShopWebView newInstance(Context context, CordovaInterface cordova) {
        return new MShopWebView(context, cordova);
    }

    @Override
    protected PluginManager createPluginManager(CordovaInterface cordova, CordovaWebView webView,
            List<PluginEntry> pluginEntries) {
        return new MShopMashPluginManager(this, cordova, webView, pluginEntries);
    }
}
