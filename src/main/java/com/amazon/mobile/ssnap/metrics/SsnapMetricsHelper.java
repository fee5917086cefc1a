/*
 * Routes metric events to several sinks: the injected MetricsDelegate, an AGGREGATE_-prefixed copy
 * for aggregate metrics, a background Minerva post, and a JSON log event for events carrying an
 * exception. logCounter and logTimer first build a diagnostic map holding exception details, event
 * metadata, a string snapshot of those, the marketplace and the OS version. They then post the
 * aggregate copy and let the weblab treatment choose the delegate post, the Minerva post, both or
 * neither. The Minerva task copies the metric's metadata, checks the required keys and reports
 * failures through the client-store logger instead of throwing. recordEvent forwards bundle store
 * events straight to the delegate.
 */
package com.amazon.mobile.ssnap.metrics;

import android.os.Build;

import bolts.Task;

import com.amazon.bundle.store.metrics.ABSMetricsCollector;
import com.amazon.bundle.store.metrics.ABSMetricsEvent;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.mShop.loggingframework.api.MLFLogger;
import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.util.LogUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.platform.util.Log;
import com.google.common.annotations.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class that logs metrics through the ClientStore {@link MetricsDelegate}.
 */

@Singleton
public class SsnapMetricsHelper implements ABSMetricsCollector {

    /**
     * Receives every post except the JSON log event: plain, aggregate and Minerva counters and
     * timers, plus bundle store events.
     */
    private final MetricsDelegate mMetricsDelegate;
    private final MarketplaceDelegate mMarketplaceDelegate;
    /**
     * Receives the Minerva fallback and failure records. The field is package-private and
     * non-final, so code in this package can replace it.
     */
    SsnapClientStoreLogger mSsnapClientStoreLogger = new SsnapClientStoreLogger();

    /**
     * Consulted on every logCounter and logTimer call, and again by the aggregate timer path to
     * choose its naming.
     */
    private final WeblabService mWeblabService;
    private static final String UNDEFINED = "undefined";

    @VisibleForTesting
    static final String ORIENTATION = "orientation";
    static final String FEATURE_NAME = "featureName";
    @VisibleForTesting
    static final String SYSTEM_VERSION = "systemVersion";
    @VisibleForTesting
    static final String SMRT_PRODUCER_ID = "mshopsmrt";
    @VisibleForTesting
    static final String DEBUG_METRIC_SCHEMA_ID = "ssnap.DebugMetric.3";
    @VisibleForTesting
    static final String MARKETPLACE_ID = "MarketplaceID";
    @VisibleForTesting
    static final String AGGREGATE_PREFIX = "AGGREGATE_";
    static final String UKNOWN_FEATURE_NAME = "UNKNOWN";
    static final String UNKNOWN_METRIC_KEY = "UNKNOWN_METRIC_KEY";
    /**
     * Used by logCounter(event) and by every aggregate counter post, whatever value was passed to
     * logCounter.
     */
    @VisibleForTesting
    static final int DEFAULT_COUNTER_VALUE = 1;
    private static final String PORTRAIT = "Portrait";
    private static final String LANDSCAPE = "Landscape";
    /**
     * ssnap android minerva weblab
     */
    private static final String MINERVA_WEBLAB = "SSNAP_ANDROID_MINERVA_605519";
    private final String TAG_NAME_MLF_LOGGER = "MINERVA_METRIC_RECORD_ERRORS";

    // Minerva metadata keys, as stored by SsnapMetricName
    private static final String MINERVA_METRIC_KEY = "MINERVA_METRIC_KEY";
    /**
     * Must match the key literals in SsnapMetricName. The sampling-rate key has no copy here
     * because it is never checked.
     */
    private static final String MINERVA_GROUP_ID_KEY = "MINERVA_GROUP_ID_KEY";
    private static final String MINERVA_SCHEMA_ID_KEY = "MINERVA_SCHEMA_ID_KEY";

    @VisibleForTesting
    public SsnapMetricsHelper(MetricsDelegate metricsDelegate,
                              MarketplaceDelegate marketplaceDelegate,
                              WeblabService weblabService) {
        mMetricsDelegate = metricsDelegate;
        mMarketplaceDelegate = marketplaceDelegate;
        mWeblabService = weblabService;
    }

    /**
     * The weblab service is fetched from ShopKitProvider once, when this object is constructed,
     * rather than injected.
     */
    @Inject
    public SsnapMetricsHelper(MetricsDelegate metricsDelegate,
                              MarketplaceDelegate marketplaceDelegate) {
        this(metricsDelegate, marketplaceDelegate, ShopKitProvider.getService(WeblabService.class));
    }

    /**
     * Log an occurrence for counter metric.
     *
     * @param event SsnapMetricEvent
     */
    public void logCounter(SsnapMetricEvent event) {
        logCounter(event, DEFAULT_COUNTER_VALUE);
    }

    /**
     * Log an occurrence for counter metric with given value.
     */
    public void logCounter(SsnapMetricEvent event, int value) {
        // Built once on the calling thread and shared by the delegate post and the background
        // Minerva task; the aggregate path builds its own map.
        Map<String, String> diagnosticData = constructMetricsMetadata(event);
        if (event.getBaseMetric().isAggregate()) {
            // Posted before the treatment check, so it happens under every treatment. The count is
            // always DEFAULT_COUNTER_VALUE: logging 5 occurrences posts 5 to the plain counter but
            // 1 to the aggregate one.
            logAggregateCounter(event);
        }
        // Treatment routing: C and T1 post only to the delegate, T2 posts to both the delegate and
        // Minerva, T3 posts only to Minerva, and any other value posts to neither.
        String minervaWeblabTreatment = mWeblabService.getTreatmentAndCacheForAppStartWithTrigger(MINERVA_WEBLAB, "C");
        if (("C".equals(minervaWeblabTreatment)) || ("T1".equals(minervaWeblabTreatment)) || ("T2".equals(minervaWeblabTreatment))) {
            mMetricsDelegate.postCounterMetric(event.getName(), value, event.getFeatureName(), diagnosticData);
        }
        if (("T2".equals(minervaWeblabTreatment) || ("T3".equals(minervaWeblabTreatment)))) {
            // Returns at once. The Task is dropped, so anything that goes wrong inside it shows up
            // only as a client-store record.
            recordMinervaCounterMetric(event, value, diagnosticData);
        }
    }

    /**
     * Log duration for timer metric.
     */
    public void logTimer(SsnapMetricEvent event, double duration) {
        Map<String, String> diagnosticData = constructMetricsMetadata(event);
        if (event.getBaseMetric().isAggregate()) {
            // Unlike the aggregate counter, the aggregate timer carries the real duration, and its
            // name depends on a second treatment.
            logAggregateTimer(event, duration);
        }
        String minervaWeblabTreatment = mWeblabService.getTreatmentAndCacheForAppStartWithTrigger(MINERVA_WEBLAB, "C");
        if (("C".equals(minervaWeblabTreatment)) || ("T1".equals(minervaWeblabTreatment)) || ("T2".equals(minervaWeblabTreatment))) {
            mMetricsDelegate.postTimerMetric(event.getName(), duration, event.getFeatureName(), diagnosticData);
        }
        if (("T2".equals(minervaWeblabTreatment) || ("T3".equals(minervaWeblabTreatment)))) {
            recordMinervaTimerMetric(event, duration, diagnosticData);
        }
    }

    /**
     * Logs a metric to Nexus.  The primary use case for this class is to log exceptions.  As such, this
     * should only be used if an exception exists on the event.
     * @param event Metric event that has an exception.
     */
    public void logNexusMetric(SsnapMetricEvent event) {
        // constructNexusJson dereferences the exception, so this check must stay ahead of it.
        if (event.getException() == null) {
            return;
        }

        // Only JSONException is caught; anything thrown by the logger itself propagates to the
        // caller.
        try {
            JSONObject data = constructNexusJson(event);
            JsonEvent jsonEvent = new JsonEvent(DEBUG_METRIC_SCHEMA_ID, SMRT_PRODUCER_ID, data);
            LoggingApi.getLogger().log(jsonEvent);
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Unable to log metric to Nexus", ex);
        }
    }

    /**
     * Constructs a JSON object for use with Nexus from an event.
     * @param event Event to include information from
     * @return JSON object that contains informative fields.
     */
    @VisibleForTesting
    protected JSONObject constructNexusJson(SsnapMetricEvent event) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("metric", event.getName());
        // Objects.toString turns a null feature name into the text "null" instead of leaving the
        // key out.
        data.put("feature", Objects.toString(event.getFeatureName()));
        data.put("exceptionType", event.getException().getClass().getCanonicalName());
        data.put("stacktrace", ExceptionUtils.getStackTrace(event.getException()));
        data.put("deviceModel", Build.MODEL);
        return data;
    }


    /**
     * Logging aggregate metric by appending "AGGREGATE_" to the its name.
     * @param event the event needs to be logged.
     */
    @VisibleForTesting
    void logAggregateCounter(SsnapMetricEvent event) {
        Map<String, String> dianosticData = constructMetricsMetadata(event);
        // Named from the base metric, so all events built on one constant share one aggregate
        // name; for a SsnapMetricName constant, toString gives e.g. AGGREGATE_LAUNCH_API_SUCCESS.
        String aggregateMetricName = AGGREGATE_PREFIX + event.getBaseMetric().toString();
        mMetricsDelegate.postAggregateCounterMetric(aggregateMetricName, DEFAULT_COUNTER_VALUE, event.getFeatureName(), dianosticData);
    }

    private void logAggregateTimer(SsnapMetricEvent event, double duration) {
        Map<String, String> dianosticData = constructMetricsMetadata(event);
        String aggregateMetricName;
        // Only treatment T2 of SSNAP_ANDROID_569704 names the timer after the base metric. Every
        // other treatment, including C, uses event.getName() instead.
        if (isBundleInfoWithAggregateDisabled()) {
            aggregateMetricName = AGGREGATE_PREFIX + event.getBaseMetric().toString();
        } else {
            aggregateMetricName = AGGREGATE_PREFIX + event.getName();
        }
        mMetricsDelegate.postAggregateTimerMetric(aggregateMetricName, duration, event.getFeatureName(), dianosticData);
    }

    /**
     * Record Minerva Counter Metrics in the background.
     * SsnapEvent - Metric enum where one can provide metadata objects - {@link SsnapMetricName#getMinervaMetadata()}
     */
    @VisibleForTesting
    Task<Void> recordMinervaCounterMetric(SsnapMetricEvent event, int value, Map<String, String> dianosticData) {
        // The task always completes with null, because every exception is caught inside; callers
        // in this class ignore the returned Task.
        return Task.callInBackground(() -> {
            try {
                Map<String, String> minerva_metadata = event.getBaseMetric().getMinervaMetadata();
                // work on a copy so the metric's shared metadata is not modified
                if (minerva_metadata != null) {
                    minerva_metadata = new HashMap<>(minerva_metadata);
                }
                // The metric name, group id and schema id must each be non-null and non-empty; the
                // sampling rate is not checked. For a one-argument constant such as
                // FEATURE_LOAD_DURATION_ABS the map is null, so this branch records a not-recorded
                // entry keyed by the constant name instead of posting.
                if (minerva_metadata == null || minerva_metadata.get(MINERVA_METRIC_KEY) == null
                        || minerva_metadata.get(MINERVA_METRIC_KEY).length() == 0
                        || minerva_metadata.get(MINERVA_GROUP_ID_KEY) == null
                        || minerva_metadata.get(MINERVA_GROUP_ID_KEY).length() == 0
                        || minerva_metadata.get(MINERVA_SCHEMA_ID_KEY) == null
                        || minerva_metadata.get(MINERVA_SCHEMA_ID_KEY).length() == 0) {
                    if (minerva_metadata == null) {
                        minerva_metadata = new HashMap<>();
                    }
                    minerva_metadata.put(MINERVA_METRIC_KEY, event.getBaseMetric().getName());
                    // An empty feature name is reported as UNKNOWN here, while the timer version
                    // replaces only null.
                    minerva_metadata.put(FEATURE_NAME, (event.getFeatureName() == null || event.getFeatureName().isEmpty()) ? UKNOWN_FEATURE_NAME : event.getFeatureName());
                    mSsnapClientStoreLogger.record("Minerva timer metric not recorded.",
                            TAG_NAME_MLF_LOGGER, MLFLogger.MLFLogLevel.NON_CRITICAL, minerva_metadata);
                } else {
                    minerva_metadata.putAll(dianosticData); // merging event metadata data with metric metadata
                    // putAll lets a diagnostic entry override a metric key of the same name. The
                    // posted name is read back after the merge, so it is the camel-case name such
                    // as LaunchApiSuccess unless the event metadata supplied MINERVA_METRIC_KEY.
                    mMetricsDelegate.postMinervaCounterMetric(minerva_metadata.get(MINERVA_METRIC_KEY), value, event.getFeatureName(), minerva_metadata);
                }
            } catch (Exception e) {
                // Any exception, including one from the delegate, ends here and becomes a
                // client-store record; nothing is rethrown.
                logMinervaMetricRecordingException(event, e);
            }
            return null;
        });
    }

    /**
     * Record Minerva Timer Metrics in the background.
     * SsnapEvent - Metric enum where one can provide metadata objects - {@link SsnapMetricName#getMinervaMetadata()}
     */
    @VisibleForTesting
    Task<Void> recordMinervaTimerMetric(SsnapMetricEvent event, double duration, Map<String, String> dianosticData) {
        return Task.callInBackground(() -> {
            try {
                Map<String, String> minerva_metadata = event.getBaseMetric().getMinervaMetadata();
                // work on a copy so the metric's shared metadata is not modified
                if (minerva_metadata != null) {
                    minerva_metadata = new HashMap<>(minerva_metadata);
                }
                if (minerva_metadata == null || minerva_metadata.get(MINERVA_METRIC_KEY) == null
                        || minerva_metadata.get(MINERVA_METRIC_KEY).length() == 0
                        || minerva_metadata.get(MINERVA_GROUP_ID_KEY) == null
                        || minerva_metadata.get(MINERVA_GROUP_ID_KEY).length() == 0
                        || minerva_metadata.get(MINERVA_SCHEMA_ID_KEY) == null
                        || minerva_metadata.get(MINERVA_SCHEMA_ID_KEY).length() == 0) {
                    if (minerva_metadata == null) {
                        minerva_metadata = new HashMap<>();
                    }
                    minerva_metadata.put(MINERVA_METRIC_KEY, event.getBaseMetric().getName());
                    // Null becomes UNKNOWN, but an empty feature name is kept as empty.
                    minerva_metadata.put(FEATURE_NAME, (event.getFeatureName() != null) ? event.getFeatureName() : UKNOWN_FEATURE_NAME);
                    mSsnapClientStoreLogger.record("Minerva timer metric not recorded.",
                            TAG_NAME_MLF_LOGGER, MLFLogger.MLFLogLevel.NON_CRITICAL, minerva_metadata);
                } else {
                    minerva_metadata.putAll(dianosticData); // merging event metadata data with metric metadata
                    mMetricsDelegate.postMinervaTimerMetric(minerva_metadata.get(MINERVA_METRIC_KEY), duration, event.getFeatureName(), minerva_metadata);
                }
            } catch (Exception e) {
                logMinervaMetricRecordingException(event, e);
            }
            return null;
        });
    }

    /**
     * Log Exception recording Minerva Counter/Timer Metrics
     * Metadata - exception type, exception message
     */
    @VisibleForTesting
    void logMinervaMetricRecordingException(SsnapMetricEvent event, Exception exception){
        Map<String, String> minerva_metadata;
        // The base metric is null-checked because this runs inside the task's catch block, where a
        // further exception would escape. The metadata is copied so the constant's shared map is
        // left untouched.
        if (event.getBaseMetric() != null && event.getBaseMetric().getMinervaMetadata() != null) {
            minerva_metadata = new HashMap<>(event.getBaseMetric().getMinervaMetadata());
        } else {
            minerva_metadata = new HashMap<>();
        }
        minerva_metadata.put(MINERVA_METRIC_KEY, (event.getBaseMetric() != null && event.getBaseMetric().getName() != null) ? event.getBaseMetric().getName() : UNKNOWN_METRIC_KEY);
        minerva_metadata.put(FEATURE_NAME, (event.getFeatureName() == null || event.getFeatureName().isEmpty()) ? UKNOWN_FEATURE_NAME : event.getFeatureName());
        // Uses the simple class name, unlike the canonical name in the diagnostic map. The message
        // may be null, which HashMap stores as a null value.
        minerva_metadata.put("ExceptionType", exception.getClass().getSimpleName());
        minerva_metadata.put("ExceptionMessage", exception.getMessage());
        mSsnapClientStoreLogger.record("Minerva counter metric recording threw exception",
                TAG_NAME_MLF_LOGGER, MLFLogger.MLFLogLevel.NON_CRITICAL, minerva_metadata);
    }

    /**
     * Order matters: exception details go in first, then event metadata, which overrides them on
     * clashes. Next comes DiagnosisInformation, a string snapshot of those entries only. The
     * pivots come last and override any event keys named MarketplaceID or systemVersion. For
     * example, an IOException plus metadata {step=fetch} yields ExceptionType,
     * ExceptionStackTrace, step, DiagnosisInformation, systemVersion and, when a marketplace is
     * present, MarketplaceID. An event with neither an exception nor metadata gets only the
     * pivots.
     */
    private Map<String, String> constructMetricsMetadata(SsnapMetricEvent event) {
        Map<String, String> diagnosticData = new HashMap<>();
        diagnosticData.putAll(translateExceptionInfoToMetadata(event.getException()));
        Map<String, String> metadata = event.getMetadata();
        if (metadata != null && !metadata.isEmpty()) {
            diagnosticData.putAll(metadata);
        }
        if (!diagnosticData.isEmpty()) {
            diagnosticData.put("DiagnosisInformation", diagnosticData.toString());
        }
        addDefaultPivots(diagnosticData);
        return diagnosticData;
    }

    /**
     * Add certain values into the metrics metadata as pivots
     * @param metadata the metrics metadata to add the pivots to
     */
    private void addDefaultPivots(final Map<String, String> metadata) {
        // The marketplace pivot is added only when the delegate reports one, whereas systemVersion
        // is always set from the Android release string.
        if (mMarketplaceDelegate.getCurrentMarketplace().isPresent()) {
            metadata.put(MARKETPLACE_ID, mMarketplaceDelegate.getCurrentMarketplace().get());
        }
        metadata.put(SYSTEM_VERSION, Build.VERSION.RELEASE);
    }

    /**
     * Returns an empty map for a null exception, so the caller can putAll unconditionally.
     */
    private Map<String, String> translateExceptionInfoToMetadata(@Nullable Exception exception) {
        Map<String, String> metadata = new HashMap<>();
        if (exception != null) {
            metadata.put("ExceptionType", exception.getClass().getCanonicalName());
            metadata.put("ExceptionStackTrace", LogUtil.getStackTraceString(exception));
        }
        return metadata;
    }

    private boolean isBundleInfoWithAggregateDisabled() {
        // Evaluated on every aggregate timer post. Only T2 counts as disabled, so C, T1 or any
        // other treatment returns false.
        String treatment = mWeblabService.getTreatmentWithTrigger("SSNAP_ANDROID_569704", "C");
        return "T2".equals(treatment);
    }

    /**
     * The bundle store reports through this helper: each counter and timer entry of its event is
     * posted as "component.event.entry", tagged with the event's custom entries.
     */
    @Override
    public String getName() {
        return "SSNAP";
    }

    @Override
    public void recordEvent(ABSMetricsEvent event) {
        // Each entry is named component.event.entry. For example, component Store, event Fetch and
        // counter retries = 2.7 post Store.Fetch.retries with count 2, because intValue truncates.
        final String prefix = event.getComponentName() + "." + event.getEventName() + ".";
        // The custom entries are copied once, and that one copy goes with every post. featureId is
        // read from it and is null when absent.
        final Map<String, String> tags = new HashMap<>(event.getCustomEntries());
        final String featureName = tags.get("featureId");
        // These posts skip the weblab routing, the aggregate copy and the Minerva path.
        for (Map.Entry<String, Double> counter : event.getCounterEntries().entrySet()) {
            mMetricsDelegate.postCounterMetric(prefix + counter.getKey(), counter.getValue().intValue(), featureName, tags);
        }
        for (Map.Entry<String, Double> timer : event.getTimerEntries().entrySet()) {
            mMetricsDelegate.postTimerMetric(prefix + timer.getKey(), timer.getValue(), featureName, tags);
        }
    }
}
