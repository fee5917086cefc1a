/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import android.app.Application;
import android.content.Context;

import com.amazon.webview.impl.stock.AndroidGeolocationPermissions;
import com.amazon.webview.impl.stock.AndroidWebIconDatabase;
import com.amazon.webview.impl.stock.AndroidWebStorage;

/** Gives access to the web engine the app runs on: here always the stock Android WebView. */
public final class AmazonWebKitFactories {
    private static final AmazonWebKitFactory DEFAULT_FACTORY = new StockFactory();

    private AmazonWebKitFactories() {
    }

    public static AmazonWebKitFactory getDefaultFactory() {
        return DEFAULT_FACTORY;
    }

    private static final class StockFactory extends AmazonWebKitFactory {
        private final AmazonWebStorage mWebStorage = new AndroidWebStorage();
        private final AmazonGeolocationPermissions mGeolocationPermissions = new AndroidGeolocationPermissions();
        private final AmazonWebIconDatabase mWebIconDatabase = new AndroidWebIconDatabase();

        /** The stock engine renders in processes named after the app with a sandbox suffix. */
        @Override
        public boolean isRenderProcess(Context context) {
            String process = Application.getProcessName();
            return process != null && process.startsWith(context.getPackageName() + ":sandboxed_process");
        }

        @Override
        public AmazonCookieManager getCookieManager() {
            return AmazonCookieManager.getInstance();
        }

        @Override
        public AmazonWebStorage getWebStorage() {
            return mWebStorage;
        }

        @Override
        public AmazonGeolocationPermissions getGeolocationPermissions() {
            return mGeolocationPermissions;
        }

        @Override
        public AmazonWebIconDatabase getWebIconDatabase() {
            return mWebIconDatabase;
        }
    }
}
