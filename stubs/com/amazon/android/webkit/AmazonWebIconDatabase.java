/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

/** Icons of visited pages. */
public abstract class AmazonWebIconDatabase {
    public abstract void open(String path);

    public abstract void close();

    public abstract void removeAllIcons();

    public abstract void releaseIconForPageUrl(String url);

    public abstract void requestIconForPageUrl(String url, AmazonIconListener listener);

    public abstract void retainIconForPageUrl(String url);
}
