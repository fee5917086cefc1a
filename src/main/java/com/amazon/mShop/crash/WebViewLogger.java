package com.amazon.mShop.crash;

import com.amazon.mShop.util.DebugUtil;

/**
 * Writes the URLs that the app's web views load to the log, so that a crash's log shows the page
 * that was loading.
 */
public final class WebViewLogger {

    private static final String TAG = WebViewLogger.class.getSimpleName();

    private WebViewLogger() {
    }

    public static void logURL(String url) {
        DebugUtil.Log.i(TAG, "loadUrl: " + url);
    }
}
