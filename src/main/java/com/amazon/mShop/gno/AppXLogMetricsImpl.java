/*
 * Implements AppXLogMetrics by forwarding each call unchanged to the LogMetricsUtil instance
 * returned by LogMetricsUtil.getInstance(), which is fetched again on every call. The class keeps
 * no state of its own, and all arguments pass through as given, including null ones. The
 * logRefMarker overloads differ only in which LogMetricsUtil overload they reach, and the
 * "WithTabs" methods route to LogMetricsUtil's matching tab variants.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.metrics.AppXLogMetrics;

import java.util.Map;

public class AppXLogMetricsImpl implements AppXLogMetrics {
    @Override
    public void logAppStartMetrics() {
        LogMetricsUtil.getInstance().logAppStartMetrics();
    }

    @Override
    public void logRefMarker(String refMarker) {
        LogMetricsUtil.getInstance().logRefMarker(refMarker);
    }

    @Override
    public void logRefMarker(String refMarker, String pageType, boolean startNewNav) {
        LogMetricsUtil.getInstance().logRefMarker(refMarker, pageType, startNewNav);
    }

    @Override
    public void logRefMarker(String refMarker, String pageType, boolean startNewNav, Map<String, String> dimensions) {
        LogMetricsUtil.getInstance().logRefMarker(refMarker, pageType, startNewNav, dimensions);
    }

    @Override
    public void logTimerMetric(String metricName, double value) {
        LogMetricsUtil.getInstance().logTimerMetric(metricName, value);
    }

    @Override
    public void logNavSearchFocusedMetric(Context context) {
        LogMetricsUtil.getInstance().logNavSearchFocusedMetric(context);
    }

    @Override
    public void logNavSearchFocusedMetricWithTabs(Context context) {
        LogMetricsUtil.getInstance().logNavSearchFocusedMetricWithTabs(context);
    }

    @Override
    public void logNavTextSearchMetric(Context context) {
        LogMetricsUtil.getInstance().logNavTextSearchMetric(context);
    }

    @Override
    public void logRefMarkerWithTabs(String refMarker, String pageType, boolean startNewNav) {
        // Takes the same arguments as the three-argument logRefMarker but reaches LogMetricsUtil's
        // logRefMarkerWithTabs instead.
        LogMetricsUtil.getInstance().logRefMarkerWithTabs(refMarker, pageType, startNewNav);
    }

 }
