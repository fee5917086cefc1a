package com.amazon.alexa.sdk.metrics;

import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import static com.amazon.alexa.sdk.metrics.MetricNames.REQUEST_FAILURE_SUFFIX;
import static com.amazon.alexa.sdk.metrics.MetricNames.REQUEST_LATENCY_SUFFIX;
import static com.amazon.alexa.sdk.metrics.MetricNames.REQUEST_RESPONSE_RECEIVED_SUFFIX;
import static com.amazon.alexa.sdk.metrics.MetricNames.REQUEST_SENT_SUFFIX;
import static com.amazon.alexa.sdk.metrics.MetricNames.REQUEST_SERVER_ERROR_SUFFIX;
import static com.amazon.alexa.sdk.metrics.MetricNames.REQUEST_UNEXPECTED_RESPONSE_SUFFIX;
import static java.util.Locale.ENGLISH;

/**
 * Tracks one request at a time: each instance owns a single latency timer key. Calling
 * recordRequestSentMetric twice before a response restarts that timer.
 */
public class RequestMetricRecorder {
    private final String mMetricBaseName;
    protected final String mMetricLatencyName;
    private final MetricsRecorder mMetricsRecorder;
    private final MetricTimerService mMetricTimerService;

    /**
     * Creates a request metric recorder
     *
     * @param metricBaseName      Base name of the prefix of the request metric
     * @param metricsRecorder     Metric recorder where request metrics and latency will be published to
     * @param metricTimerService  Metric timer service used to start/cancel metrics
     */
    public RequestMetricRecorder(String metricBaseName, MetricsRecorder metricsRecorder, MetricTimerService metricTimerService) {
        mMetricBaseName = metricBaseName;
        // A random UUID makes the timer key unique per instance, so recorders sharing a base name
        // in the global timer map don't overwrite each other. The reported latency name is still
        // base + REQUEST_LATENCY_SUFFIX, as in "AlexaClient_Event" + "<uuid>" for the key only.
        mMetricLatencyName = mMetricBaseName + UUID.randomUUID().toString();
        mMetricsRecorder = metricsRecorder;
        mMetricTimerService = metricTimerService;
    }

    /**
     * Records when the request has been sent. This metric is to count the number of requests made.
     */
    public void recordRequestSentMetric() {
        recordEventMetric(REQUEST_SENT_SUFFIX);
        // Latency is measured from here until recordRequestResponseReceivedMetric.
        mMetricTimerService.startTimer(mMetricLatencyName);
    }

    /**
     * Records when the server responded with an error. This metric is to count the number of server errors.
     */
    public void recordServerErrorMetric() {
        recordEventMetric(REQUEST_SERVER_ERROR_SUFFIX);
    }

    /**
     * Records when the response has been received from the server. This metric is to count the number of unexpected
     * responses/deserialization issues
     *
     * @param ex Exception the request resulted in
     */
    public void recordUnexpectedResponseMetric(Exception ex) {
        recordEventMetric(REQUEST_UNEXPECTED_RESPONSE_SUFFIX);
        // ex must not be null. An anonymous exception class has an empty simple name, which leaves
        // a trailing ".".
        recordEventMetric(String.format(ENGLISH, "%s.%s", REQUEST_UNEXPECTED_RESPONSE_SUFFIX,
                                        ex.getClass().getSimpleName()));
    }

    public void recordUnexpectedResponseMetric() {
        recordEventMetric(REQUEST_UNEXPECTED_RESPONSE_SUFFIX);
    }

    /**
     * Records when the request fails
     */
    public void recordRequestFailureMetric() {
        recordRequestFailureMetric(Collections.emptyMap());
    }

    /**
     * Records when the request fails
     *
     * @param additionalData Additional data to be recorded along with the request failure metric
     */
    public void recordRequestFailureMetric(Map<String, String> additionalData) {
        recordEventMetric(REQUEST_FAILURE_SUFFIX, additionalData);
        // Cancelling makes a later recordRequestResponseReceivedMetric get 0 from stopTimer and
        // skip the latency metric.
        mMetricTimerService.cancelTimer(mMetricLatencyName);
    }

    /**
     * Records when the response has been received and stores latency metric
     *
     * @param statusCode Status code associated with the request
     */
    public void recordRequestResponseReceivedMetric(int statusCode) {
        long latencyMs = mMetricTimerService.stopTimer(mMetricLatencyName);
        // 0 means no timer was running (never sent, cancelled or already stopped), so no latency
        // is recorded. A true 0 ms duration is skipped too.
        if (latencyMs != 0) {
            DurationMetric durationMetric = new DurationMetric(mMetricBaseName + REQUEST_LATENCY_SUFFIX, latencyMs);
            mMetricsRecorder.record(durationMetric);

        }
        // Recorded even when no latency was available.
        recordEventMetric(REQUEST_RESPONSE_RECEIVED_SUFFIX);
        recordRequestResponseStatusCode(statusCode);
    }

    public void recordRequestResponseStatusCode(int statusCode) {
        // ENGLISH keeps the digits ASCII whatever the default locale. Status 404 on base
        // "AlexaClient_Event" gives "AlexaClient_Event.StatusCode.404".
        recordEventMetric(String.format(ENGLISH, ".%s.%d", "StatusCode", statusCode));
    }

    private void recordEventMetric(String suffix) {
        recordEventMetric(suffix, Collections.emptyMap());
    }

    private void recordEventMetric(String suffix, Map<String, String> additionalData) {
        EventMetric eventMetric = new EventMetric(mMetricBaseName + suffix, additionalData);
        mMetricsRecorder.record(eventMetric);
    }
}
