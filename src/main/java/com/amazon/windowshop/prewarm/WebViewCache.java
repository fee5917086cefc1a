/*
 * Keeps at most two offscreen WindowshopWebView instances, keyed by launch URL, so an activity can
 * take a page that has already loaded. put builds the view, lays it out at display size, pauses it
 * and stores it, optionally with a main-looper timer that removes and destroys it after ttl
 * seconds. remove hands the view to the caller and may fire a background impression request. The
 * LruCache destroys evicted or replaced views and cancels their timers; a view taken by remove is
 * not destroyed. Every public instance method requires the main thread.
 */
package com.amazon.windowshop.prewarm;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.KsoPreclickHelper;

import java.io.IOException;
import java.net.HttpURLConnection;

/*
Caches prewarmed web views by launch URL.
 */
public class WebViewCache {

    private static final String TAG = WebViewCache.class.getSimpleName();

    private static WebViewCache sInstance;

    /**
     * The capacity of 2 counts entries: adding a third URL evicts the least recently used one.
     */
    private LruCache<String, Value> mCache;
    private Handler mHandler;

    public WebViewCache() {
        mCache = new LruCache<String, Value>(2) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Value oldValue, Value newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Explicit removal (remove or the ttl runnable) gives evicted false and newValue
                // null, so no destroy happens here. remove hands the view to its caller and the
                // runnable destroys it itself. Replacing a key or calling evictAll destroys the
                // old view.
                if (evicted || newValue != null) {
                    oldValue.webView.destroy();
                }
                // The stale timer must be cancelled, because it removes by URL and would otherwise
                // drop a newer entry stored under the same key.
                if (oldValue.runnable != null) {
                    mHandler.removeCallbacks(oldValue.runnable);
                }
            }
        };
        // Uses the main looper, so ttl runnables touch the cache and web views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static WebViewCache getInstance() {
        // Lazily creates the single instance under the class lock.
        synchronized (WebViewCache.class) {
            if (sInstance == null) {
                sInstance = new WebViewCache();
            }
        }
        return sInstance;
    }

    public void evictAll() {
        checkMainThread();
        mCache.evictAll();
    }

    /**
     * @param url the launch URL of the activity.
     * @return whether we have it in the cache (if true, you probably don't need to show the pie
     * animation.
     */
    public boolean contains(String url) {
        checkMainThread();
        // get also marks the entry as most recently used, which shields it from the next eviction.
        Value value = mCache.get(url);
        return value != null && value.webView != null;
    }

    /**
     * @param url the launch URL of the activity.
     * @return the webView at the specified launch URL.
     */
    public WindowshopWebView remove(String url) {
        checkMainThread();
        Value value = mCache.remove(url);

        WindowshopWebView webView = null;
        if (value != null) {
            // Only entries loaded with the precache header send a separate impression request once
            // claimed.
            if (value.shouldLogUrlLater) {
                logImpression(value.webView.getContext(), url);
            }

            webView = value.webView;
        }

        // Null when the URL is not cached. A returned view belongs to the caller, and the cache
        // will no longer destroy it.
        return webView;
    }

    /**
     * Create a WindowshopWebView for the provided URL and cache it.
     *
     * @param context the context whose application context creates the web view.
     * @param url the launch URL of the activity.
     * @param ttl the time-to-live of the resource in seconds; if less than or equal to zero, it
     *            is not removed after a delay.
     */
    public void put(Context context, String url, int ttl) {
        // The three-argument form defaults to loading with the precache header and logging the
        // impression later.
        put(context, url, ttl, true);
    }

    public void put(Context context, String url, int ttl, boolean shouldLogUrlLater) {
        checkMainThread();
        // Built on the application context, so the cached view does not reference the calling
        // activity.
        WindowshopWebView webView = new WindowshopWebView(context.getApplicationContext());
        webView.setWebViewClient(new WebViewClient());
        if (shouldLogUrlLater) {
            webView.loadUrl(url, KsoPreclickHelper.createPrecacheHeader());
        } else {
            webView.loadUrl(url);
        }
        // lay out at screen size while offscreen
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Laid out at the full display size, e.g. 1080 by 1920, so the page renders as if on
        // screen while offscreen.
        webView.layout(0, 0, size.x, size.y);
        webView.onPause();
        put(url, webView, ttl, shouldLogUrlLater);
    }

    private void put(final String url, WindowshopWebView webView, int ttl, boolean shouldLogUrlLater) {
        Runnable runnable = null;
        // A ttl of zero or less sets no timer, so the entry stays until it is evicted or removed.
        if (ttl > 0) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Value value = mCache.remove(url);
                    if (value != null) {
                        value.webView.destroy();
                    }
                }
            };
            // Seconds are converted to milliseconds, e.g. a ttl of 60 posts the runnable after
            // 60000 ms.
            mHandler.postDelayed(runnable, ttl * 1000);
        }

        Value value = new Value(webView, runnable, shouldLogUrlLater);
        // Putting an existing URL calls entryRemoved with a non-null newValue, which destroys the
        // old view and cancels its timer.
        mCache.put(url, value);
    }

    private void logImpression(Context context, final String url) {
        // Runs the request on a background thread, because network I/O is not allowed on the main
        // thread where remove runs.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = HttpFetcher.getConnection(url);
                    httpURLConnection.setRequestProperty("X-Purpose", "log-impression");
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                } catch (IOException e) {
                    if (AppUtils.isAppDebuggable()) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                } finally {
                    // Runs on both success and IOException, so the connection is always passed to
                    // closeConnection.
                    HttpFetcher.closeConnection(httpURLConnection);
                }
            }
        });
    }

    private void checkMainThread() {
        if (!WSAppUtils.isUIThread()) {
            // Thrown instead of touching the LruCache or web views off the main thread.
            throw new IllegalThreadStateException("This method can only run in the main thread.");
        }
    }

    /**
     * Bundles a cached view with its pending ttl runnable, which may be null, and its
     * impression-logging flag.
     */
    private static class Value {

        public final WindowshopWebView webView;
        public final Runnable runnable;
        public final boolean shouldLogUrlLater;

        public Value(WindowshopWebView webView, Runnable runnable, boolean shouldLogUrlLater) {
            this.webView = webView;
            this.runnable = runnable;
            this.shouldLogUrlLater = shouldLogUrlLater;
        }
    }
}
