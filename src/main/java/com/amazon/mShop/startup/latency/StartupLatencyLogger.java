package com.amazon.mShop.startup.latency;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.amazon.mShop.latency.ClockProvider;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.LatencyEventLogger;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SigninPromptActivity;
import com.amazon.mShop.startup.AppStartTimeline;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.web.MShopWebView;

/**
 * App startup logger.
 *
 * A singleton for holding onto shared state. The
 * logger reports its data only once, when logging stops.
 */
public class StartupLatencyLogger extends LatencyEventLogger implements
        com.amazon.mShop.latency.StartupLatencyLogger, StartupLatencyLoggerExtend {
    /**
     * Uses SystemClock.elapsedRealtime, so times are unaffected by wall-clock changes and include
     * deep sleep.
     */
    private static final StartupLatencyLogger INSTANCE = new StartupLatencyLogger(new StartupLatencyClock());

    // Events logged after logging has stopped are ignored.
    private boolean mStarted = true;
    private boolean mSignInPromptShown;
    /**
     * While true, stopLogging does nothing. It is cleared only by StopLoggingRunnable, which runs
     * after the JS callback or the timeout.
     */
    private boolean mJsRunning;
    /**
     * When set, the reported activity gets the "timeout_" prefix.
     */
    private boolean mWasTimeout;

    private String mUserAgent;
    private String mPathOrPageType;
    private String mRequestId;


    private StartupLatencyLogger(ClockProvider clockProvider) {
        super(clockProvider);
    }

    /**
     * Get an instance of the app startup logger.
     *
     * @return Startup latency logger
     */
    public static StartupLatencyLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void setSignInPromptShown(boolean signInPromptShown) {
        mSignInPromptShown = signInPromptShown;
    }

    /**
     * Log the start of an event.
     *
     * @param eventId Event identifier
     * @return Event instance
     */
    @Override
    public LatencyEvent start(String eventId) {
        if (mStarted) {
            return super.start(eventId);
        } else {
            // Callers always get a non-null event, even after logging has stopped.
            return LatencyEvent.NO_OP_EVENT;
        }
    }

    /**
     * Logs the end of an event.
     *
     * @param eventId Event identifier
     */
    @Override
    public void end(String eventId) {
        if (mStarted) {
            super.end(eventId);
        }
    }

    /**
     * Marks an event and logs the end time.
     *
     * @param eventId Event identifier
     */
    @Override
    public void mark(String eventId) {
        mark(eventId, false);
    }

    /**
     * Marks an event and logs the end time.
     *
     * @param eventId                 Event identifier
     * @param readyForUserInteraction Whether user can interact yet
     */
    @Override
    public void mark(String eventId, boolean readyForUserInteraction) {
        if (mStarted) {
            super.mark(eventId, readyForUserInteraction);

            if (readyForUserInteraction) {
                AppStartTimeline.fireReadyForUserInteraction();
            }
        }
    }

    /**
     * Marks an event and logs the end time based on an arbitrary start time.
     *
     * @param eventId                 Event identifier
     * @param start                   Arbitrary start time
     * @param readyForUserInteraction Whether user can interact yet
     */
    @Override
    public void markWithStartTime(String eventId, long start, boolean readyForUserInteraction) {
        if (mStarted) {
            super.markWithStartTime(eventId, start, readyForUserInteraction);

            if (readyForUserInteraction) {
                AppStartTimeline.fireReadyForUserInteraction();
            }
        }
    }

    /**
     * requestId is kept even for a null view. With a null view, nothing here stops logging.
     */
    @Override
    public void setPageLoadValues(MShopWebView view, String pageTypeOrPath, String requestId) {
        // Set the first request values.
        mRequestId = requestId;

        if (view != null) {
            mUserAgent = view.getOriginalUserAgent();

            // Get the page type or path, so we can differentiate events.
            String url = pageTypeOrPath;
            // A destroyed view is never asked for its URL.
            if (url == null && ! view.isDestroyed()) {
                url = view.getUrl();
            }

            // A null URL passes this check and yields a null page type. A non-https URL records
            // nothing and does not stop logging.
            if (url == null || url.startsWith("https")) {  // Only secure URLs are tracked.
                mPathOrPageType = getPageTypeOrPath(url);

                // Try to get the first byte marker from JS
                if (!view.isDestroyed()) {
                    // Set before the script is injected, so a ready-for-interaction stop in
                    // between cannot dump before the first-byte marker arrives.
                    setJsRunning(true);
                    view.loadUrl("javascript:if (typeof webclient_fbtracker!== 'undefined' && webclient_fbtracker!== null) {" +
                            // Only report the first byte marker when the page defines ue_t0.
                            "if (window.ue_t0 !== undefined && window.ue_t0 !== null) {" +
                            "webclient_fbtracker.setFirstByteMarker(window.ue_t0);" +
                            "}}");

                    // If the JS never gets executed, stop waiting after a timeout
                    // and report data anyway.
                    Platform.Factory.getInstance().invokeLater(new StopLoggingRunnable(), 2000);
                } else {
                    // With no JS to wait for, data is dumped now unless a JS wait is already
                    // pending.
                    stopLogging();
                }
            }
        }
    }

    @Override
    public void setWasTimeout() {
        mWasTimeout = true;
    }

    private void setJsRunning(boolean jsRunning) {
        mJsRunning = jsRunning;
    }

    final private void stopLogging() {
        // mStarted makes the dump happen at most once. When both the JS callback and the timeout
        // post a stop, the later one does nothing.
        if (mStarted && ! mJsRunning) {
            mStarted = false;

            dump(new StartupLatencyReporter(getDisplayedActivity(),
                    mPathOrPageType,
                    mUserAgent,
                    mRequestId));
        }
    }

    private String getDisplayedActivity() {
        String displayedActivity;
        if (mSignInPromptShown) {
            displayedActivity = SigninPromptActivity.class.getSimpleName();
        } else {
            displayedActivity = AppStartTimeline.getDisplayedActivity();
        }

        // For example, "SigninPromptActivity" becomes "timeout_SigninPromptActivity". A shown
        // sign-in prompt takes precedence over the timeline's activity.
        if (mWasTimeout) {
            displayedActivity = "timeout_" + displayedActivity;
        }

        return displayedActivity;
    }

    private static String getPageTypeOrPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);

        String pageType = PageTypeHelper.getPageType(uri);
        // For example, a URL with no known page type reports its path, such as "/gp/cart".
        if (pageType == null || "Other".equals(pageType)) {
            return uri.getPath();
        } else {
            return pageType;
        }
    }

    public void addFirstByteTracker(MShopWebView view) {
        if (mStarted) {
            if (view != null && !view.isDestroyed()) {
                // The interface name must match "webclient_fbtracker" in the script injected by
                // setPageLoadValues, or the marker is never reported.
                view.addJavascriptInterface(new FirstByteTracker(), "webclient_fbtracker");
            }
        }
    }

    private static class FirstByteTracker {
        /**
         * JavascriptInterface methods run on a WebView background thread, so marking and stopping
         * are posted rather than run here.
         */
        @JavascriptInterface
        public void setFirstByteMarker(final long firstByteMillis) {
            Platform.Factory.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    // A non-positive marker is ignored, but logging still stops.
                    if (firstByteMillis > 0) {
                        StartupLatencyLogger.getInstance().markWithStartTime("firstByte", firstByteMillis, true);
                    }
                    // The JS has returned, so logging can stop.
                    new StopLoggingRunnable().run();
                }
            });
        }
    }

    private static final class StartupLatencyClock implements ClockProvider {
        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }

    public static final class AppStartupEventHandler extends AppStartupListener {
        @Override
        public void onReadyForUserInteraction() {
            // If the JS is still pending, this stop does nothing and the later StopLoggingRunnable
            // dumps instead.
            StartupLatencyLogger.getInstance().stopLogging();
        }
    }

    private static final class StopLoggingRunnable implements Runnable {
        @Override
        public void run() {
            // The flag is cleared first so that stopLogging can proceed.
            StartupLatencyLogger.getInstance().setJsRunning(false);
            StartupLatencyLogger.getInstance().stopLogging();
        }
    }

}
