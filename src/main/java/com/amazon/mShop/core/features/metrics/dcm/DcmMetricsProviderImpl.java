/*
 * Builds metric events that hold counts and durations in memory and pass them to a metrics factory
 * as one event when recorded. createSampledEvent returns a recording event for roughly the given
 * share of calls and a no-op event otherwise. Each recorded event starts from a base tagged with
 * the app version, marketplace and OS release, then adds its entries under group-prefixed names.
 * Timers measure with a monotonic nanosecond clock and add milliseconds to the event that made
 * them.
 */
package com.amazon.mShop.core.features.metrics.dcm;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.metrics.dcm.DcmEvent;
import com.amazon.core.services.metrics.dcm.DcmMetricsProvider;
import com.amazon.core.services.metrics.dcm.DcmTimer;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.List;

public class DcmMetricsProviderImpl implements DcmMetricsProvider {
    protected static final String SERVICE_NAME = "TorriFenPhoneApp";
    protected static final int DEFAULT_COUNTER_INCREMENT = 1;

    protected static final String OS_VERSION_PIVOT = "systemVersion";
    protected static final String MARKETPLACE_PIVOT = "MarketplaceID";

    private final MetricsFactory metricsFactory;

    /**
     * Gets the factory for the application context from the ShopKit ContextService, so that
     * service must be ready before this constructor runs.
     */
    public DcmMetricsProviderImpl() {
        this(AndroidMetricsFactoryImpl.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext()));
    }

    DcmMetricsProviderImpl(MetricsFactory metricsFactory) {
        this.metricsFactory = metricsFactory;
    }

    @Override
    public DcmEvent createEvent(String metricGroup) {
        return new DcmEventImpl(metricsFactory, metricGroup);
    }

    @Override
    public DcmEvent createSampledEvent(String metricGroup, double sampleRate) {
        return (shouldRecordEvent(sampleRate)) ? createEvent(metricGroup) : new DcmEventNoOp();
    }

    /**
     * Math.random returns a value in [0, 1), so a rate of 0.25 records about one call in four, a
     * rate of 0 or less never records and a rate of 1 or more always does.
     */
    boolean shouldRecordEvent(double sampleRate) {
        return (Math.random() < sampleRate);
    }

    /**
     * Gathers entries in lists until record; nothing reaches the factory before then, and the
     * lists are not cleared afterwards.
     */
    static class DcmEventImpl implements DcmEvent {
        private String metricGroup;
        private MetricsFactory metricsFactory;
        private List<Pair<String, String>> pivots;
        private List<Pair<String, Integer>> counters;
        private List<Pair<String, Double>> durations;

        DcmEventImpl(MetricsFactory metricsFactory, String metricGroup) {
            this.metricsFactory = metricsFactory;
            this.metricGroup = metricGroup;

            pivots = new ArrayList<Pair<String, String>>();
            counters = new ArrayList<Pair<String, Integer>>();
            durations = new ArrayList<Pair<String, Double>>();
        }

        @Override
        public void addCount(String metricName) {
            counters.add(new Pair<String, Integer>(metricName,
                    Integer.valueOf(DEFAULT_COUNTER_INCREMENT)));
        }

        @Override
        public void addCount(String metricName, int count) {
            counters.add(new Pair<String, Integer>(metricName, Integer.valueOf(count)));
        }

        @Override
        public void addDuration(String metricName, double duration) {
            durations.add(new Pair<String, Double>(metricName, Double.valueOf(duration)));
        }

        @Override
        public DcmTimer createTimer() {
            return new DcmTimerImpl(this);
        }

        @Override
        public void record() {
            // Each call builds a fresh event from every entry added so far, so calling record
            // twice, or record and then close, sends the same entries twice.
            MetricEvent applicationMetricEvent = createBaseEvent();

            for (Pair<String, String> pivot : pivots) {
                applicationMetricEvent.addString(pivot.first, pivot.second);
            }
            // Counter names get the group prefix; repeated names are each passed on, with no
            // merging here.
            for (Pair<String, Integer> counter : counters) {
                applicationMetricEvent.addCounter(
                        formatMetricName(metricGroup, counter.first),
                        counter.second.intValue());
            }
            for (Pair<String, Double> duration : durations) {
                applicationMetricEvent.addTimer(
                        formatMetricName(metricGroup, duration.first),
                        duration.second.doubleValue());
            }

            metricsFactory.record(applicationMetricEvent);
        }

        @Override
        public void close() {
            record();
        }

        /**
         * Looks up both services on every record; the version string is "release/v" plus the
         * version name, so 4.2.0 gives "release/v4.2.0".
         */
        private MetricEvent createBaseEvent() {
            @SuppressWarnings("ConstantConditions")
            ApplicationInformation applicationInformation =
                    ShopKitProvider.getService(ApplicationInformation.class);
            @SuppressWarnings("ConstantConditions")
            Localization localization =
                    ShopKitProvider.getService(Localization.class);

            String versionName = "release/v" + applicationInformation.getVersionName();

            MetricEvent metricEvent = metricsFactory.createMetricEvent(SERVICE_NAME, versionName);
            metricEvent.addString(
                    MARKETPLACE_PIVOT, localization.getCurrentMarketplace().getObfuscatedId());
            metricEvent.addString(OS_VERSION_PIVOT, Build.VERSION.RELEASE);
            return metricEvent;
        }

        /**
         * Prefixes the metric name with the metric group when one is set.
         */
        private String formatMetricName(String metricGroup, String metricName) {
            // TextUtils treats null and "" alike as empty, so group "Search" with name "load"
            // gives "Search.load", while an empty group leaves "load".
            if (!TextUtils.isEmpty(metricGroup)) {
                return metricGroup + '.' + metricName;
            }

            return metricName;
        }
    }

    /**
     * Starts timing when constructed, and adds nothing to the event until record is called.
     */
    static class DcmTimerImpl implements DcmTimer {
        private final DcmEvent metricEvent;
        private boolean isRunning = true;
        private long startTimeMs;
        private long stopTimeNs;

        DcmTimerImpl(DcmEvent metricEvent) {
            this.metricEvent = metricEvent;
            // Holds a nanosecond reading, in the same clock and unit as stopTimeNs.
            startTimeMs = currentTimeNs();
        }

        public double elapsedMs() {
            // While the timer runs, each call reads the clock again, so repeated calls return
            // growing values.
            if (isRunning) {
                stopTimeNs = currentTimeNs();
            }
            // Dividing nanoseconds by 1,000,000 gives milliseconds with a fraction: 2,500,000 ns
            // elapsed reads as 2.5.
            return (stopTimeNs - startTimeMs) / 1000000.0;
        }

        @Override
        public void record(String metricName) {
            // Adds the elapsed time to the owning event, so a timer from a no-op event still
            // measures but its result is dropped.
            metricEvent.addDuration(metricName, elapsedMs());
        }

        /**
         * Returns the current time in nanoseconds.
         */
        long currentTimeNs() {
            // elapsedRealtimeNanos counts from boot, including deep sleep, and is not moved by
            // wall-clock changes.
            return SystemClock.elapsedRealtimeNanos();
        }
    }

    /**
     * Returned for unsampled events: it accepts the same calls as a recording event and drops all
     * of them.
     */
    static class DcmEventNoOp implements DcmEvent {
        @Override
        public void addCount(String metricName) { /* no-op */ }

        @Override
        public void addCount(String metricName, int count) { /* no-op */ }

        @Override
        public void addDuration(String metricName, double duration) { /* no-op */ }

        @Override
        public DcmTimer createTimer() {
            return new DcmTimerImpl(this);
        }

        @Override
        public void record() { /* no-op */ }

        @Override
        public void close() { /* no-op */ }
    }
}
