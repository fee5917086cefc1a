package com.amazon.search.resources.log;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;

/**
 * Base of search's device-metrics loggers: makes events under a program and source, adds the app
 * version and error details to them, and records counters.
 */
public abstract class BaseAbstractDCMLogger {

    protected static final String TAG = "SearchDCMLogger";

    protected final MessageLogger log = AppLog.getLog(getClass());
    protected final MetricsFactory metricsFactory;
    private final LogSettings settings;

    protected BaseAbstractDCMLogger(final Context context, final LogSettings settings) {
        this.metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        this.settings = settings;
    }

    protected MetricEvent getMetricEvent(final String programName, final String sourceName) {
        return withAppVersion(metricsFactory.createMetricEvent(programName, sourceName));
    }

    /** An event that several threads may add to. */
    protected MetricEvent getConcurrentMetricEvent(final String programName, final String sourceName) {
        return withAppVersion(metricsFactory.createConcurrentMetricEvent(programName, sourceName));
    }

    private MetricEvent withAppVersion(final MetricEvent event) {
        if (settings != null && settings.getAppVersion() != null) {
            event.addString("appVersion", settings.getAppVersion());
        }
        return event;
    }

    /** Adds the message and the error's class to the event. */
    protected void addEventInfo(final MetricEvent event, final String message, final Throwable throwable) {
        if (message != null) {
            event.addString("message", message);
        }
        if (throwable != null) {
            event.addString("exception", throwable.getClass().getName());
        }
    }

    /** Adds the URL that a failed service call sent. */
    protected void addServiceCallInfo(final MetricEvent event, final ServiceCall<?> serviceCall) {
        if (serviceCall.getUrl() != null) {
            event.addString("url", serviceCall.getUrl());
        }
    }

    /**
     * @return the counter of an error: "Error", or "Error:" with the HTTP status of a service error
     *         that had one
     */
    protected String getErrorMetric(final Throwable throwable) {
        if (throwable instanceof ServiceException && ((ServiceException) throwable).getResponseCode() > 0) {
            return "Error:" + ((ServiceException) throwable).getResponseCode();
        }
        return "Error";
    }

    protected void recordCounter(final MetricEvent event, final String counterName, final double count) {
        event.incrementCounter(counterName, count);
        metricsFactory.record(event);
    }
}
