package com.amazon.windowshop.web;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.metrics.Dcm;
import com.amazon.windowshop.metrics.Event;
import com.amazon.windowshop.prewarm.Pie;
import com.amazon.windowshop.prewarm.Stopwatch;
import com.amazon.windowshop.widget.progress.ProgressBarManager;

import java.util.Scanner;

/**
 * Keeps track of progress on a page load. Gets updates from js, ui events, and
 * connection state and manages spinner and stopwatch state.
 *
 */
public class WebProgressManager {
    private WebFragment mFragment;
    private WebView mWebView;
    private Stopwatch mStopwatch;
    private String mUrl;
    private boolean mCanScrollVertically;
    private boolean mIsAuiReady;
    private boolean mNavTimingDone;

    private static String sAuiRegisterJs;

    /**
     * Creates a progress manager for the given fragment.
     */
    public WebProgressManager(WebFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Starts the progress tracker. Should be called every time
     * WebViewClient.onPageStarted() is called.
     */
    public void start(WebView webView, String url) {
        // Only one load is tracked at a time; a new start ends the previous spinner first.
        if (mWebView != null) {
            cancel();
        }

        // A null URL leaves the manager idle, since the call above already cleared any earlier
        // load.
        if (url != null) {
            mUrl = url;
            mWebView = webView;
            mCanScrollVertically = false;
            mIsAuiReady = false;
            mNavTimingDone = false;
            ProgressBarManager.start(mFragment.getFragmentManager());

            // Only the first load after a launch can pick up a stopwatch from the activity intent;
            // later loads get a new Stopwatch.
            Intent previousIntent = mFragment.getActivity().getIntent();
            mStopwatch = previousIntent.getParcelableExtra(Pie.EXTRA_STOPWATCH);
            if (mStopwatch != null) {
                // Consume the stopwatch extra so it is used only once.
                previousIntent.removeExtra(Pie.EXTRA_STOPWATCH);
                mFragment.getActivity().setIntent(previousIntent);
            } else {
                // No stopwatch was passed in, create one.
                mStopwatch = new Stopwatch(null);
            }

            // page intent begin
            updateStopwatch("pi");
            // Handles a page that is already complete or already scrollable without waiting for
            // the next progress callback.
            update();
        }
    }

    /**
     * Updates the stopwatch & checks the status of the spinner. Should be called
     * when WebChromeClient.onProgressChanged() is called.
     */
    public void update() {
        // A null mWebView means idle; late chrome updates and JS callbacks after end or cancel do
        // nothing.
        if (mWebView != null) {
            if (mStopwatch.get("af") != null) {
                ProgressBarManager.end(mFragment.getFragmentManager());
            }
            if (mWebView.getProgress() == 100) {
                end();
            } else {
                // canScrollVertically(1) is true once content extends below the viewport, taken
                // here as the first screen being filled.
                if (!mCanScrollVertically && mWebView.canScrollVertically(1)) {
                    // after first
                    updateStopwatch("af");
                    mCanScrollVertically = true;
                }
                if (!mIsAuiReady) {
                    registerAui();
                }
                // Injected on every update until "fl" is recorded; the typeof guard avoids a
                // script error on pages where the bridge is absent.
                if (!mNavTimingDone) {
                    mWebView.loadUrl("javascript:if (typeof webclient_progress !== 'undefined' && webclient_progress !== null)"
                                + "{webclient_progress.navTimingUpdate(performance.timing.responseStart, performance.timing.domInteractive);}");
                }
            }
        }
    }

    private void end() {
        if (mWebView != null) {
            // When getUrl() no longer matches the URL given to start, the load is cancelled and
            // its metrics are not logged.
            if (!mUrl.equals(mWebView.getUrl())) {
                // cancel loading if URL has changed
                cancel();
            } else {
                if (mStopwatch.get("af") == null) {
                    updateStopwatch("af");
                    ProgressBarManager.end(mFragment.getFragmentManager());
                }
                logMetrics();
                mWebView = null;
            }
        }
    }

    /**
     * Cancels the spinner. Should be called if onReceivedError() is called or
     * WebViewClient.onPageStarted() gets called mid-progress.
     */
    public void cancel() {
        if (mWebView != null) {
            ProgressBarManager.end(mFragment.getFragmentManager());
            mWebView = null;
        }
    }

    /**
     * Updates stopwatch with a 'key'/'millis=current time' pair. An "af" entry
     * also records "fl" if that is still missing.
     * @param key "pi", "fl" or "af"
     */
    private void updateStopwatch(String key) {
        // "fl" also stops the timing polls. Recording "af" fills in a missing "fl" first, so
        // entries always appear in the order pi, fl, af.
        if ("fl".equals(key)) {
            mNavTimingDone = true;
        } else if ("af".equals(key)) {
            if (mStopwatch.get("fl") == null) {
                updateStopwatch("fl");
            }
        }
        mStopwatch.put(key);
    }

    private void navTimingUpdate(long responseStart, long domInteractive) {
        if (mWebView != null && mUrl.equals(mWebView.getUrl())) {
            // domInteractive stays 0 until reached, so with responseStart 1000 and domInteractive
            // 0 the page counts as visible only once progress passes 50.
            if (!mNavTimingDone &&
                    (domInteractive >= responseStart ||
                        mWebView.getProgress() > 50)) {
                if (mFragment.getSubscriber() != null) {
                    mFragment.getSubscriber().onPageVisible();
                }
                mNavTimingDone = true;
                updateStopwatch("fl");
            }
        }
    }

    private void auiUpdate(String status) {
        if (mWebView != null) {
            // "p" only stops reinjection of the listener script; "cf" and "af" both record "af".
            if ("p".equals(status)) {
                mIsAuiReady = true;
            } else if ("cf".equals(status) || "af".equals(status)) {
                updateStopwatch("af");
            }
        }
    }

    /**
     * The script is read once per process and kept in a static. Lines are joined without newlines,
     * so the resource must not depend on line breaks, for example // comments.
     */
    private void registerAui() {
        // Load the listener script from resources once and inject it into the page
        if (sAuiRegisterJs == null) {
            final Scanner s = new Scanner(mFragment.getResources().openRawResource(R.raw.aui_progress_listeners));
            StringBuilder builder = new StringBuilder();
            while (s.hasNextLine()) {
                builder.append(s.nextLine());
            }
            s.close();
            sAuiRegisterJs = "javascript:" + builder.toString();
        }
        mWebView.loadUrl(sAuiRegisterJs);
    }

    private void logMetrics() {
        // Metrics are only logged for stopwatches that have a name.
        if (!TextUtils.isEmpty(mStopwatch.getName())) {
            Event event = Dcm.createEvent(mStopwatch.getName());
            for (Stopwatch.Entry entry : mStopwatch.toList()) {
                event.addTimer(entry.key, entry.millis);
            }
            event.record();
        }
    }

    public static class JsProxy {
        private WebProgressManager mImplementation;

        @JavascriptInterface
        public void auiUpdate(final String status) {
            // The implementation is read when the Runnable runs, so a call queued before
            // setImplementation(null) is dropped.
            AndroidPlatform.getInstance().invokeLater(new Runnable() {
                public void run() {
                    if (mImplementation != null) {
                        mImplementation.auiUpdate(status);
                    }
                }
            });
        }

        @JavascriptInterface
        public void navTimingUpdate(
                final long responseStart, final long domInteractive) {
            AndroidPlatform.getInstance().invokeLater(new Runnable() {
                public void run() {
                    if (mImplementation != null) {
                        mImplementation.navTimingUpdate(
                                responseStart, domInteractive);
                    }
                }
            });
        }

        public void setImplementation(
                WebProgressManager implementation) {
            mImplementation = implementation;
        }
    }
}
