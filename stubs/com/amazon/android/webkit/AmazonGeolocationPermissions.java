/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import java.util.Set;

/** Geolocation permissions of web origins. */
public abstract class AmazonGeolocationPermissions {
    /** Takes the user's answer for an origin: allow or not, and whether to keep the answer. */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    public abstract void getOrigins(AmazonValueCallback<Set<String>> callback);

    public abstract void allow(String origin);

    public abstract void clear(String origin);

    public abstract void getAllowed(String origin, AmazonValueCallback<Boolean> callback);

    public abstract void clearAll();
}
