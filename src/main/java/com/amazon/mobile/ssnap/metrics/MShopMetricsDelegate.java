/*
 * Sends Ssnap counter and timer metrics to a MetricsFactory as one recorded event per call. The
 * constructor fixes two source names from the app type and versions: a detailed one, and an
 * aggregate one that leaves out the versions. Each counter or timer post picks one of those
 * sources and hands off to a shared builder. That builder creates a concurrent event under a fixed
 * program name, adds the single value, attaches the feature name and string params, then records
 * it. postCustomMetrics skips the fixed names and uses the caller's program and source names, with
 * any number of counters and timers.
 */
package com.amazon.mobile.ssnap.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.google.common.base.Strings;

import java.text.MessageFormat;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * {@link MShopMetricsDelegate} logs Ssnap specific DCM metrics through the {@link
 * MetricsFactory}.
 */
public class MShopMetricsDelegate implements MetricsDelegate {
    private static final String PROGRAM_NAME = "TorriFenPhoneApp";
    /**
     * Filled by MessageFormat with the app type, Ssnap version and client version; for example
     * "Release", "2.1" and "10" give "Ssnap/Release/Android/V2.1/10".
     */
    private static final String SOURCE_FORMAT = "Ssnap/{0}/Android/V{1}/{2}";
    /**
     * Carries only the app type, so events from every version of the same build type share one
     * source such as "Ssnap/BetaDebug/Android".
     */
    private static final String SOURCE_FORMAT_AGGREGATE = "Ssnap/{0}/Android";
    /**
     * String key under which a non-empty feature name is attached to each event.
     */
    private static final String FEATURE_NAME_KEY = "FeatureName";

    private final MetricsFactory mMetricsFactory;
    private final String mSource;
    private final String mSourceAggregate;

    /**
     * A {@link MShopMetricsDelegate} constructor.
     *
     * @param metricsFactory {@link MetricsFactory} used to create and record metric events.
     * @param isBeta         {@link Boolean} A flag to check if it's beta version.
     * @param isDebug        {@link Boolean} A flag to check if it's debug version.
     * @param ssnapVersion   {@link String} SSnap Version.
     * @param clientVersion  {@link String} Client Version.
     */
    public MShopMetricsDelegate(final MetricsFactory metricsFactory, final boolean isBeta,
                                final boolean isDebug, final String ssnapVersion, final String clientVersion) {
        mMetricsFactory = metricsFactory;
        // Both source names are computed once here and reused by every post; since the fields are
        // final, different versions need a new delegate.
        final String appType = getAppType(isBeta, isDebug);
        mSource = MessageFormat.format(SOURCE_FORMAT, appType, ssnapVersion, clientVersion);
        mSourceAggregate = MessageFormat.format(SOURCE_FORMAT_AGGREGATE, appType);
    }

    /**
     * Joins an optional "Beta" prefix with "Debug" or "Release": (true, false) gives "BetaRelease"
     * and (false, true) gives "Debug", so four values are possible.
     */
    String getAppType(final boolean isBeta, final boolean isDebug) {
        return String.format("%s%s", (isBeta ? "Beta" : ""), (isDebug ? "Debug" : "Release"));
    }

    String getSourceName() {
        return mSource;
    }

    String getSourceAggregate() {
        return mSourceAggregate;
    }

    /**
     * Goes to the versioned source; postAggregateCounterMetric differs only in using the aggregate
     * source.
     */
    @Override
    public void postCounterMetric(final String metricName, final int value,
                                  @Nullable final String featureName,
                                  @Nullable final Map<String, String> params) {
        postDCMCounterMetric(mSource, metricName, value, featureName, params);
    }

    @Override
    public void postAggregateCounterMetric(final String metricName, final int value,
                                           @Nullable final String featureName,
                                           @Nullable final Map<String, String> params) {
        postDCMCounterMetric(mSourceAggregate, metricName, value, featureName, params);
    }

    /**
     * Goes to the versioned source; postAggregateTimerMetric differs only in using the aggregate
     * source.
     */
    @Override
    public void postTimerMetric(final String metricName, final double duration,
                                @Nullable final String featureName,
                                @Nullable final Map<String, String> params) {
        postDCMTimerMetric(mSource, metricName, duration, featureName, params);
    }

    @Override
    public void postAggregateTimerMetric(final String metricName, final double duration,
                                         @Nullable final String featureName,
                                         @Nullable final Map<String, String> params) {
        postDCMTimerMetric(mSourceAggregate, metricName, duration, featureName, params);
    }

    /**
     * Routed exactly like postCounterMetric: same fixed program name, same versioned source.
     */
    @Override
    public void postMinervaCounterMetric(final String metricName, final int value,
                                         @Nullable final String featureName,
                                         @Nullable final Map<String, String> params) {
        postDCMCounterMetric(mSource, metricName, value, featureName, params);
    }

    /**
     * Routed exactly like postTimerMetric: same fixed program name, same versioned source.
     */
    @Override
    public void postMinervaTimerMetric(final String metricName, final double duration,
                                       @Nullable final String featureName,
                                       @Nullable final Map<String, String> params) {
        postDCMTimerMetric(mSource, metricName, duration, featureName, params);
    }

    /**
     * Builds one event from the caller's program and source names; null or empty counters and
     * timers maps add nothing, and strings go through the same metadata step as the other posts,
     * so a non-empty feature name is still attached.
     */
    @Override
    public void postCustomMetrics(final String programName, final String sourceName,
                                  @Nullable final String featureName, @Nullable final Map<String, Double> counters,
                                  @Nullable final Map<String, Double> timers, @Nullable final Map<String, String> strings) {
        final MetricEvent metricEvent = mMetricsFactory.createConcurrentMetricEvent(programName, sourceName);

        if (counters != null && !counters.isEmpty()) {
            for (final Map.Entry<String, Double> counter : counters.entrySet()) {
                metricEvent.addCounter(counter.getKey(), counter.getValue());
            }
        }

        if (timers != null && !timers.isEmpty()) {
            for (final Map.Entry<String, Double> timer : timers.entrySet()) {
                metricEvent.addTimer(timer.getKey(), timer.getValue());
            }
        }

        addMetadataToMetricEvent(metricEvent, featureName, strings);
        // Recording comes last, after all counters, timers and strings are on the event.
        mMetricsFactory.record(metricEvent);
    }

    /**
     * Shared by every counter post: one concurrent event per call, holding exactly one counter and
     * tagged with the fixed program name and the chosen source.
     */
    private void postDCMCounterMetric(final String dcmSourceName, final String metricName,
                                      final int value, @Nullable final String featureName,
                                      @Nullable final Map<String, String> params) {
        final MetricEvent metricEvent = mMetricsFactory.createConcurrentMetricEvent(PROGRAM_NAME, dcmSourceName);
        metricEvent.addCounter(metricName, value);
        addMetadataToMetricEvent(metricEvent, featureName, params);
        mMetricsFactory.record(metricEvent);
    }

    /**
     * Timer counterpart of postDCMCounterMetric; the duration is passed through unchanged, with no
     * unit conversion.
     */
    private void postDCMTimerMetric(final String dcmSourceName, final String metricName,
                                    final double duration, @Nullable final String featureName,
                                    @Nullable final Map<String, String> params) {
        final MetricEvent metricEvent = mMetricsFactory.createConcurrentMetricEvent(PROGRAM_NAME, dcmSourceName);
        metricEvent.addTimer(metricName, duration);
        addMetadataToMetricEvent(metricEvent, featureName, params);
        mMetricsFactory.record(metricEvent);
    }

    // add feature name and the metadata as strings to DCM event
    private void addMetadataToMetricEvent(final MetricEvent metricEvent,
                                          @Nullable final String featureName, @Nullable final Map<String, String> params) {
        // Null and empty feature names are both skipped, so no FeatureName entry with an empty
        // value is written.
        if (!Strings.isNullOrEmpty(featureName)) {
            metricEvent.addString(FEATURE_NAME_KEY, featureName);
        }
        // Each param becomes a string entry, added after the feature name; a null map adds
        // nothing.
        if (params != null) {
            for (final String key : params.keySet()) {
                metricEvent.addString(key, params.get(key));
            }
        }
    }
}
