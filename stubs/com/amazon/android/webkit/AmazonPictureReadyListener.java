/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import android.graphics.Bitmap;

/** Receives a picture captured from a web view. */
public interface AmazonPictureReadyListener {
    void onPictureReady(Bitmap picture);
}
