/*
 * Counts location-service events as metrics: each public log method appends a caller-supplied
 * context to a fixed event name and records a count of one. Recording happens on a dedicated
 * background thread, so callers never block on the metrics wrapper.
 */
package com.amazon.mShop.location;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logger for location DCM metrics.
 */
public class LocationMetricsLogger {
    /**
     * Every event is created under this one metric group; only the counter name varies.
     */
    private static final String METRIC_GROUP = "AndroidLocationShopkitService";
    /**
     * Joins an event name and its context. Example: logGetLocationSuccess("checkout") records
     * "LocationRequestSuccess.checkout".
     */
    private static final String SEPARATOR = ".";
    private static final String GOOGLE_PLAY_SERVICE_MISSING = "GPSMissing";
    private static final String LOCATION_REQUEST_SUCCESS = "LocationRequestSuccess";
    private static final String LOCATION_REQUEST_FAIL = "LocationRequestFail";
    private static final String LOCATION_GEOCODER_GET_FROM_LOCATION_SUCCESS = "LocationGeoCoderGetFromLocationSuccess";
    private static final String LOCATION_GEOCODER_GET_FROM_LOCATION_FAILED = "LocationGeoCoderGetFromLocationFailed";
    private static final String LOCATION_GEOCODER_GET_FROM_LOCATION_NAME_SUCCESS = "LocationGeoCoderGetFromLocationNameSuccess";
    private static final String LOCATION_GEOCODER_GET_FROM_LOCATION_NAME_FAILED = "LocationGeoCoderGetFromLocationNameFailed";
    private static final String LOCATION_CLIENT_REQUESTED = "LocationClientRequested";
    private static final String LOCATION_SETTINGS_CLIENT_REQUESTED = "LocationSettingsClientRequested";
    private static final String LOCATION_GEOCODER_CLIENT_REQUESTED = "LocationGeoCoderClientRequested";
    private static final String LOCATION_SETTINGS_REQUESTED_SUCCESS = "LocationSettingsClientRequestSuccess";
    private static final String LOCATION_SETTINGS_REQUESTED_FAILED = "LocationSettingsClientRequestFail";

    /**
     * The wrapper instance is captured once, when the logger is constructed.
     */
    private final MetricsDcmWrapper metricsDcmWrapper = MetricsDcmWrapper.getInstance();
    /**
     * An @{@link ExecutorService} which schedules metrics events on a single background thread.
     */
    private ExecutorService metricsLoggingService = Executors.newSingleThreadExecutor(
            new ThreadFactoryBuilder().setNameFormat("LocationMetricsLogger-%d").setDaemon(true).build());

    public void logGPSMissing(final String context) {
        logOneCount(GOOGLE_PLAY_SERVICE_MISSING + SEPARATOR + context);
    }

    public void logLocationClientRequested(final String context) {
        logOneCount(LOCATION_CLIENT_REQUESTED + SEPARATOR + context);
    }

    public void logGetLocationSuccess(final String context) {
        logOneCount(LOCATION_REQUEST_SUCCESS + SEPARATOR + context);
    }

    public void logGetLocationFailure(final String context) {
        logOneCount(LOCATION_REQUEST_FAIL + SEPARATOR + context);
    }

    public void logLocationSettingsClientRequested(final String context) {
        logOneCount(LOCATION_SETTINGS_CLIENT_REQUESTED + SEPARATOR + context);
    }

    public void logCheckLocationSettingsFailure(final String context) {
        logOneCount(LOCATION_SETTINGS_REQUESTED_FAILED + SEPARATOR + context);
    }

    public void logCheckLocationSettingsSuccess(final String context) {
        logOneCount(LOCATION_SETTINGS_REQUESTED_SUCCESS + SEPARATOR + context);
    }

    public void logLocationGeoCoderClientRequested(final String context) {
        logOneCount(LOCATION_GEOCODER_CLIENT_REQUESTED + SEPARATOR + context);
    }

    public void logLocationGeoCoderGetFromLocationSuccess(final String context) {
        logOneCount(LOCATION_GEOCODER_GET_FROM_LOCATION_SUCCESS + SEPARATOR + context);
    }

    public void logLocationGeoCoderGetFromLocationFailed(final String context) {
        logOneCount(LOCATION_GEOCODER_GET_FROM_LOCATION_FAILED + SEPARATOR + context);
    }

    public void logLocationGeoCoderGetFromLocationNameSuccess(final String context) {
        logOneCount(LOCATION_GEOCODER_GET_FROM_LOCATION_NAME_SUCCESS + SEPARATOR + context);
    }

    public void logLocationGeoCoderGetFromLocationNameFailed(final String context) {
        logOneCount(LOCATION_GEOCODER_GET_FROM_LOCATION_NAME_FAILED + SEPARATOR + context);
    }

    /**
     * Shorthand used by every named log method.
     */
    public void logOneCount(final String metricName) {
        logCount(metricName, 1);
    }

    /**
     * Returns as soon as the task is queued. The event is created, counted and logged on the
     * worker thread. Because the Future returned by submit is discarded, an exception inside run
     * never reaches the caller.
     */
    public void logCount(final String metricName, final int count) {

        metricsLoggingService.submit(new Runnable() {
            @Override
            public void run() {
                MetricEvent mEvent = metricsDcmWrapper.createMetricEvent(METRIC_GROUP);
                mEvent.addCounter(metricName, count);
                metricsDcmWrapper.logMetricEvent(mEvent);
            }
        });
    }
}
