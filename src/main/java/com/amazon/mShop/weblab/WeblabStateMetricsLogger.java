/*
 * Counts weblab lookups made before the weblab client is ready and later reports them as metric
 * events. logBeforeInitWeblab adds one to a per-key count in a static concurrent map shared by all
 * instances. recordWeblabUsageBeforeInitMetrics later writes the collected keys to logcat on
 * debuggable builds, skipping keys in an allowlist filled by the constructor. It then drains every
 * count into one metric event per key, tagged with the app version. Because draining removes
 * entries, lookups counted after a report go into the next one.
 */
package com.amazon.mShop.weblab;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Convenience class to record weblab related metrics
 */
public class WeblabStateMetricsLogger {
    private static final String TAG = WeblabStateMetricsLogger.class.getSimpleName();

    /*default*/ final static ConcurrentMap<String, Integer> sBeforeInitWeblabCounter =
            new ConcurrentHashMap<String, Integer>();
    /**
     * Keys known to be false positives; only containsKey is checked, so the value 1 carries no
     * meaning. These keys are spared only the per-key logcat line and are still recorded as
     * metrics.
     */
    private final Map<String, Integer> mBeforeInitWeblabWhitelist =
            new ConcurrentHashMap<String, Integer>();

    public WeblabStateMetricsLogger() {
        mBeforeInitWeblabWhitelist.put("OLD_SCHOOL_LOCALES_ONLY_89619", 1);
        mBeforeInitWeblabWhitelist.put("AEE_SUNRISE_SA_145696", 1);
        mBeforeInitWeblabWhitelist.put("AEE_SUNRISE_EG_145694", 1);
        mBeforeInitWeblabWhitelist.put("MSHOP_ANDROID_DISABLE_APM_70643", 1);
        mBeforeInitWeblabWhitelist.put("APPNAV_ANDROID_PRIME_BENEFITS_PBS_114564", 1);
        mBeforeInitWeblabWhitelist.put("APPNAV_ANDROID_PRIME_BENEFITS_PBS_BETA_116786", 1);
    }

    public void logBeforeInitWeblab(String weblabKey) {
        incrementCount(sBeforeInitWeblabCounter, weblabKey);
    }

    /**
     * Lock-free increment: read, then either insert 1 when absent or compare-and-replace the old
     * value, retrying when another thread got in between. Example: two threads both read 3; one
     * replaces 3 with 4, the other's replace(key, 3, 4) fails, so it loops, reads 4 and writes 5.
     */
    private void incrementCount(ConcurrentMap<String, Integer> map, String key) {
        while (true) {
            Integer count = map.get(key);
            if (count == null) {
                if (map.putIfAbsent(key, 1) == null) {
                    return;
                }
            } else if (map.replace(key, count, count + 1)) {
                return;
            }
        }
    }

    /**
     * Record the weblab before init metrics to PMET
     * and log the weblab name for before init weblabs to logcat (only for debuggable builds)
     */
    /*default*/ void recordWeblabUsageBeforeInitMetrics(WeblabDataProvider weblabDataProvider) {
        // Only the logcat output depends on the debuggable flag and a non-empty map; the metric
        // recording below runs on every build.
        if (isDebuggable(weblabDataProvider) && !sBeforeInitWeblabCounter.isEmpty()) {
            Log.e(TAG, "Weblab client is not yet initialized when trying to access weblab for the following weblabs!! \n"
                    + sBeforeInitWeblabCounter.toString());
            for (Map.Entry<String, Integer> beforeInitWeblab : sBeforeInitWeblabCounter.entrySet()) {
                // whitelist few false positive weblabs.
                if (!mBeforeInitWeblabWhitelist.containsKey(beforeInitWeblab.getKey())) {
                    Log.e(TAG, beforeInitWeblab.getKey() + " is accessed before the initialization of weblab client!!");
                }
            }
        }
        final String appVersion = weblabDataProvider.getAppVersion();
        final Context applicationContext = weblabDataProvider.getApplicationContext();
        recordWeblabsToPMET(sBeforeInitWeblabCounter, "BeforeInit", appVersion, applicationContext);

    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application's flags.
     */
    boolean isDebuggable(WeblabDataProvider weblabDataProvider) {
        return (weblabDataProvider.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Records the metrics count to PMET and then cleans up
     */
    private void recordWeblabsToPMET(final Map<String, Integer> metrics,
                                     final String OperationMetricName,
                                     final String appVersion,
                                     final Context applicationContext) {
        // Removing from a ConcurrentHashMap while iterating over it is allowed, because its
        // iterator is weakly consistent and never throws ConcurrentModificationException.
        for (final Map.Entry<String, Integer> w : metrics.entrySet()) {
            // Removing each entry as it is read keeps accesses counted after this point for the
            // next reporting cycle.
            final Integer count = metrics.remove(w.getKey());
            // A null count means another caller removed this key after the iterator saw it, so
            // that count is never reported twice.
            if (count == null) {
                continue;
            }
            // Each key gets its own event carrying the key, the version and the two joined with
            // ':', with the drained count added to the counter named by the operation, here
            // "BeforeInit".
            new MetricEventRecorder(applicationContext)
                    .metricClass("Weblab", w.getKey())
                    .metricClass("AppVersion", appVersion)
                    .metricClass("Weblab:AppVersion", w.getKey() + ":" + appVersion)
                    .incrementCounter(OperationMetricName, count)
                    .record();
        }
    }

    /**
     * Thin wrapper around a single concurrent metric event: the setters add to that event and
     * return this for chaining, and record hands it to the factory that created it.
     */
    protected static class MetricEventRecorder {

        private final MetricsFactory mMetricsFactory;
        private final MetricEvent mMetricEvent;

        MetricEventRecorder(final Context applicationContext) {
            mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(applicationContext);
            mMetricEvent = mMetricsFactory.createConcurrentMetricEvent("TorriFenPhoneApp", "TorriFenWeblab");
        }

        MetricEventRecorder incrementCounter(final String key, final Integer value) {
            mMetricEvent.incrementCounter(key, value);
            return this;
        }

        MetricEventRecorder metricClass(final String key, final String value) {
            mMetricEvent.addString(key, value);
            return this;
        }

        public void record() {
            mMetricsFactory.record(mMetricEvent);
        }
    }
}
