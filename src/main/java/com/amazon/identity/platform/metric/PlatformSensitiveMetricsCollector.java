package com.amazon.identity.platform.metric;

import android.content.Context;

import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.auth.device.utils.PlatformUtils;

/**
 * This class will be used to decide if we should be using ICEE vs using the logging
 * Metrics Collector implementation.
 */
public class PlatformSensitiveMetricsCollector {
    private static final String TAG = PlatformSensitiveMetricsCollector.class.getSimpleName();

    private final PlatformMetricsCollector mInnerMetricsCollector;

    /**
     * The implementation is picked once, here, and is never changed afterwards.
     */
    public PlatformSensitiveMetricsCollector(final Context context) {
        boolean usingICEE = false;
        // Classes are probed only on Amazon devices; every other device gets the logging collector
        // without a check.
        if (PlatformUtils.isDraroRa()) {
            MAPLog.d(TAG, "This is an amazon device. Try to check if the required classes are available.");
            // Both classes are required, because PlatformICEEMetricsCollector uses the factory and
            // the collector interface.
            usingICEE = com.amazon.identity.platform.util.PlatformUtils.isClassAvailable("com.amazon.client.metrics.MetricsFactory")
                    && com.amazon.identity.platform.util.PlatformUtils.isClassAvailable("com.amazon.dcp.metrics.MetricsCollector");
        }

        // Even on an Amazon device some of the required classes may be missing,
        // in which case we will fall back to the logging Metrics Implementation.
        if (usingICEE) {
            MAPLog.d(TAG, "Using the PlatformICEEMetricsCollector");
            this.mInnerMetricsCollector = new PlatformICEEMetricsCollector(context);
        } else {
            MAPLog.d(TAG, "Using the PlatformLoggingMetricsCollector");
            this.mInnerMetricsCollector = new PlatformLoggingMetricsCollector(null);
        }
    }

    /**
     * Injects a logging collector directly, skipping device and class detection.
     */
    public PlatformSensitiveMetricsCollector(final PlatformLoggingMetricsCollector loggingMetricsCollector) {
        this.mInnerMetricsCollector = loggingMetricsCollector;
    }

    public final PlatformMetricsCollector getInnerMetricsCollector() {
        return mInnerMetricsCollector;
    }

    public final void incrementMetricCounter(final PlatformMetricIdentifier metricName,
                                             final String... counters) {
        mInnerMetricsCollector.incrementMetricCounter(metricName, counters);
    }
}
