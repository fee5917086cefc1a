/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import java.util.Map;

/** Web Storage usage and quotas of web origins. */
public abstract class AmazonWebStorage {
    public abstract void getOrigins(AmazonValueCallback<Map> callback);

    public abstract void getUsageForOrigin(String origin, AmazonValueCallback<Long> callback);

    public abstract void deleteOrigin(String origin);

    public abstract void deleteAllData();

    public abstract void getQuotaForOrigin(String origin, AmazonValueCallback<Long> callback);

    public abstract void setQuotaForOrigin(String origin, long quota);
}
