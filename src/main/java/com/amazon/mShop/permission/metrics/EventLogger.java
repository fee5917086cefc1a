/*
 * Records counter and timer metrics through the injected MetricsFactory. Each recording creates
 * its own MetricEvent under one fixed program and source name and commits it at once. The
 * request-aware overloads build event names from a PermissionRequest and hand them to the plain
 * overloads. Counters go to both an aggregate name and a per-feature, per-request name, while
 * timers get a suffix chosen by the request's runtime type.
 */
package com.amazon.mShop.permission.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.SMASHPermissionRequest;
import com.amazon.mShop.permission.v2.service.SSNAPPermissionRequest;

import javax.inject.Inject;

public class EventLogger {

    private final MetricsFactory metricsFactory;

    @Inject
    public EventLogger(final MetricsFactory metricsFactory) {
        this.metricsFactory = metricsFactory;
    }

    /**
     * Each call sends a separate event carrying a single counter of 1.0, so repeated calls are
     * summed downstream rather than here.
     */
    public void recordEvent(final String eventName) {
        final MetricEvent metricEvent = metricsFactory.createMetricEvent("TorriFenPhoneApp", "PermissionService");
        metricEvent.addCounter(eventName, 1.0);
        metricsFactory.record(metricEvent);
    }

    /**
     * Sends two independent events. For example, eventName "Shown" with feature id F and request
     * id R records "Shown:ALL" and "Shown:F:R". The request must not be null, since its getters
     * are called.
     */
    public void recordEvent(final String eventName, final PermissionRequest request) {
        final String allEventName = eventName + ":ALL";
        final String specificEventName = eventName + ":" + request.getFeatureId() + ":" + request.getRequestId();

        recordEvent(allEventName);
        recordEvent(specificEventName);
    }

    public void recordTime(final String eventName, final long startTime) {
        final MetricEvent timeEvent = metricsFactory.createMetricEvent("TorriFenPhoneApp", "PermissionService");
        // startTime must be a System.currentTimeMillis reading. The duration is elapsed wall-clock
        // milliseconds and goes negative if the clock is set back.
        final long duration = System.currentTimeMillis() - startTime;
        timeEvent.addTimer(eventName, duration);
        metricsFactory.record(timeEvent);
    }

    public void recordTime(final String eventName, final PermissionRequest request, final long startTime) {
        final String serviceName;

        // The SSNAP check runs first. Any other type, and a null request (instanceof is false on
        // null), falls through to NATIVE, so "Load" becomes "Load:NATIVE".
        if (request instanceof SSNAPPermissionRequest) {
            serviceName = "SSNAP";
        } else if (request instanceof SMASHPermissionRequest) {
            serviceName = "MASH";
        } else {
            serviceName = "NATIVE";
        }

        final String specificEventName = eventName + ":" + serviceName;

        recordTime(specificEventName, startTime);
    }
}
