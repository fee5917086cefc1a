/*
 * Turns each metric name into an event stamped with this logger's service name, and for the timed
 * overload the elapsed time too. It sends the event through a sender chosen once in the
 * constructor.
 */
package com.amazon.mobile.mash.metrics;

import com.amazon.mobile.mash.MASHApplication;
import com.amazon.mobile.mash.MASHApplicationFactory;

/**
 * Logs metrics under one service name through the application's metric sender.
 */
public class MetricLoggerImpl implements MetricLogger {
    private final String mServiceName;
    private final MetricSender mMetricSender;

    public MetricLoggerImpl(String serviceName) {
        mServiceName = serviceName;
        final MASHApplication application = MASHApplicationFactory.getInstance();
        // When there is no application instance, the context passed is null.
        // MetricSenderProvider.get ignores its context and returns its logging sender, so these
        // events are only written to the log.
        mMetricSender = new MetricSenderProvider().get(
                application == null ? null : application.getApplicationContext());
    }

    @Override
    public void logMetric(String metricName) {
        mMetricSender.sendEvent(mMetricSender.obtainEvent().setServiceName(mServiceName)
                .setMetricValue(metricName));
    }

    @Override
    public void logMetric(String metricName, long elapsedTime) {
        mMetricSender.sendEvent(mMetricSender.obtainEvent().setServiceName(mServiceName)
                .setMetricValue(metricName).setTimer(elapsedTime));
    }
}
