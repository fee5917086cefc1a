/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

/** Answers a certificate error: go on loading, or cancel. */
public interface AmazonSslErrorHandler {
    void proceed();

    void cancel();
}
