/*
 * Records how registrations turn out, each as a one-count event under a single metric name. Each
 * public method picks a counter name and passes it to recordCounter, which creates, fills and logs
 * a new event through the shared metrics wrapper.
 */
package com.amazon.mShop.sso;

import android.os.Bundle;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Counts the outcomes of MAP registrations, one counter per outcome; failures by their
 * registration error name.
 */
public class MAPRegistrationMetricLogger {
    static final String METRIC_NAME = "MapRegistration";

    private final MAPRegistrationErrorMetricLogger mErrorMetricLogger = new MAPRegistrationErrorMetricLogger();

    public void recordBootstrapSSORegistrationSuccess() {
        recordCounter("BootstrapSSORegistrationSuccess");
    }

    public void recordBootstrapSSORegistrationErrorCode(final int errorCode, final Bundle errorBundle) {
        // A bootstrap failure logs two metrics: the generic failure counter here and a per-code
        // metric from the error logger.
        recordCounter("BootstrapSSORegistrationFailure");
        mErrorMetricLogger.recordRegistrationErrorCodeMetric(errorCode);
    }

    /**
     * Package-private so other sign-in code in this package, such as the web view helper, can add
     * its own counters under the same metric name. Each call logs a separate event with a count of
     * 1.
     */
    void recordCounter(final String counter) {
        final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(METRIC_NAME);
        metricEvent.addCounter(counter, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
