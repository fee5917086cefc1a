/*
 * Warms a page in a hidden WebView so a later screen can take it over instead of loading the page
 * again. Each intent runs on the IntentService worker thread. onHandleIntent finds the URL, either
 * from an ASIN through a DetailsActivity intent or from the intent itself, and waits for network
 * and account cookie sync. It then posts WebView creation to the main thread and blocks on sMutex
 * for the time to live before posting the release. The static fields hold the one warmed view, its
 * removed ref tag and its ASIN. takeWarmedWebView clears them when it hands the view over, so the
 * pending release finds null and leaves that view alone.
 */
package com.amazon.windowshop.web;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.web.WindowshopWebViewClient;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.metrics.PostMetrics;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.util.CORPFMUtils;

/**
 * <p>Loads a page in a background WebView and keeps it warm for a limited
 * time so that it can be taken over by {@link #takeWarmedWebView(String)}.</p>
 */
public class WebWarmerService extends IntentService
{
    private static final String TAG = WebWarmerService.class.getSimpleName();
    private static final boolean DEBUG = WarmedWebActivity.DEBUG;

    /**
     * The single warmed view shared by all intents; it is set and cleared by runnables posted to
     * the main looper and by takeWarmedWebView.
     */
    private static WindowshopWebView mWarmedWebView;
    /**
     * The ref tag removed from the URL before loading, kept so takeWarmedWebView can remove the
     * same text from the caller's URL and log the tag once.
     */
    private static String mWarmedWebViewRefTag;
    private static String sWarmedAsin;

    /**
     * Bound to the main looper so the worker thread can hand WebView creation and destruction to
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static WindowshopWebView getWarmedWebView() {
        return mWarmedWebView;
    }

    private static void setWarmedWebView(WindowshopWebView warmedWebView) {
        mWarmedWebView = warmedWebView;
    }

    private static String getWarmedWebViewRefTag() {
        return mWarmedWebViewRefTag;
    }

    private static void setWarmedWebViewRefTag(String warmedWebViewRetTag) {
        mWarmedWebViewRefTag = warmedWebViewRetTag;
    }

    public static String getWarmedAsin() {
        return sWarmedAsin;
    }

    private static void setWarmedAsin(String warmedAsin) {
        sWarmedAsin = warmedAsin;
    }

    public static String getWarmedUrl()
    {
        // The original URL is the loaded one, so it never contains the removed "ref=" text.
        return getWarmedWebView() == null ? null : getWarmedWebView().getOriginalUrl();
    }

    /**
     * Returns the warmed WebView or null if the warmed WebView is unusable for the URL.
     */
    public static WindowshopWebView takeWarmedWebView(String url) {
        assertMainThread();
        if (url == null) {
            Log.w(TAG, "takeWarmedWebView called without a URL");
            return null;
        }
        // check for ref parameter and strip it off so that we can match the url we have cached
        String warmedWebViewRefTag = getWarmedWebViewRefTag();
        String strippedUrl = url;
        // Only the literal "ref=tag" text is removed. With tag "xyz", ".../dp/B0/ref=xyz?x=1"
        // becomes ".../dp/B0/?x=1", which matches only because loadWebViewOnMainThread removed the
        // same text before loading.
        if (warmedWebViewRefTag != null) {
            String refParam = "ref=" + warmedWebViewRefTag;
            if (strippedUrl.contains(refParam)) {
                strippedUrl = strippedUrl.replace(refParam, "");
            }
        }

        final WindowshopWebView warmedWebView = getWarmedWebView();
        // On any mismatch the method returns null, and the warmed view stays in place for the
        // worker thread to release later.
        if (warmedWebView != null && strippedUrl.equals(warmedWebView.getOriginalUrl()))
        {
            if (DEBUG) {
                Log.i(TAG, "takeWarmedWebView() returning warmed WebView " + url);
            }
            // Send the ref tag we cached from the URL since the client had it stripped off
            if (warmedWebViewRefTag != null) {
                UrlLogger.logRefTag(warmedWebViewRefTag);
                setWarmedWebViewRefTag(null);
            }
            // Clearing the static reference passes ownership to the caller, so
            // releaseWebViewOnMainThread later finds null and does not destroy a view that is now
            // in use.
            setWarmedWebView(null);
            setWarmedAsin(null);
            return warmedWebView;
        }
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The start time lets the time already spent resolving and waiting be subtracted from the
        // time to live.
        final long webViewWarmerStartTime = SystemClock.elapsedRealtime();
        Profiler.getInstance(this).logStartMetric("WEB_WARMER");
        if (DEBUG) {
            Log.v(TAG, "Received new intent: " + intent);
        }
        logWarmingRequest(intent);
        String url;
        // check for ASIN
        final String asin = FireflyBroadcastReceiver.getAsinFromIntent(intent);
        if (!TextUtils.isEmpty(asin))
        {
            // built DetailsActivity intent, then use the URI from that intent
            if (!CORPFMUtils.isAppCountryEqualToPfmCountry(this)) {
                Log.w(TAG, "App is not in device PFM, unable to prewarm");
                return;
            }
            Intent detailsIntent =
                    DetailsActivity.buildDetailsIntent(
                            getApplicationContext(),
                            asin,
                            "pb_mw");
            url = DetailsActivity.getLaunchUrl(
                    getApplicationContext(), detailsIntent);
        } else {
            url = WarmedWebActivity.getUrlFromIntent(this, intent);
        }
        if (url == null) {
            Log.w(TAG, "started without a URL: " + intent);
            return;
        }

        // These blocking waits are acceptable here because onHandleIntent runs on the worker
        // thread, not on the main thread.
        NetInfo.waitQuietlyForNetworkConnectivity();

        // Sync the account cookies before warming.
        AccountCookieSyncManager.waitForAccountSynchronization();

        // This only posts the load. The worker continues at once, and the ASIN is recorded while
        // creation may still be queued.
        loadWebViewOnMainThread(url);
        if (!TextUtils.isEmpty(asin))
        {
            setWarmedAsin(asin);
        }

        // time to live in ms, one hour by default
        long timeToLive = intent.getLongExtra(
                "com.amazon.shop.web.warmer.ttlms",
                3600000L);
        // Example: with the default 3600000 ms and 5000 ms spent, the wait is 3595000 ms. If the
        // elapsed time reaches the TTL, the wait is skipped and release follows at once.
        final long loadTimeTaken = SystemClock.elapsedRealtime()
                - webViewWarmerStartTime;
        timeToLive -= loadTimeTaken;

        if (timeToLive > 0) {
            // Example: a requested 90000000 ms is above 86400000, so the wait becomes 3600000 ms.
            if (timeToLive > 86400000L)
            {
                // A TTL of more than one day falls back to one hour
                timeToLive = 3600000L;
            }
            if (DEBUG) {
                Log.v(TAG, "attempting to keep WebView warm for "
                        + timeToLive + " ms");
            }
            // The wait can end early through wakeBackgroundThread or an interrupt; either way the
            // release below still runs.
            sleepBackgroundThread(timeToLive);
        }

        // The ASIN is cleared before the release is posted, so getWarmedAsin stops reporting it
        // even while the view still exists.
        setWarmedAsin(null);
        releaseWebViewOnMainThread();
        if (DEBUG) {
            Log.v(TAG, "webViewWarmer done");
        }
    }

    /**
     * WebView has to be created on the main thread.
     * 
     */
    private void loadWebViewOnMainThread(final String url)
    {
        final long startTime = SystemClock.elapsedRealtime();
        runOnMainThread(new Runnable() {
            @Override
            public void run()
            {
                if (DEBUG) {
                    Log.v(TAG, "warming webpage in foreground thread" + url);
                }
                // Created with the application context because the service has no activity to
                // attach the view to.
                final WindowshopWebView webView = new WindowshopWebView(getApplicationContext());
                webView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                final Uri uri = Uri.parse(url);
                // cache the ref tag and strip it before loading the URI
                String refTag = DetailsActivity.getRefFromUri(uri);
                setWarmedWebViewRefTag(refTag);
                String refParam = "ref=" + refTag;
                // The URL without its ref tag becomes the original URL that takeWarmedWebView
                // compares against.
                String finalUrl = url.replace(refParam, "");
                webView.loadUrl(finalUrl);

                // The view is paused right after the load is started, while it is still off
                // screen.
                webView.onPause();

                // The client is set after loadUrl but inside the same main-thread runnable, so it
                // is already in place when onPageFinished is delivered.
                webView.setWebViewClient(new WindowshopWebViewClient(
                        webView.getWrapperCordova(), webView)
                {
                    @Override
                    public void onPageFinished(WebView view, String finishedUrl)
                    {
                        // startTime was taken on the worker thread before posting, so this time
                        // also includes the wait in the main queue.
                        final long loadTime = SystemClock.elapsedRealtime()
                                - startTime;

                        if (WebWarmerService.DEBUG) {
                            final String message = "warmed " + finishedUrl + " time: " + loadTime + "ms";
                            Log.v(WebWarmerService.TAG, message);
                            Toast.makeText(WebWarmerService.this, message, Toast.LENGTH_SHORT).show();
                        }

                        Profiler.getInstance(WebWarmerService.this.getApplicationContext()).logEndMetric("WEB_WARMER");
                        PostMetrics.logMetric("mShop/Webwarm", (int)(loadTime));
                    }
                });

                // set warmed WebView, to be later released
                // by the releaseWebViewOnMainThread()
                final WindowshopWebView previousWebView = getWarmedWebView();
                // Destroys a view from an earlier intent that was never taken, so only one warmed
                // view exists at a time.
                if (previousWebView != null) {
                    previousWebView.destroy();
                }
                setWarmedWebView(webView);
            }
        });
    }

    /**
     * Release the warmed WebView.
     */
    private void releaseWebViewOnMainThread()
    {
        runOnMainThread(new Runnable() {
            @Override
            public void run()
            {
                if (DEBUG) {
                    Log.v(TAG, "releasing WebView in foreground thread");
                }
                final WindowshopWebView warmedWebView = getWarmedWebView();
                if (warmedWebView != null) {
                    warmedWebView.destroy();
                }
                setWarmedWebView(null);
            }
        });
    }

    public WebWarmerService()
    {
        super(TAG);
        if (DEBUG) {
            Log.v(TAG, "new WebWarmerService()");
        }
    }

    /**
     * Simple method for posting a Runnable on the UI thread.
     */
    private void runOnMainThread(final Runnable runnable)
    {
        // post returns false when the main looper is exiting. The runnable then never runs, so the
        // view is neither created nor released, and this is only logged.
        final boolean success = mHandler.post(runnable);
        if (!success) {
            Log.e(TAG, "runOnMainThread failed to post a Runnable");
        }
    }

    /**
     * Block the background thread for the time to live, or until
     * {@link #wakeBackgroundThread()} is called.
     */
    private static void sleepBackgroundThread(final long timeToLive)
    {
        // The mutex is static, so any caller of wakeBackgroundThread reaches the thread waiting
        // here. wait gives up the lock while blocked.
        synchronized (sMutex)
        {
            if (DEBUG) {
                Log.v(TAG, "waiting in background for " + timeToLive + "ms while the WebView warms");
            }
            try
            {
                // timeToLive is always positive here because the caller checks it first, so this
                // never turns into an unbounded wait(0).
                sMutex.wait(timeToLive);
            } catch (InterruptedException e)
            {
                Log.e(TAG, "loadWebView was interrupted while waiting for the WebView warmer", e);
            }
        }
    }

    /**
     * Kick the web view warmer mutex.
     */
    static void wakeBackgroundThread()
    {
        synchronized (sMutex)
        {
            if (DEBUG) {
                Log.v(TAG, "waking the background service thread");
            }
            // notifyAll wakes every thread waiting on sMutex, ending the current warm period
            // early.
            sMutex.notifyAll();
        }
    }

    /**
     * A static initializer, so it is ready before any instance or static method uses it, despite
     * being declared after them.
     */
    private static final Object sMutex = new Object();

    /**
     * Make sure the current thread is the main thread, if the assertion fails
     * then this method will throw a RuntimeException.
     */
    private static void assertMainThread()
    {
        // Only checked in debug builds
        if (DEBUG) {
            // The check runs only when DEBUG is set; otherwise any thread passes.
            if (!Looper.getMainLooper().getThread().equals(Thread.currentThread()))
            {
                throw new RuntimeException("must not be called on a background thread");
            }
        }
    }
    
    private void logWarmingRequest(Intent intent) {
        final String action = intent.getAction();
        // Only these two actions log a ref marker; any other action logs nothing.
        if ("com.amazon.shop.web.warmer".equals(action))
        {
            RefMarkerObserver.logRefMarker("wrm_hg");
        } else if ("com.amazon.mw.action.WARM_EVENT".equals(action)) {
            RefMarkerObserver.logRefMarker("wrm_ff"); // FireFly sent warming request
        }
    }
}
