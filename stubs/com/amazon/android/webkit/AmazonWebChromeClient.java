/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

/** Receives the browser events of an AmazonWebView; every method does nothing by default. */
public class AmazonWebChromeClient {
    public void onProgressChanged(AmazonWebView view, int newProgress) {
    }

    public void onReceivedTitle(AmazonWebView view, String title) {
    }
}
