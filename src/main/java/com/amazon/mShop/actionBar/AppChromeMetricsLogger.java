package com.amazon.mShop.actionBar;

import android.content.Context;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Responsible for recording interactions in the AppChrome toolbar.
 *
 * This class implements a basic Facade to simplify Metric Logging for AppChrome and reduce
 * coupling with other app layers. All calls are delegated to the AppXLogMetrics service.
 */
public class AppChromeMetricsLogger {
    private AppXLogMetrics appXLogMetrics;

    /**
     * Singleton implementation that gives a single instance of the logger class
     */
    private static class AppChromeMetricsLoggerHolder {
        /**
         * The holder idiom creates the instance on the first getInstance() call. The JVM's class
         * initialization makes that creation thread-safe without locking.
         */
        private static final AppChromeMetricsLogger INSTANCE = new AppChromeMetricsLogger();
    }

    public static AppChromeMetricsLogger getInstance() {
        return AppChromeMetricsLoggerHolder.INSTANCE;
    }

    private AppChromeMetricsLogger() {
        // The service is looked up once, here. Every later call goes to this same AppXLogMetrics
        // instance.
        appXLogMetrics = ShopKitProvider.getService(AppXLogMetrics.class);
    }

    public void logAppStartMetrics() {
        appXLogMetrics.logAppStartMetrics();
    }

    public void logRefMarker(String refMarker) {
        appXLogMetrics.logRefMarker(refMarker);
    }

    public void logRefMarker(String refMarker, String contentType, boolean isAppChrome) {
        appXLogMetrics.logRefMarker(refMarker, contentType, isAppChrome);
    }

    public void logTimerMetric(String timerName, double clickEventDuration) {
        appXLogMetrics.logTimerMetric(timerName, clickEventDuration);
    }

    public void logNavSearchFocusedMetric(Context context) {
        appXLogMetrics.logNavSearchFocusedMetric(context);
    }

    public void logNavTextSearchMetric(Context context) {
        appXLogMetrics.logNavTextSearchMetric(context);
    }

    /*
     * Gets the AmazonActivity content type, or "unknown" for any other context
     */
    public static String getContentTypeFromContext(Context context) {
        // instanceof is false for null, so a null context also yields "unknown".
        if (context instanceof AmazonActivity) {
            return ((AmazonActivity) context).getContentType();
        }
        return "unknown";
    }

    public void logNavSearchFocusedMetricWithTabs(final Context context) {
        appXLogMetrics.logNavSearchFocusedMetricWithTabs(context);
    }

    /**
     * Similar to the {@link #logRefMarker(String, String, boolean)}, issues a ref marker through
     * AppXLogMetrics, using its tab-aware variant.
     * @param refMarker The first segment of a full ref-marker
     * @param contentType The Content Type of the URL being loaded
     * @param isAppChrome Whether URL load was triggered by explicit Appchrome interaction
     */
    public void logRefMarkerWithTabs(String refMarker, String contentType, boolean isAppChrome) {
        appXLogMetrics.logRefMarkerWithTabs(refMarker, contentType, isAppChrome);
    }

}
