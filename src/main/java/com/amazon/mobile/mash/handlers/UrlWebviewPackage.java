/*
 * Holds a URL and the web view it belongs to. The static get() creates an empty instance, and the
 * chained with-setters fill it in. Each field stays null until its setter is called.
 */
package com.amazon.mobile.mash.handlers;

import android.webkit.WebView;

/**
 * A request of a web view: its URL and the web view.
 */
public class UrlWebviewPackage {
    private String mUrl;
    private WebView mWebview;

    protected UrlWebviewPackage() {
    }

    /**
     * This is the public way to create an instance, since the constructor is protected.
     */
    public static UrlWebviewPackage get() {
        return new UrlWebviewPackage();
    }

    public UrlWebviewPackage withUrl(String url) {
        mUrl = url;
        return this;
    }

    public UrlWebviewPackage withWebview(WebView webview) {
        mWebview = webview;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public WebView getWebview() {
        return mWebview;
    }
}
