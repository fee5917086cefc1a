/*
 * Defines the catalogue of metric identities that SsnapMetricsHelper reports. Each constant
 * carries an aggregate flag and, optionally, a small string map of Minerva metadata. The
 * one-argument constructor leaves that map null, while the five-argument one fills a new map under
 * four fixed keys. The helper reads isAggregate to decide whether to also post an AGGREGATE_ copy,
 * reads getMinervaMetadata to build the Minerva post, and falls back to getName when the metadata
 * is missing or incomplete. Each constant's map is one instance shared by every event that uses
 * it, so readers copy it before adding anything.
 */
package com.amazon.mobile.ssnap.metrics;

import com.amazon.mobile.ssnap.clientstore.metrics.SsnapMetric;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum listing various metric names
 * Minerva metadata takes the following format
 *      METRIC_NAME:GroupID:SchemaID:SamplingRate
 */
public enum SsnapMetricName implements SsnapMetric {
    /**
     * Five-argument constants give the aggregate flag, then the metric name, group id, schema id
     * and sampling rate, in the order the five-argument constructor stores them. For example,
     * LAUNCH_API_SUCCESS is aggregate, so a counter logged on it is also posted as
     * AGGREGATE_LAUNCH_API_SUCCESS. Its Minerva post is named LaunchApiSuccess, taken from the
     * metadata rather than from the constant name.
     */
    LAUNCH_API_SUCCESS(true, "LaunchApiSuccess", "1awshfw6", "ayt7/2/03330400", "1"),
    LAUNCH_API_FAILED(true,"LaunchApiFailed", "1awshfw6", "yx6k/2/03330400", "1"),
    DEEPLINK_LAUNCH_SUCCESS(true, "DeeplinkLaunchSuccess", "1awshfw6", "o1qt/2/05330400", "1"),
    DEEPLINK_LAUNCH_UNHANDLED(true, "DeeplinkLaunchUnhandled", "1awshfw6", "9gpt/2/04330400", "1"),
    DEEPLINK_LAUNCH_FAILED(true,"DeeplinkLaunchFailed", "1awshfw6", "8k8z/2/04330400", "1"),
    URL_INTERCEPTION_LAUNCH_SUCCESS(true, "UrlInterceptionLaunchSuccess", "1awshfw6", "frdm/2/03330400", "1"),
    URL_INTERCEPTION_LAUNCH_UNHANDLED(true, "UrlInterceptionLaunchUnhandled", "1awshfw6", "nze0/2/03330400", "1"),
    URL_INTERCEPTION_LAUNCH_FAILED(true,"UrlInterceptionLaunchFailed", "1awshfw6", "74gc/2/04330400", "1"),
    PREFETCH_FEATURE_SUCCEEDED(false,"PrefetchFeatureSucceeded", "1awshfw6", "0k1a/2/05330400", "1"),
    PREFETCH_FEATURE_FAILED(false,"PrefetchFeatureFailed", "1awshfw6", "h9ms/2/04330400", "1"),
    FEATURE_RELOAD(false, "FeatureReload", "ychk7vum", "4bwp/2/03330400", "1"),
    FEATURE_LAUNCH(true,"FeatureLaunch", "ychk7vum", "1v3x/2/01330400", "1"),
    FEATURE_LAUNCH_ABORTED(false,"FeatureLaunchAborted", "ychk7vum", "hqwc/2/01330400", "1"),
    FEATURE_LAUNCH_FAILED_WITH_NETWORK_ERROR(false,"FeatureLaunchFailedWithNetworkError", "ychk7vum", "kmak/2/01330400", "1"),
    FEATURE_COLD_LOAD_DURATION(true,"FeatureColdLoadDuration", "ychk7vum", "e6uh/2/01330400", "1"),
    FEATURE_WARM_LOAD_DURATION(true,"FeatureWarmLoadDuration", "ychk7vum", "uyka/2/01330400", "1"),
    FEATURE_HOT_LOAD_DURATION(true,"FeatureHotLoadDuration", "ychk7vum", "hpdp/2/01330400", "1"),
    //SsnapApi aggregate metrics
    SSNAP_API_CALLED(false, "SsnapApiCalled", "mi79erss", "2bd4/2/03330400", ".01"),
    //Gesundheit Metrics
    FEATURE_LOAD_DURATION_SSNAP(false,"FeatureLoadDurationSsnap", "zfhjhxq2", "uujz/2/02330400", "1"),
    /**
     * One-argument constants carry no Minerva metadata, so when the Minerva path runs for them the
     * helper records a not-recorded entry instead of posting; the delegate and aggregate posts are
     * unaffected.
     */
    FEATURE_LOAD_DURATION_ABS(false),
    /**
     * This constant is aggregate but has no metadata: the AGGREGATE_ post still happens for every
     * logged event, independent of the Minerva fallback.
     */
    SIGNATURE_VALIDATION_ERROR_SCREEN(true),
    CORE_WARMING_DURATION(false, "CoreWarmingDuration", "zfhjhxq2", "52ws/2/04330400", "1"),
    //sorry screen metrics
    SORRY_SCREEN_SHOWN(true, "SorryScreenShown", "zwrhlx33", "wlqe/2/03330400", "1"),
    SORRY_SCREEN_SHOWN_EXCLUDES_NETWORK_ERRORS(true, "SorryScreenShownExcludesNetworkErrors", "zwrhlx33", "3xzg/2/03330400", "1"),
    JAVASCRIPT_EXCEPTION(true, "JavascriptException", "zwrhlx33", "a2nl/2/03330400", "1"),
    NATIVE_MODULE_EXCEPTION(true, "NativeModuleException", "zwrhlx33", "x0yw/2/03330400", "1"),
    SORRY_SCREEN_ATTEMPT(true),
    REACT_INSTANCE_MANAGER_CREATION_ERROR(false, "ReactInstanceManagerCreationError", "zwrhlx33", "htt8/2/04330400", "1"),
    REACT_CONTEXT_CREATION_ERROR(false),
    DLS_CYCLIC_DEPENDENCY_DETECTED(false),
    //Compatibility Metrics
    ABI_NOT_SUPPORTED(false,"AbiNotSupported", "yvfselwa", "72w6/2/03330400", "1"),
    ABI_SUPPORTED(false),
    ABI_NOT_SUPPORTED_UNSUPPORTED_ARCH(false),
    ABI_NOT_SUPPORTED_GENERIC_EXCEPTION(false),
    SSNAP_X86_SO_LOAD_FAILED(false),
    //Fetching Feature Integration File metrics
    TASK_DURATION_FETCH_FEATURE_INTEGRATION_FILE(false),
    //FIF Remote Sync
    FIF_REMOTE_SYNC_SUCCESS(false),
    FIF_LAUNCH(false,"FifLaunch", "sh9pn1o3", "yfob/2/03330400", "1"),
    FIF_MERGE(false,"FifMerge", "sh9pn1o3", "m80v/2/03330400", "1"),
    FIF_REMOTE_SYNC_FAILURE_PARSING(false,"FifRemoteSyncFailureParsing", "sh9pn1o3", "4w9b/2/03330400", "1"),
    FIF_REMOTE_SYNC_FAILURE_FETCHING(false,"FifRemoteSyncFailureFetching", "sh9pn1o3", "0xha/2/03330400", "1"),
    FIF_READ_FAILURE(false,"FifReadFailure", "sh9pn1o3", "88qj/2/03330400", "1"),
    //Staged Deployments metrics
    STAGED_DEPLOYMENTS_INVALID_MANIFEST(false,"StagedDeploymentsInvalidManifest", "1f0q0tne", "y7s6/2/03330400", "1"),
    STAGED_DEPLOYMENTS_DISTRIBUTION_INVALID(false,"StagedDeploymentsDistributionInvalid", "1f0q0tne", "z33u/2/03330400", "1"),
    STAGED_DEPLOYMENTS_TREATMENT_ALLOCATION(false),
    //Prompter Channel
    SSNAP_CB_ONTOPICDATA(true,"SsnapCbOntopicdata", "w486oroq", "6h6y/2/03330400", "1"),
    SSNAP_CB_PARSE_ERROR(true,"SsnapCbParseError", "w486oroq", "n8tg/2/03330400", "1"),
    SSNAP_CB_ACTION_YES(true,"SsnapCbActionYes", "w486oroq", "qzri/2/03330400", "1"),
    SSNAP_CB_ACTION_NO(true,"SsnapCbActionNo", "w486oroq", "hfx6/2/03330400", "1"),
    SSNAP_CB_EXPIRE_MANIFEST_SUCCEED(true,"SsnapCbExpireManifestSucceed", "w486oroq", "jlaj/2/03330400", "1"),
    SSNAP_CB_PREFETCH_SUCCEED(true,"SsnapCbPrefetchSucceed", "w486oroq", "eoyt/2/03330400", "1"),
    // SSNAP core canary metrics
    SSNAP_CANARY_LAUNCH_SUCCESS(false,"SsnapCanaryLaunchSuccess", "bdltzmk6", "6n4e/2/04330400", "1"),
    SSNAP_CANARY_LAUNCH_FAILED(false,"SsnapCanaryLaunchFailed", "bdltzmk6", "s68q/2/04330400", "1"),

    // SSNAP Navigation API (NavAPI)
    SSNAP_NAV_API_MODAL_OPEN(true,"SsnapNavApiModalOpen", "hpp70tpv", "2quy/2/02330400", "1"),

    SSNAP_NAV_API_MODAL_CLOSE(true,"SsnapNavApiModalClose", "hpp70tpv", "d36t/2/03330400", "1"),

    SSNAP_NAV_API_MODAL_CLOSE_WITH_ID(true,"SsnapNavApiModalCloseWithId", "hpp70tpv", "6a81/2/03330400", "1"),

    SSNAP_NAV_API_FORWARD(true,"SsnapNavApiForward", "hpp70tpv", "lwun/2/03330400", "1"),

    SSNAP_NAV_API_BACK(true,"SsnapNavApiBack", "hpp70tpv", "4zvz/2/03330400", "1"),

    SSNAP_NAV_API_NAVIGATE_TO_URL(true,"SsnapNavApiNavigateToUrl", "hpp70tpv", "5wlq/2/03330400", "1"),

    CRM_ASSET_FIF_COUNT(true),

    FILE_STORE_RESPONSE_CODE(false),
    //Activity Lifecycle
    SSNAP_ACTIVITY_LOAD_TIME(false,"SsnapActivityLoadTime", "rxlubc1f", "wr9g/2/03330400", "1"),
    ACTIVITY_RESULT_HANDLED(false),
    ACTIVITY_RESULT_NOT_HANDLED_CORE_DESTROYED(false),
    ACTIVITY_RESULT_NOT_HANDLED_REACT_INSTANCE_DESTROYED(false),
    NUM_OF_DOWNLOAD_RETRY_BEFORE_SUCCEEDS(false),
    LOW_MEMORY_EVENT(false),
    //Task Durations
    TASK_DURATION_COOKIE_WRITER(false),
    TASK_DURATION_CLEAN_STORES(false),
    TASK_DURATION_FETCH_DEBUG_CONFIG(false),
    TASK_DURATION_WARMING(false),
    SSNAP_ABS_PING_DURATION(false),
    REACT_CONTEXT_INITIALIZED(false),
    REACT_CONTEXT_CREATE_IN_BACKGROUND(false),
    //Monitoring duplicate shared core
    DUPLICATE_SHARED_CORE_CREATION(false,"DuplicateSharedCoreCreation", "rxlubc1f", "77fq/2/03330400", "1"),
    //Logging metrics when SsnapActivity detect Scope issues.
    SSNAP_SCOPES_MISSING_DEPENDENCY(true,"SsnapScopesMissingDependency", "rxlubc1f", "qyvy/2/04330400", "1"),
    SSNAP_SCOPES_LIFECYCLE_LISTENER_MISMATCH(true,"SsnapScopesLifecycleListenerMismatch", "rxlubc1f", "0vdo/2/03330400", "1"),
    /**
     * - JS to Java nexus logging failed to serialize
     */
    LATENCY_NEXUS_SERIALIZATION_FAILED(false),
    /**
     * - JS to Java nexus log request failed
     */
    NEXUS_SERIALIZATION_FAILED(false),
    OKHTTP_CLIENT_INITIALIZATION_FOR_PREFETCH(false),
    OKHTTP_CLIENT_INITIALIZATION_FOR_CORE(false),
    JS_NETWORK_ERROR(true),
    STARTUP_DURATION(false),
    COMPAT_MODE(false),
    SSNAP_TIME_TO_DISPLAY(true),

    /**
     * - Occurence counter for when a throttling threshold limit is reached on the device.
     */
    THROTTLING_THRESHOLD_HIT(false,"ThrottlingThresholdHit", "sfiqpz1z", "j0d6/2/04330400", "1")
    ;

    /**
     * Read through isAggregate(); when true, each logCounter or logTimer call in the helper posts
     * an extra AGGREGATE_-prefixed metric before the treatment-gated posts.
     */
    private final boolean isAggregate;
    /**
     * Null for one-argument constants. Otherwise it is a mutable map created once per constant and
     * returned as-is, so it lives for the whole process and is shared by all events of this
     * metric.
     */
    private final Map<String, String> minervaMetadata;

    /**
     * Leaves minervaMetadata null; the helper's Minerva recorders treat null exactly like a map
     * that lacks a required key.
     */
    SsnapMetricName(boolean isAggregate) {
        this.isAggregate = isAggregate;
        this.minervaMetadata = null;
    }

    /**
     * Relevant Metadata for Minerva
     */
    private static final String MINERVA_METRIC_KEY = "MINERVA_METRIC_KEY";
    /**
     * These keys are compile-time constants, and that is what lets the enum constructors read
     * them: a constructor may not refer to a non-constant static field, because the constants are
     * built before such fields are set. The helper repeats the same literals for its lookups, so
     * changing one side alone makes every Minerva lookup miss and every metric fall back.
     */
    private static final String MINERVA_GROUP_ID_KEY = "MINERVA_GROUP_ID_KEY";
    private static final String MINERVA_SCHEMA_ID_KEY = "MINERVA_SCHEMA_ID_KEY";
    private static final String MINERVA_SAMPLING_RATE_KEY = "MINERVA_SAMPLING_RATE_KEY";

    /**
     * No value is checked here. A null or empty name, group id or schema id is only caught later,
     * when the helper's recorder tests those three keys. The sampling rate is never tested, but it
     * still travels in the merged map that gets posted.
     */
    SsnapMetricName(boolean isAggregate, String metricName, String groupId, String schemaId, String samplingRate) {
        this.isAggregate = isAggregate;
        this.minervaMetadata = new HashMap<>();
        this.minervaMetadata.put(MINERVA_METRIC_KEY, metricName);
        this.minervaMetadata.put(MINERVA_GROUP_ID_KEY, groupId);
        this.minervaMetadata.put(MINERVA_SCHEMA_ID_KEY, schemaId);
        this.minervaMetadata.put(MINERVA_SAMPLING_RATE_KEY, samplingRate);
    }

    @Override
    public Map<String, String> getMinervaMetadata() {
        // Returns the live map rather than a copy. Any caller that adds entries, as the helper
        // does with diagnostic data, must copy it first, or every later event of this constant
        // would carry those entries.
        return minervaMetadata;
    }

    @Override
    public String getName() {
        // Gives the enum constant name, e.g. LAUNCH_API_SUCCESS, not the camel-case name held in
        // the metadata; the helper uses this as the fallback metric key.
        return this.name();
    }

    @Override
    public boolean isAggregate() {
        return isAggregate;
    }
}
