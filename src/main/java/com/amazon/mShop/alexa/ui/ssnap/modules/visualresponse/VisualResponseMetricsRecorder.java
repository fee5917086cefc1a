/*
 * Records visual response metrics under names suffixed with a feature identifier, plus static
 * event counters that need no instance. Two timers span the lifecycle. recordFeatureLoad starts
 * load-to-render, and recordFeatureRender stops it and starts render-to-dismiss.
 * recordFeatureDismiss then stops render-to-dismiss and adds a per-reason counter read from a
 * weakly held context. Both timers are cancelled at construction, on launch failure and on
 * release, so neither is left running under these names.
 */
package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import com.amazon.mShop.alexa.ui.ssnap.SSNAPMetricsRecorder;
import com.amazon.mShop.alexa.ui.ssnap.utils.SSNAPUtils;

import java.lang.ref.WeakReference;
import java.util.Optional;

public class VisualResponseMetricsRecorder extends SSNAPMetricsRecorder
        implements VisualResponseContract.MetricsRecorder,
                VisualResponseContract.BuildableMetricsRecorder {
    /**
     * Held weakly so the recorder does not keep the context alive. getContext is empty before
     * setContext is called or once the context is collected.
     */
    private WeakReference<VisualResponseContract.Context> mContext;
    /**
     * Postfix that createKeyWithPostfix appends to every feature metric name. Keys built from the
     * same name are equal only when this identifier matches.
     */
    private final String mFeatureIdentifier;

    public VisualResponseMetricsRecorder(
            String eventCategoryName, String featureIdentifier) {
        super(eventCategoryName);
        mFeatureIdentifier = featureIdentifier;
        // Runs after mFeatureIdentifier is assigned, so the timer names built inside cancelTimers
        // already carry the identifier.
        cancelTimers();
    }

    /* begin static metric recorders */

    public static void recordInvalidAction() {
        // The static recorders go through the base class's static helper and carry no feature
        // identifier unless the caller passes a feature name.
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "VR_ACTION_HANDLER_ERROR_INVALID_ACTION");
    }

    public static void recordActionHandlerReceive() {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "VR_ACTION_HANDLER_RECEIVE");
    }

    public static void recordActionHandlerComplete() {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "VR_ACTION_HANDLER_COMPLETE");
    }

    public static void recordSuppressingVisualResponse() {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "SimpleSearch_Suppressing_VisualResponse");
    }

    public static void recordSuppressingCardRenderer() {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "SimpleSearch_Suppressing_CardRenderer");
    }

    public static void recordActionHandlerFailedToHandleAction() {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "ACTION_HANDLER_ERROR_FAILED_TO_HANDLE_ACTION");
    }

    public static void recordFailedToParsePayload(String featureName) {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                SSNAPUtils.createKeyWithPostfix(
                    "VR_ACTION_HANDLER_ERROR_FAILED_TO_PARSE_PAYLOAD", featureName));

        // make all other recorders noop
        SSNAPMetricsRecorder.staticCancelTimers();
    }

    public static void recordInitializeFeature(String featureName) {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    SSNAPUtils.createKeyWithPostfix("VR_INITIALIZE", featureName));
    }

    public static void recordFailedToWritePayloadAsString() {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                    "VR_ACTION_HANDLER_ERROR_FAILED_TO_WRITE_PAYLOAD_AS_STRING");
    }

    public static void recordMissingFeatureName() {
        SSNAPMetricsRecorder.staticRecordEventMetric("VR_ERROR_MISSING_FEATURE_NAME");
    }

    public static void recordMissingMetadata() {
        SSNAPMetricsRecorder.staticRecordEventMetric("VR_ERROR_MISSING_METADATA");
    }

    /**
     * Overload that appends the feature name. The no-argument version records the bare key.
     */
    public static void recordMissingMetadata(String featureName) {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                SSNAPUtils.createKeyWithPostfix("VR_ERROR_MISSING_METADATA", featureName));
    }

    public static void recordFailedToLaunch(String featureName) {
        SSNAPMetricsRecorder.staticRecordEventMetric(
                SSNAPUtils.createKeyWithPostfix("VR_ERROR_FAILED_TO_LAUNCH", featureName));
    }

    /* end static metric recorders */

    @Override
    public void setContext(VisualResponseContract.Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public void recordDismiss() {
        // The feature-level dismiss (event, timer stop and reason counter) is recorded before the
        // base class's own dismiss recording.
        recordFeatureDismiss();
        super.recordDismiss();
    }

    @Override
    public void recordFailedToLaunch() {
        super.recordFailedToLaunch();
        recordFeatureFailedToLaunch();
        // Launch failure means no render will follow, so a load-to-render timer started earlier is
        // cancelled rather than left running.
        cancelTimers();
    }

    @Override
    public void release() {
        // Cancels this feature's timers before the base release.
        cancelTimers();
        super.release();
    }

    @Override
    public void recordFeatureLoad() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_LOAD"));
        // Starts load-to-render under the suffixed name. recordFeatureRender must build the
        // identical name to stop it.
        startLatencyMetric(
                createMetricNameWithFeatureIdentifier("VR_LATENCY_LOAD_TO_RENDER"));
    }

    @Override
    public void recordFeatureRender() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_RENDER"));
        // Stopping load-to-render and starting render-to-dismiss here makes render the boundary
        // between the two intervals.
        stopLatencyMetric(
                createMetricNameWithFeatureIdentifier("VR_LATENCY_LOAD_TO_RENDER"));
        startLatencyMetric(
                createMetricNameWithFeatureIdentifier("VR_DURATION_RENDER_TO_DISMISS"));
    }

    @Override
    public void recordFeatureDismiss() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_DISMISS"));
        stopLatencyMetric(
                createMetricNameWithFeatureIdentifier("VR_DURATION_RENDER_TO_DISMISS"));
        // Called after the dismiss event and timer stop, so the per-reason counter comes in
        // addition to the plain VR_DISMISS event.
        recordFeatureDismissWithReason();
    }

    @Override
    public void recordFeatureExpand() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_EXPAND"));
    }

    @Override
    public void recordFeatureMinimize() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_MINIMIZE"));
    }

    @Override
    public void recordFeatureBackOff() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_BACK_OFF"));
    }

    @Override
    public void recordFeatureLaunchAlexa() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_LAUNCH_ALEXA"));
    }

    @Override
    public void recordFeatureFailedToLoad() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_ERROR_FAILED_TO_LOAD_FEATURE"));
    }

    @Override
    public void recordFeatureFailedToLaunch() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_ERROR_FAILED_TO_LAUNCH"));
    }

    @Override
    public void recordFeatureNotRegistered() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_ERROR_FEATURE_NOT_REGISTERED"));
    }

    @Override
    public void recordSharedFailedToLoad() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_ERROR_FAILED_TO_LOAD_SHARED"));
    }

    @Override
    public void recordCurrentActivityUnavailable() {
        // Uses the inherited module-identifier naming instead of the feature postfix, as does the
        // Alexa-service metric below.
        recordEventMetric(
                createMetricNameWithModuleIdentifier("SSNAP_ERROR_CURRENT_ACTIVITY_UNAVAILABLE"));
    }

    @Override
    public void recordAlexaServiceUnavailable() {
        recordEventMetric(
                createMetricNameWithModuleIdentifier("SSNAP_ERROR_ALEXA_SERVICE_UNAVAILABLE"));
    }

    @Override
    public void recordFeatureClickElement() {
        recordEventMetric(createMetricNameWithFeatureIdentifier("VR_CLICK_ELEMENT"));
    }

    @Override
    public void recordFeatureFailedToClickElement() {
        recordEventMetric(
                createMetricNameWithFeatureIdentifier("VR_ERROR_FAILED_TO_CLICK_ELEMENT"));
    }

    public void recordFeatureDismissWithReason() {
        // Records nothing if the context was never set, has been collected, or holds no reason.
        // UNKNOWN and any other unlisted reason fall to default and record nothing.
        if (getContext().isPresent()
                && ((VisualResponseContract.Context) getContext().get()).getDismissalReason()
                != null) {
            switch (((VisualResponseContract.Context) getContext().get()).getDismissalReason()) {
                case SWIPE:
                    recordEventMetric(createMetricNameWithFeatureIdentifier("VR_DISMISS_BY_SWIPE"));
                    break;
                case BUTTON:
                    recordEventMetric(createMetricNameWithFeatureIdentifier("VR_DISMISS_BY_BUTTON"));
                    break;
                case SCROLL:
                    recordEventMetric(createMetricNameWithFeatureIdentifier("VR_DISMISS_BY_SCROLL"));
                    break;
                case NAVIGATION:
                    recordEventMetric(
                            createMetricNameWithFeatureIdentifier("VR_DISMISS_BY_NAVIGATION"));
                    break;
                case ALEXA_INGRESS:
                    recordEventMetric(
                            createMetricNameWithFeatureIdentifier("VR_DISMISS_BY_ALEXA_INGRESS"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both names carry the feature identifier, so only this feature's two timers are cancelled.
     */
    protected void cancelTimers() {
        cancelTimer(createMetricNameWithFeatureIdentifier("VR_LATENCY_LOAD_TO_RENDER"));
        cancelTimer(createMetricNameWithFeatureIdentifier("VR_DURATION_RENDER_TO_DISMISS"));
    }

    private String createMetricNameWithFeatureIdentifier(String name) {
        return SSNAPUtils.createKeyWithPostfix(name, mFeatureIdentifier);
    }

    protected Optional<VisualResponseContract.Context> getContext() {
        return Optional.ofNullable(mContext != null ? mContext.get() : null);
    }
}
