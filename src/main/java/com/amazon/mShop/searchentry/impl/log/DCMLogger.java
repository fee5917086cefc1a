package com.amazon.mShop.searchentry.impl.log;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.searchentry.impl.log.api.Logger;
import com.amazon.search.resources.debug.DebugMode;
import com.amazon.search.resources.log.BaseAbstractDCMLogger;
import com.amazon.search.resources.log.LogSettings;

public class DCMLogger extends BaseAbstractDCMLogger implements Logger<MetricEvent> {

    public enum SourceName {
        Search
    }

    /**
     * Every event from this logger is filed under this program name with source "Search".
     */
    private static String PROGRAM_NAME = "TorriFenSearch";

    public DCMLogger(Context context, LogSettings logSettings){
        super(context,logSettings);
    }

    private MetricEvent getMetricEvent(SourceName sourceName) { return getMetricEvent(PROGRAM_NAME, sourceName.name()); }

    /**
     * Logs the error/exception as a metric event.
     *
     * @param errorString - A error message or some additional information
     * @param throwable - Error or exception object
     */
    @Override
    public void error(final String errorString, final Throwable throwable) {
        // Any Throwable from building or recording the metric is swallowed, so error() never
        // throws into its caller. The failure shows in logcat only when debug mode is on.
        try {
            MetricEvent metricEvent = getMetricEvent(SourceName.Search);
            //Adding event information associated with MetricsEvent object
            addEventInfo(metricEvent, errorString, throwable);

            // Each call adds exactly 1 to the counter chosen for this throwable.
            String counterKey = getErrorMetric(throwable);
            //Recording the error metric with count as 1.
            recordCounter(metricEvent, counterKey, 1);
        } catch (Throwable t) {
            if (DebugMode.enabled()) {
                Log.e(TAG, "Error", t);
            }
        }
    }
}
