/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import android.content.Context;

/** Hands out the objects of one web engine. */
public abstract class AmazonWebKitFactory {
    /**
     * @return true when the current process is a render process of the engine rather than the
     *         app itself
     */
    public abstract boolean isRenderProcess(Context context);

    public abstract AmazonCookieManager getCookieManager();

    public abstract AmazonWebStorage getWebStorage();

    public abstract AmazonGeolocationPermissions getGeolocationPermissions();

    public abstract AmazonWebIconDatabase getWebIconDatabase();
}
