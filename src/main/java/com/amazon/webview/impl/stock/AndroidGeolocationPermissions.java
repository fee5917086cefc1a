/*
 * Adapts the AmazonGeolocationPermissions API onto the platform's shared GeolocationPermissions
 * instance, fetched afresh on every call. The allow, clear and clearAll methods forward straight
 * through. The two queries wrap the caller's AmazonValueCallback in a platform ValueCallback that
 * relays the result unchanged.
 */
package com.amazon.webview.impl.stock;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.android.webkit.AmazonValueCallback;

import java.util.Set;

/**
 * Implementation of {@link com.amazon.android.webkit.AmazonGeolocationPermissions} 
 * that delegates to the stock {@link android.webkit.GeolocationPermissions} instance.
 *
 */
public class AndroidGeolocationPermissions extends AmazonGeolocationPermissions {
    @Override
    public void getOrigins(final AmazonValueCallback<Set<String>> amazonValueCallback) {
        // With a null callback the platform is never queried, since no one would receive the
        // answer.
        if (amazonValueCallback != null) {
            // The origin set arrives later through this wrapper rather than as a return value.
            GeolocationPermissions.getInstance().getOrigins(new ValueCallback<Set<String>>(){
                @Override
                public final void onReceiveValue(Set<String> origins) {
                    amazonValueCallback.onReceiveValue(origins);
                }
            });
        }
    }

    @Override
    public void allow(String origin) {
        GeolocationPermissions.getInstance().allow(origin);
    }

    @Override
    public void clear(String origin) {
        GeolocationPermissions.getInstance().clear(origin);
    }

    @Override
    public void getAllowed(String origin, final AmazonValueCallback<Boolean> amazonValueCallback) {
        // This uses the same null guard as getOrigins: no callback means no platform query.
        if (amazonValueCallback != null) {
            GeolocationPermissions.getInstance().getAllowed(origin, new ValueCallback<Boolean>(){
                @Override
                public final void onReceiveValue(Boolean allow) {
                    // The boxed Boolean is handed on as received, without unboxing.
                    amazonValueCallback.onReceiveValue(allow);
                }
            });
        }
    }

    @Override
    public void clearAll() {
        GeolocationPermissions.getInstance().clearAll();
    }
}
