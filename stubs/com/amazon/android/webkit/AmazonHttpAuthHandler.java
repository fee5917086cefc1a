/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

/** Answers an HTTP authentication request. */
public interface AmazonHttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void proceed(String username, String password);

    void cancel();
}
