/*
 * Pauses WebView timers whenever an activity of the application pauses and resumes them when one
 * resumes, by registering a lifecycle listener on the Application once. The listener calls
 * pauseTimers and resumeTimers on one WebView built lazily from the application context. Those
 * calls act on all WebViews in the process, so that instance serves only as a handle.
 */
package com.amazon.mobile.mash.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public final class WebViewSuspensionPolicy {
    private static final Object ESTABLISH_LOCK = new Object();
    private static final String TAG = WebViewSuspensionPolicy.class.getSimpleName();
    /**
     * Guarded by ESTABLISH_LOCK and set only once the listener is actually registered, so later
     * establish calls return early.
     */
    private static boolean sInitialized;

    private WebViewSuspensionPolicy() {}

    public static void establish(final Application application) {
        if (application == null) throw new IllegalArgumentException("application must not be null");
        synchronized (ESTABLISH_LOCK) {
            if (sInitialized) return;
            // registerActivityLifecycleCallbacks exists from ICE_CREAM_SANDWICH on; on older
            // releases nothing is registered and sInitialized stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Log.i(TAG, "Registering timer controller");
                sInitialized = true;
                application.registerActivityLifecycleCallbacks(new WebViewTimerController(application));
            }
        }
    }

    private static final class WebViewTimerController
          implements Application.ActivityLifecycleCallbacks
    {
        private WebViewTimerController(final Context context) {
            mWebViewGetter = new WebViewGetter(context.getApplicationContext());
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            // Runs on every activity pause. When one activity opens another, the pause here is
            // followed by the resume below.
            mWebViewGetter.get().pauseTimers();
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            mWebViewGetter.get().resumeTimers();
        }

        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {}

        @Override
        public void onActivityDestroyed(final Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(final Activity activity,
                                                final Bundle outState) {
        }

        @Override
        public void onActivityStarted(final Activity activity) {}

        @Override
        public void onActivityStopped(final Activity activity) {}

        private WebViewGetter mWebViewGetter;

        private static final class WebViewGetter {
            private final Context mApplicationContext;

            private WebViewGetter(final Context context) {
                mApplicationContext = context;
            }

            private WebView get() {
                // The WebView is created on first use, at the first activity pause or resume, not
                // at registration.
                if (mWebView == null) {
                    mWebView = new WebView(mApplicationContext);
                }
                return mWebView;
            }

            private WebView mWebView;
        }
    }
}
