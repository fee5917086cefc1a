/*
 * Collects counts of which localized string resources are accessed, both from Android lookups and
 * from SSNAP resource-access events, and sends them as metric events. enableMetrics starts a
 * session: it stamps the start time, resets the per-session count, remembers the current
 * marketplace and subscribes an SSNAP listener. Each recordResourceUsageMetrics call checks the
 * session limits, feeds the aggregator, and immediately records any counters that reached
 * capacity. When a limit is crossed, or disableMetric is called, the session ends: the listener is
 * removed and every remaining counter is recorded and cleared.
 */
package com.amazon.shopkit.service.marketplaceresources.impl.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

/**
 * Listens to SSNAP events and record LOPR metrics.
 */
public class LOPRMetricsRecorder {
    private static final String TAG = LOPRMetricsRecorder.class.getSimpleName();

    private static final String SSNAP_PLATFORM = "SSNAP";
    private static final String ANDROID_PLATFORM = "Android";

    private static final String SSNAP_LOPR_EVENT_NAME = "com.amazon.LocalizedResources.AccessResourceEvent";
    private static final String SSNAP_LOPR_EVENT_RESOURCE_KEY = "resourceId";

    private final MetricsFactory mDcmMetricsFactory;
    private final String mApplicationVersionName;
    /**
     * Session flag. enableMetrics is the only code that sets it, and disableMetric clears it.
     */
    private boolean shouldRecordLOPRMetrics = false;
    /**
     * Limits start at 90 minutes (5,400,000 ms) and 1000 recorded strings until the setters change
     * them.
     */
    private long loprMaxDuration = 90 * 60 * 1000; // 90 minutes in milliseconds
    private int loprMaxStringAmount = 1000;
    private long loprInitialTimestamp = 0;
    private String loprInitialMarketplace;
    private LOPRMetricAggregator mMetricAggregator;
    /**
     * Number of strings recorded in this session. It is reset by enableMetrics and compared with
     * loprMaxStringAmount before each recording.
     */
    private int mLOPRMetricsAmount = 0;
    /**
     * Non-null only while subscribed to SSNAP. This keeps enableMetrics from subscribing twice and
     * disableMetric from unsubscribing when nothing is subscribed.
     */
    private Dispatcher.Listener listener = null;

    public LOPRMetricsRecorder(final MetricsFactory metricFactory, final String fullApplicationVersionName, LOPRMetricAggregator aggregator) {
        Preconditions.checkArgument(metricFactory != null, "metricFactory cannot be null!");
        Preconditions.checkArgument(fullApplicationVersionName != null, "fullApplicationVersionName cannot be null!");
        Preconditions.checkArgument(aggregator != null, "aggregator cannot be null!");
        this.mDcmMetricsFactory = metricFactory;
        // Only the shortened version is kept, and it becomes part of every metric's service name.
        this.mApplicationVersionName = getMajorAndMinorVersion(fullApplicationVersionName);
        this.mMetricAggregator = aggregator;
    }

    // Shortens a four-part version to its major and minor parts
    private String getMajorAndMinorVersion(String version) {
        if (version != null) {
            String typedVersion[] = version.split("\\.");
            if (typedVersion.length == 4) {
                version = typedVersion[0] + "." + typedVersion[1];
            }
        }
        return version;
    }

    public LOPRMetricAggregator getAggregator() {
        return mMetricAggregator;
    }

    /**
     * Sets the duration in minutes, the string limit and the aggregator capacity, then starts a
     * session exactly as the no-argument form does.
     */
    public void enableMetrics(int loprMaxDurationInMinutes, int loprMaxStringAmount, int capacity) {
        setLoprMaxDuration(loprMaxDurationInMinutes);
        setLoprMaxStringAmount(loprMaxStringAmount);
        setLoprAggregationCapacity(capacity);
        enableMetrics();
    }

    public void enableMetrics() {
        // Calling this again during a session restarts the time window and the count without
        // recording what the aggregator already holds.
        loprInitialTimestamp = System.currentTimeMillis();
        mLOPRMetricsAmount = 0;
        loprInitialMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        shouldRecordLOPRMetrics = true;

        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        // If SSNAP is unavailable, only Android lookups are counted.
        if (ssnapService.isAvailable() && listener == null) {
            listener = new Dispatcher.Listener() {
                @Override
                public void onDispatchEvent(final Dispatcher.Event event) {
                    final String resourceId = event.getData().optString(SSNAP_LOPR_EVENT_RESOURCE_KEY);
                    // Events whose resource id is empty are skipped.
                    if (!resourceId.isEmpty()) {
                        recordResourceUsageMetrics(resourceId, SSNAP_PLATFORM);
                    }
                }
            };

            ssnapService.getDispatcher().subscribeToEvent(SSNAP_LOPR_EVENT_NAME, listener);
        }
    }

    public void disableMetric() {
        shouldRecordLOPRMetrics = false;

        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        if (ssnapService.isAvailable() && listener != null) {
            ssnapService.getDispatcher().unsubscribeFromEvent(SSNAP_LOPR_EVENT_NAME, listener);
            listener = null;
        }

        // Counters that already reached capacity are recorded first, then the partly filled ones.
        // Both maps are then cleared so that a later session starts empty.
        record(mMetricAggregator.getFlushableCounters());
        record(mMetricAggregator.getCountingCounters());
        mMetricAggregator.clearAll();
    }

    public void setLoprMaxDuration(long loprMaxAmountInMinutes) {
        // Example: 90 minutes gives 60 * 90 * 1000 = 5,400,000 ms. The long literals keep the
        // product in long arithmetic.
        this.loprMaxDuration = 60L * loprMaxAmountInMinutes * 1000L;
    }

    public void setLoprMaxStringAmount(int loprMaxStringAmount) {
        this.loprMaxStringAmount = loprMaxStringAmount;
    }

    private void setLoprAggregationCapacity(int capacity) {
        this.mMetricAggregator.setCapacity(capacity);
    }

    public boolean shouldRecordMetrics(final String currentMarketplaceId, final int currentStringId) {
        if (shouldRecordLOPRMetrics == false) {
            return false;
        }

        // The checks are, in order: the count is below the limit, the elapsed time is below the
        // duration, and the marketplace equals the one captured at enable time. Any failure ends
        // the session through disableMetric, which records everything pending. Later calls then
        // return false at the first check until metrics are enabled again.
        boolean shouldRecord = true;

        //Don't record after X capture
        shouldRecord = shouldRecord && (currentStringId < loprMaxStringAmount);

        //Don't record after X minutes
        long currentTimestamp = System.currentTimeMillis();
        // Example: with the default limit, a call made 5,400,000 ms or more after enableMetrics
        // fails this check.
        shouldRecord = shouldRecord && (loprMaxDuration > (currentTimestamp - loprInitialTimestamp));

        //Don't record if current marketplace ID is different from initial marketplace ID
        shouldRecord = shouldRecord && (loprInitialMarketplace != null && loprInitialMarketplace.equals(currentMarketplaceId));

        if (!shouldRecord) {
            disableMetric();
        }

        return shouldRecord;
    }

    public void recordResourceUsageMetrics(final String stringId, final String platform) {
        final Localization localization = ShopKitProvider.getService(Localization.class);

        // The count is passed before it is incremented. With a limit of 1000, strings numbered 0
        // through 999 are recorded, and the 1001st call ends the session.
        if (shouldRecordMetrics(localization.getCurrentMarketplace().getObfuscatedId(), mLOPRMetricsAmount)) {
            mLOPRMetricsAmount++;

            // Example: an Android lookup with version 17.4 gives the service
            // MICP:LOPR:Android:17.4. The method is the current marketplace id and application
            // locale joined by a colon.
            final String service = "MICP:LOPR:" + platform + ":" + mApplicationVersionName;
            final String method = localization.getCurrentMarketplace().getObfuscatedId() + ":" + localization.getCurrentApplicationLocale();
            mMetricAggregator.countString(getStringId(stringId, platform), service, method);

            final List<LOPRMetricStringCounter> flushableCounters = mMetricAggregator.getFlushableCounters();
            // Full counters are sent right after the count that filled them, then dropped from the
            // aggregator.
            if (flushableCounters.size() > 0) {
                record(flushableCounters);
                mMetricAggregator.clearFlushableCounter();
            }
        }
    }

    private String getStringId(final String stringId, final String platform) {
        String finalStringId = stringId;
        if (ANDROID_PLATFORM.equals(platform)) {
            int slashIndex = stringId.indexOf("/");
            // Only Android ids are trimmed to the text after the first slash; for example,
            // string/welcome becomes welcome. A leading or trailing slash leaves the id unchanged,
            // and SSNAP ids are used as given.
            if (slashIndex > 0 && (slashIndex + 1 < stringId.length())) {
                finalStringId = stringId.substring(slashIndex + 1);
            }
        }
        return finalStringId;
    }

    public void recordResourceUsageMetrics(final String stringId) {
        recordResourceUsageMetrics(stringId, ANDROID_PLATFORM);
    }

    private void record(final List<LOPRMetricStringCounter> counters) {
        for (LOPRMetricStringCounter counter : counters) {
            record(counter);
        }
    }

    private void record(final LOPRMetricStringCounter counter) {
        final Map<String, Integer> countersMap = counter.getCounters();
        record(counter.getService(), counter.getMethod(), countersMap);
    }

    private void record(final String service, final String method, final Map<String, Integer> counters) {
        // Sends one metric event per counter, with one counter entry for each string id and its
        // count.
        final MetricEvent event = mDcmMetricsFactory.createMetricEvent(service, method);
        for (Map.Entry<String, Integer> counter : counters.entrySet()) {
            event.addCounter(counter.getKey(), counter.getValue().intValue());
        }
        mDcmMetricsFactory.record(event);
    }
}
