package com.amazon.retailsearch.debug;

import android.content.Context;
import android.widget.Toast;

import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.search.resources.debug.DebugMode;
import com.amazon.search.resources.log.AppLog;
import com.amazon.search.resources.log.MessageLogger;

/**
 * Debug helpers that only act while debug mode is enabled.
 */
public class RetailSearchDebug {
    private static final MessageLogger LOGGER = AppLog.getLog(RetailSearchDebug.class);

    /**
     * Test method for quickly displaying a generic string message
     *
     * @param context context of the application
     * @param message generic string message
     */
    public static void toast(final Context context, final String message) {
        // Debug mode is read on every call, so toggling it takes effect at once. When it is off,
        // nothing is shown and the context is never touched.
        if (!DebugMode.enabled()) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Test method for quickly logging a generic message
     *
     * @param message generic message string
     */
    public static void log(final String message) {
        if (!DebugMode.enabled()) {
            return;
        }
        LOGGER.debug(message);
    }

    /**
     * Test method for quickly logging the data points of a metric event
     *
     * @param metricEvent Metric event to log
     */
    public static void logMetricEvent(final MetricEvent metricEvent) {
        if (!DebugMode.enabled()) {
            return;
        }
        // Each data point becomes one debug line, formatted as "source.name : value ; toString()".
        // An event with no data points logs nothing. With debug mode off the event is never read,
        // so even a null event passes silently.
        for (DataPoint dataPoint : metricEvent.getAsDataPoints()) {
            LOGGER.debug(metricEvent.getSource() + "." + dataPoint.getName() + " : " + dataPoint.getValue()
                    + " ; " + dataPoint.toString());
        }
    }

}
