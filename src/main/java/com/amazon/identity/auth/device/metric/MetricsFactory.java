package com.amazon.identity.auth.device.metric;

import android.content.Context;

import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.util.Arrays;

/**
 * The sign-in SDK's metrics: counters go to the log, since the metrics service is not rebuilt
 * (as MAPAccessor's).
 */
public final class MetricsFactory {
    private MetricsFactory() {
    }

    public static Collector getMetricsCollectorInstance(final Context context) {
        return new Collector(context.getPackageName());
    }

    /** A collector that records for the given calling package. */
    public static Collector getMetricsCollectorInstance(final Context context, final String packageName) {
        return new Collector(packageName);
    }

    public static final class Collector {
        private static final String TAG = Collector.class.getName();
        private final String mPackageName;

        Collector(final String packageName) {
            mPackageName = packageName;
        }

        public void incrementCounterAndRecord(final String name, final String... counters) {
            MAPLog.pii(TAG, "Metric " + name + " of " + mPackageName, Arrays.toString(counters));
        }
    }
}
