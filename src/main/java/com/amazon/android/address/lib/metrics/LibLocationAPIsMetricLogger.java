package com.amazon.android.address.lib.metrics;

import android.content.Context;

import com.amazon.android.address.lib.api.LocationStatus;

/**
 * Records the calls of the library's location API and their outcomes.
 */
public class LibLocationAPIsMetricLogger extends MetricLogger {
    static final String METHOD_GET_CURRENT_LOCATION = "GetCurrentLocation";
    static final String METHOD_GET_LAST_KNOWN_LOCATION = "GetLastKnownLocation";

    public LibLocationAPIsMetricLogger(final Context context, final String clientName,
            final MetricEventRecorderFactory metricEventRecorderFactory) {
        super(context, clientName, metricEventRecorderFactory);
    }

    public LibLocationAPIsMetricLogger(final Context context, final String clientName) {
        this(context, clientName, new MetricEventRecorderFactory());
    }

    public void logGetCurrentLocationAPIRequest() {
        final MetricEventRecorder recorder = newRecorder(METHOD_GET_CURRENT_LOCATION);
        recorder.incrementCounter("Request");
        recorder.record();
    }

    /**
     * @param locationStatus the result's status
     * @param locationMode   the device's location mode (LocationAPIImpl.LOCATION_MODE_*)
     */
    public void logGetCurrentLocationAPIResult(final LocationStatus locationStatus, final int locationMode) {
        final MetricEventRecorder recorder = newRecorder(METHOD_GET_CURRENT_LOCATION);
        recorder.incrementCounter(MetricEventRecorder.joinMetricNames("Result", locationStatus.name()));
        recorder.incrementCounter(MetricEventRecorder.joinMetricNames("LocationMode", String.valueOf(locationMode)));
        recorder.record();
    }

    /**
     * @param usedGoogleApi true when the location came from the play services' location API, false
     *                      for the framework's location manager
     * @param locationFound       whether a last known location was there
     */
    public void logGetLastKnownLocationApiMetric(final boolean usedGoogleApi, final boolean locationFound) {
        final MetricEventRecorder recorder = newRecorder(METHOD_GET_LAST_KNOWN_LOCATION);
        recorder.incrementCounter(MetricEventRecorder.joinMetricNames(
                usedGoogleApi ? "GooglePlayServices" : "LocationManager", locationFound ? "Found" : "NotFound"));
        recorder.record();
    }

    private MetricEventRecorder newRecorder(final String methodName) {
        return mMetricEventRecorderFactory.getNewMetricEventRecorder("AndroidAddressLib", methodName, mClientName,
                mMetricsFactory);
    }
}
