package com.amazon.mShop.metrics;

import android.content.Context;

import java.util.Map;

/**
 * Ref-marker and timer metrics of the app, a ShopKit service (AppXLogMetricsImpl passes each call to
 * LogMetricsUtil, which implements it too).
 */
public interface AppXLogMetrics {

    void logAppStartMetrics();

    void logRefMarker(String refMarker);

    void logRefMarker(String refMarker, String pageType, boolean startNewNav);

    void logRefMarker(String refMarker, String pageType, boolean startNewNav, Map<String, String> dimensions);

    void logTimerMetric(String metricName, double value);

    void logNavSearchFocusedMetric(Context context);

    void logNavSearchFocusedMetricWithTabs(Context context);

    void logNavTextSearchMetric(Context context);

    void logRefMarkerWithTabs(String refMarker, String pageType, boolean startNewNav);
}
