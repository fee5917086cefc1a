/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import android.graphics.Bitmap;

/** Receives the icon of a page. */
public interface AmazonIconListener {
    void onReceivedIcon(String url, Bitmap icon);
}
