/*
 * Warms up WebView by obtaining the CookieManager on an AsyncTask, off the calling thread, and
 * times the work as a startup event. preload only starts the task and returns at once.
 */
package com.amazon.mShop;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;

/**
 * Loads the WebViewFactoryProvider on a background thread.
 */
class WebViewFactoryProviderLoader {

    public static void preload(Context context) {
        new WebViewFactoryProviderLoader.LoaderTask().execute(context);
    }

    private static class LoaderTask extends AsyncTask<Context,Void,Void> {

        @Override
        protected Void doInBackground(Context... params) {
            // Only the first context passed to execute is used.
            preloadByLoadingCookieManager(params[0]);
            return null;
        }
    }

    static void preloadByLoadingCookieManager(Context context) {
        EventLogger.Event startupEvent = StartupLatencyLogger.getInstance().start(
                "WebViewFactoryProvider.preload");

        // Before Lollipop, CookieSyncManager.createInstance must be called before CookieManager is
        // used; later releases do not need it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager.getInstance();

        startupEvent.end();
    }
}
