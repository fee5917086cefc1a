package com.amazon.windowshop.web;

import android.graphics.Bitmap;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.amazon.mShop.android.web.HttpPageBlockBehavior;

/**
 * A mostly plain client implementation that also shows an error for blocked pages.
 */
class BrowserWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // After super, both the current URL and the destination are checked against the block
        // rules.
        super.onPageStarted(view, url, favicon);
        //check if current url or destination is a blocked page and show error message
        if(HttpPageBlockBehavior.shouldBlockPage(view.getUrl(), url)) {
            HttpPageBlockBehavior.showErrorMessage(view);
        }
    }

    // Keep any linked web pages in the same webview
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String urlStr) {
        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        return false;
    }
}
