package com.amazon.platform.navigation;

import android.webkit.WebView;

import com.amazon.platform.util.Javascript;

import java.io.IOException;

/**
 * A web view as a navigation host; scripts for the page run in it.
 */
public class WebNavigationHost implements NavigationHost, Javascript.Host {
    private final WebView mWebView;

    public WebNavigationHost(final WebView webView) {
        mWebView = webView;
    }

    @Override
    public Object getMonitor() {
        return mWebView;
    }

    @Override
    public void evaluateJavascript(final Javascript.Builder javascript) throws IOException {
        javascript.evaluate(mWebView);
    }
}
