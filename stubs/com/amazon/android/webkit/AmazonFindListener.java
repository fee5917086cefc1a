/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

/** Receives the results of a find-in-page. */
public interface AmazonFindListener {
    void onFindResultReceived(int numberOfMatches, int activeMatchOrdinal, boolean isDoneCounting);
}
