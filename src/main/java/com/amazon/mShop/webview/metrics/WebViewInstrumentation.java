/*
 * Logs a throwable and counts it as a metric event. handleErrorWithCaller adds the class and
 * method of one stack frame to the metric name and then calls handleError. handleError logs the
 * throwable and passes the names to logCount, which creates, counts and records an event through
 * the metrics service from ShopKitProvider.
 */
package com.amazon.mShop.webview.metrics;

import android.util.Log;

import com.amazon.core.services.metrics.dcm.DcmEvent;
import com.amazon.core.services.metrics.dcm.DcmMetricsProvider;
import com.amazon.platform.service.ShopKitProvider;

public class WebViewInstrumentation {
    private static final String TAG = WebViewInstrumentation.class.getSimpleName();

    public void handleErrorWithCaller(Throwable throwable, int traceIndex, String actionCounterName, String errorMetricName) {

        String callerMethodName = "unknown";
        String callerClassName = "unknown";

        try {
            // traceIndex picks the frame; an index outside the trace is caught here and both names
            // stay "unknown".
            final StackTraceElement stackTrace = throwable.getStackTrace()[traceIndex];
            callerClassName = stackTrace.getClassName();
            callerMethodName = stackTrace.getMethodName();
        } catch (final ArrayIndexOutOfBoundsException ex) {
            Log.e(TAG, "Failed to access stack trace element", ex);
        }

        // No separator goes before "from_": metric "err" with frame Foo.bar becomes
        // "errfrom_Foo.bar".
        handleError(throwable, actionCounterName, errorMetricName + "from_" + callerClassName + "." + callerMethodName);

    }

    public void handleError(Throwable throwable, String actionCounterName, String errorMetricName) {
        Log.e(TAG, throwable.getMessage(), throwable);
        logCount(actionCounterName, errorMetricName);
    }

    public void logCount(String counterName, String counter) {
        DcmEvent event = ShopKitProvider.getService(DcmMetricsProvider.class).createEvent(counterName);
        event.addCount(counter);
        event.record();
    }
}
