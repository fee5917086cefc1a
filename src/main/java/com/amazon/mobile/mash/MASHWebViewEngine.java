/*
 * A Cordova system engine whose loadUrl hands every URL to the MASHWebView's letSuperLoadUrl,
 * ignoring clearHistory.
 */
package com.amazon.mobile.mash;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Engine for use with SMASH's {@link com.amazon.mobile.mash.MASHWebView}.
 *
 */
public class MASHWebViewEngine extends SystemWebViewEngine {

    public MASHWebViewEngine(final SystemWebView webView, final CordovaPreferences preferences) {
        super(webView, preferences);
    }

    /**
     * Casts the engine's view, so it must be a MASHWebView.
     */
    @Override
    public void loadUrl(final String url, final boolean clearHistory) {
        ((MASHWebView)webView).letSuperLoadUrl(url);
    }
}
