/*
 * Bridges the Amazon web storage abstraction onto the platform's shared WebStorage singleton,
 * holding no state of its own. The query methods wrap the caller's AmazonValueCallback in a
 * platform ValueCallback that hands the value on unchanged. Delete and quota calls pass their
 * arguments straight through.
 */
package com.amazon.webview.impl.stock;

import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebStorage;

import java.util.Map;

/**
 * Interface to set and enforce a quota on the Web Storage API.
 */
public class AndroidWebStorage extends AmazonWebStorage {

    @Override
    public void getOrigins(final AmazonValueCallback<Map> callback) {
        // The platform API only accepts its own ValueCallback type, so this adapter relays the
        // origin map to the Amazon callback whenever the platform delivers it.
        ValueCallback<Map> chromiumCallback = new ValueCallback<Map>() {
            @Override
            public void onReceiveValue(Map value) {
                callback.onReceiveValue(value);
            }
        };
        WebStorage.getInstance().getOrigins(chromiumCallback);
    }

    @Override
    public void getUsageForOrigin(String origin, final AmazonValueCallback<Long> callback) {
        // The usage value arrives asynchronously and is passed on as the same boxed Long, so a
        // null from the platform would reach the caller unchanged.
        ValueCallback<Long> chromiumCallback = new ValueCallback<Long>() {
            @Override
            public void onReceiveValue(Long value) {
                callback.onReceiveValue(value);
            }
        };
        WebStorage.getInstance().getUsageForOrigin(origin, chromiumCallback);
    }

    @Override
    public void deleteOrigin(String origin) {
        WebStorage.getInstance().deleteOrigin(origin);
    }

    @Override
    public void deleteAllData() {
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    public void getQuotaForOrigin(String origin, final AmazonValueCallback<Long> callback) {
        ValueCallback<Long> chromiumCallback = new ValueCallback<Long>() {
            @Override
            public void onReceiveValue(Long value) {
                callback.onReceiveValue(value);
            }
        };
        WebStorage.getInstance().getQuotaForOrigin(origin, chromiumCallback);
    }

    @Override
    public void setQuotaForOrigin(String origin, long quota) {
        // The quota is handed to the platform exactly as given, with no range check here.
        WebStorage.getInstance().setQuotaForOrigin(origin, quota);
    }
}
