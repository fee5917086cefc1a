/*
 * Records one counter metric for a MAP registration error code, named after the error and logged
 * under the event "MapRegistrationErrorCode" through the shared metrics wrapper. Network failures
 * are split by whether the device has a network connection when the metric is recorded.
 * buildMetricName takes connectivity as a parameter rather than reading it, so its naming can be
 * exercised for either case.
 */
package com.amazon.mShop.sso;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.net.NetInfo;

public class MAPRegistrationErrorMetricLogger {
    void recordRegistrationErrorCodeMetric(final int errorCode) {
        // Connectivity is read here, at recording time, and passed in for naming.
        final String pmetMetric = buildMetricName(errorCode, NetInfo.hasNetworkConnection());
        recordCounterMetric("MapRegistrationErrorCode", pmetMetric);
    }

    /**
     * Each call creates, fills and logs its own event with a count of 1.
     */
    private void recordCounterMetric(final String pmetMethodName, final String pmetMetric) {
        final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(pmetMethodName);
        metricEvent.addCounter(pmetMetric, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }

    String buildMetricName(final int errorCode, final boolean hasNetworkConnection) {
        String metricName;
        try {
            // Codes that fromValue cannot map throw IndexOutOfBoundsException, handled in the
            // catch below.
            final MAPAccountManager.RegistrationError registrationError = MAPAccountManager.RegistrationError.fromValue(errorCode);
            // For example, NETWORK_FAILURE with no connection gives the error name plus
            // ":NetworkNotConnected", while an unmapped code such as 9999 gives
            // "UndefinedErrorCode9999".
            if (MAPAccountManager.RegistrationError.NETWORK_FAILURE.equals(registrationError)) {
                if (hasNetworkConnection) {
                    metricName = registrationError.getName() + ":NetworkConnected";
                } else {
                    metricName = registrationError.getName() + ":NetworkNotConnected";
                }
            } else {
                metricName = registrationError.getName();
            }
        } catch (final IndexOutOfBoundsException e) {
            // Error code with no matching RegistrationError
            metricName = "UndefinedErrorCode" + errorCode;
        }
        return metricName;
    }
}
