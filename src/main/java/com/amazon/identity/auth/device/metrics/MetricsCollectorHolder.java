/*
 * Lazily creates one process-wide PlatformSensitiveMetricsCollector and hands that same instance
 * to every later caller of getInstance. Because the method is synchronized, concurrent first calls
 * cannot build two collectors. Under a unit test the collector wraps a logging collector labelled
 * "UnitTest" instead of being built from the Context.
 */
package com.amazon.identity.auth.device.metrics;

import android.content.Context;

import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.auth.device.utils.UnitTestUtils;
import com.amazon.identity.platform.metric.PlatformLoggingMetricsCollector;
import com.amazon.identity.platform.metric.PlatformSensitiveMetricsCollector;

public final class MetricsCollectorHolder {
    /**
     * Null until the first getInstance call and never reset afterwards, so the Context passed on
     * later calls is ignored.
     */
    private static PlatformSensitiveMetricsCollector sMetricsCollector;
    private static final String TAG = MetricsCollectorHolder.class.getName();

    private MetricsCollectorHolder() {
    }

    public static synchronized PlatformSensitiveMetricsCollector getInstance(Context context) {
        PlatformSensitiveMetricsCollector platformSensitiveMetricsCollector;
        if (sMetricsCollector != null) {
            platformSensitiveMetricsCollector = sMetricsCollector;
        } else {
            if (UnitTestUtils.isRunningInUnitTest()) {
                MAPLog.i(TAG, "Running in unit test, creating logging metrics collector");
                sMetricsCollector = new PlatformSensitiveMetricsCollector(new PlatformLoggingMetricsCollector("UnitTest"));
            } else {
                MAPLog.i(TAG, "Running normally, creating new metrics collector");
                // Only the Context from the very first call reaches the collector.
                sMetricsCollector = new PlatformSensitiveMetricsCollector(context);
            }
            platformSensitiveMetricsCollector = sMetricsCollector;
        }
        return platformSensitiveMetricsCollector;
    }
}
