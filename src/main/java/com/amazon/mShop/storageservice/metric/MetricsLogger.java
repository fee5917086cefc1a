/*
 * Sends storage-service metrics through the platform MetricsFactory. The constructor gets the
 * factory and reads the app and OS versions. If any of that throws, logging stays disabled and
 * every record call does nothing. Each record call builds a new event under a fixed program name,
 * named "<featureId>/<appType>" and tagged with the app and OS versions, then records it right
 * away. The boolean overload only appends a /SUCCESS or /FAILED suffix before forwarding.
 */
package com.amazon.mshop.storageservice.metric;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import java.text.MessageFormat;

public class MetricsLogger {

    private static final String TAG = MetricsLogger.class.getName();

    private MetricsFactory metricsFactory;
    private boolean enableMetricsLogger;
    private String appVersion;
    private String appType;
    private String osVersion;

    public MetricsLogger() {
        try {
            Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
            metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            // Set before initializeConfig, so an exception there lands in the catch, which turns
            // logging back off.
            enableMetricsLogger = true;
            initializeConfig();
        } catch (Exception e) {
            enableMetricsLogger = false;
            Log.i(TAG, "Metrics won't be uploaded to DCM due to be invoked earlier before MetricsFactory is ready.");
        }
    }

    private  void initializeConfig() {
        appVersion = ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
        // The type is fixed, so every metric name ends in /Release.
        appType = "Release";
        osVersion = Build.VERSION.RELEASE;
    }

    private MetricEvent createMetricEvent(final String featureId) {
        String programName = "TorriFenStorageService";
        // For example, a featureId of "cart" gives the metric name "cart/Release".
        String metricName = MessageFormat.format("{0}/{1}", featureId, appType);
        MetricEvent metricEvent = metricsFactory.createMetricEvent(programName, metricName);
        metricEvent.addString("AppVersion", appVersion);
        metricEvent.addString("OSVersion", osVersion);
        return metricEvent;
    }

    /**
     * Adds value to the named counter on a fresh event; does nothing when the constructor failed.
     */
    public void recordCounterMetric(final String featureId, final String metricName, double value) {
        if (enableMetricsLogger) {
            MetricEvent metricEvent = createMetricEvent(featureId);
            metricEvent.incrementCounter(metricName, value);
            metricsFactory.record(metricEvent);
        }
    }

    /**
     * For example, ("cart", "INIT", false, 1.0) adds 1.0 to the counter INIT/FAILED.
     */
    public void recordCounterMetric(final String featureId, final String metricName, boolean isSuccess, double value) {
        if (isSuccess) {
            recordCounterMetric(featureId, metricName + "/SUCCESS", value);
        } else {
            recordCounterMetric(featureId, metricName + "/FAILED", value);
        }
    }

    /**
     * Records latency under "<metricName>/LATENCY"; the unit is whatever the caller measured.
     */
    public void recordLatency(final String featureId, final String metricName, long latency) {
        if (enableMetricsLogger) {
            MetricEvent metricEvent = createMetricEvent(featureId);
            metricEvent.addTimer(metricName + "/LATENCY", latency);
            metricsFactory.record(metricEvent);
        }
    }

}
