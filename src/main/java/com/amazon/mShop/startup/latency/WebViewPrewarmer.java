/*
 * Creates and immediately destroys a WebView once per process on the main thread, so later web
 * views start faster. The work is timed as a startup-latency event named after the calling
 * activity.
 */
package com.amazon.mShop.startup.latency;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.util.DebugUtil;

/**
 * Prewarms the web view once by creating and destroying a WebView.
 */
public class WebViewPrewarmer {

    private static final String TAG = WebViewPrewarmer.class.getSimpleName();
    private static boolean sDonePrewarm = false;

    public static void prewarm(Activity activity) {
        // WebView must be built on the UI thread. Calling from elsewhere throws instead of
        // returning quietly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Creating WebView in non-UI thread is not allowed!");
        }
        if (sDonePrewarm) {
            return;
        }

        // The flag is set before the WebView is made, so a failed attempt is not retried. Only the
        // main thread reaches this line.
        sDonePrewarm = true;
        // Thread CPU time, not wall time, so time spent blocked is excluded from the logged total.
        long start = SystemClock.currentThreadTimeMillis();
        DebugUtil.Log.v(TAG, "Prewarming web view");

        String activityName = activity.getClass().getSimpleName();
        EventLogger.Event event = StartupLatencyLogger.getInstance().start("prewarmWebView_" + activityName);

        Context context = activity.getApplicationContext();
        // Built from the application context so the throwaway view does not hold on to the
        // activity.
        WebView webView = new WebView(context);
        webView.destroy();

        event.end();

        long totalTime = SystemClock.currentThreadTimeMillis() - start;
        DebugUtil.Log.v(TAG, "Prewarming done in " + totalTime);
    }
}
