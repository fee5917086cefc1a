/*
 * Builds metric events for one URI and sends them through the given MetricSender, appending the
 * treatment string to every metric value; the timed variant adds an elapsed time to the same event
 * before sending it.
 */
package com.amazon.mobile.mash.connections;

import android.net.Uri;

import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.metrics.MetricSender;

/**
 * Sends connection metrics, tagged with the weblab treatment.
 */
class ConnectionMetricLogger implements MetricLogger {

    private final Uri mUri;
    private final MetricSender mMetricSender;
    private final String mWeblabTreatment;

    ConnectionMetricLogger(Uri uri, MetricSender metricSender, String weblabTreatment) {
        mUri = uri;
        mMetricSender = metricSender;
        mWeblabTreatment = weblabTreatment;
    }

    @Override
    public void logMetric(String metricName) {
        mMetricSender.sendEvent(generateMetricEvent(metricName));
    }

    @Override
    public void logMetric(String metricName, long elapsedTime) {
        mMetricSender.sendEvent(generateMetricEvent(metricName).setTimer(elapsedTime));
    }

    private MetricEvent generateMetricEvent(String metricName) {
        // For example, metricName "Load" with treatment "T1" becomes the value "Load:T1" under
        // service "MASH.Connection"; a null treatment gives "Load:null" through string
        // concatenation.
        return mMetricSender.obtainEvent(mUri)
                .setServiceName("MASH.Connection")
                .setMetricValue(metricName + ":" + mWeblabTreatment);
    }

}
