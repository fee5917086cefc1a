package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import android.os.Bundle;

import com.amazon.mShop.alexa.ui.AlexaView;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPFragment;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPRouter;
import com.amazon.mShop.alexa.ui.ssnap.base.BaseSSNAPBuilder;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapConstants;

/**
 * Builds the visual response module from launch metadata and wires its components together;
 * construction fails unless all four metadata keys are present and of the expected types.
 */
public class VisualResponseBuilder extends BaseSSNAPBuilder {

    /**
     * The constants that are needed by the VisualResponseBuilder.
     */
    private static final String FEATURE_NAME = "alexabottomsheet";
    private static final String LAUNCH_POINT = "a3vr";
    private static final String FEATURE_NAME_UNKNOWN = "unknown";

    public static final String MODULE_METRIC_IDENTIFIER = "visual-response";
    public static final String MODULE_MODAL_IDENTIFIER = "visual-response";

    public static final String METADATA_FEATURE_NAME_KEY = "featureName";
    public static final String METADATA_UTTERANCE_ID_KEY = "utteranceId";
    public static final String METADATA_ACTION_TIMESTAMP_KEY = "actionTimestamp";
    public static final String METADATA_PAYLOAD_KEY = "payload";

    /**
     * Variables to store some of the metadata.
     */
    private final String mFeatureName;
    private final String mUtteranceId;
    private final Bundle mPayload;
    private final long mActionTimestamp;

    /**
     * Constructs the VisualResponseBuilder from the given metadata.
     * If a metadata value was not found, the corresponding metrics are recorded and
     * an exception is thrown.
     *
     * @param metadata The metadata used to initialize the module.
     */
    public VisualResponseBuilder(Bundle metadata) throws NullPointerException {
        super(metadata);

        // Starts as "unknown" so the failure metrics still carry a name when the feature name
        // itself is missing.
        String featureName = FEATURE_NAME_UNKNOWN;

        // Try and extract all the values from the metadata. If any value is missing
        // an Exception is thrown together with a corresponding metric record.
        try {
            // The local is set before the other keys are read, so a later failure is recorded
            // under the real name. For example, if only utteranceId is missing, the metrics use
            // the parsed feature name, not "unknown".
            featureName = (String) getValueFromMetadata(METADATA_FEATURE_NAME_KEY, metadata);
            mFeatureName = featureName;
            mUtteranceId = (String) getValueFromMetadata(METADATA_UTTERANCE_ID_KEY, metadata);
            // The value must be stored as a Long. A null value fails when it is unboxed and any
            // other type fails the cast, and the catch below reports both.
            mActionTimestamp = (long) getValueFromMetadata(METADATA_ACTION_TIMESTAMP_KEY, metadata);
            mPayload = (Bundle) getValueFromMetadata(METADATA_PAYLOAD_KEY, metadata);
        } catch (Exception exception) {
            VisualResponseMetricsRecorder.recordMissingMetadata(featureName);
            VisualResponseMetricsRecorder.recordFailedToLaunch(featureName);
            // Every extraction failure, including a bad cast, reaches the caller as a
            // NullPointerException that keeps the original message.
            throw new NullPointerException(exception.getLocalizedMessage());
        }

        // At this point all the metadata have been parsed.
        VisualResponseMetricsRecorder.recordInitializeFeature(mFeatureName);

        // Verify the SSNAP availability; if it is not available, record the launch
        // failure and rethrow the exception to the caller.
        try {
            // The initialize metric is already recorded at this point, so an availability failure
            // records both initialize and failed-to-launch. The original exception is rethrown
            // unchanged.
            verifySSNAPAvailability();
        } catch (Exception exception) {
            VisualResponseMetricsRecorder.recordFailedToLaunch(mFeatureName);
            throw exception;
        }
    }

    /**
     * Constructs the Router responsible to control the life cycle of the
     * VisualResponse SSNAP Module.
     *
     * @return the Router that will be used to control the module's life cycle.
     */
    @Override
    public SSNAPContract.Router build() {

        // Create the Context that is shared by the components.
        VisualResponseContract.Context context = new VisualResponseContext();

        // Create the Presenter that is used by the Interactor and the Router.
        SSNAPFragment<VisualResponseContract.Interactor,
                VisualResponseContract.MetricsRecorder> presenter =
                new SSNAPFragment<>(getViewType(), getMetricIdentifier());

        // Create the Router and inject the Interactor after the Interactor is created
        SSNAPRouter<VisualResponseContract.Interactor,
                VisualResponseContract.MetricsRecorder> router =
                new SSNAPRouter<>(getModalIdentifier(), getLauncherType(),
                        getPresentationType(), getFragmentLaunchParameters(), presenter);

        // Create the Interactor and the MetricsRecorder
        VisualResponseInteractor interactor =
                new VisualResponseInteractor(getViewType());
        // Shared by the router, presenter, interactor and listener, so every metric carries this
        // builder's feature name.
        VisualResponseMetricsRecorder metricsRecorder =
                new VisualResponseMetricsRecorder(getMetricIdentifier(), mFeatureName);

        // Create the Listeners, the Dispatcher and the UIProvider.
        VisualResponseEventsListener eventsListener = new VisualResponseEventsListener();
        VisualResponseEventsDispatcher eventsDispatcher = new VisualResponseEventsDispatcher();
        VisualResponseUIProvider UIProviderListener = new VisualResponseUIProvider();
        VisualResponseNavigationListener navigationListener = new VisualResponseNavigationListener();
        VisualResponseWebViewScrollListener webViewScrollListener = new VisualResponseWebViewScrollListener();

        // Inject the components for the Router.
        router.setInteractor(interactor);
        router.setMetricsRecorder(metricsRecorder);

        // Inject the components for the Presenter.
        presenter.setInteractor(interactor);
        // The events listener becomes the lifecycle listener of the launched fragment.
        presenter.setFeatureLaunchParameters(getFeatureLaunchParameters(eventsListener));
        presenter.setMetricsRecorder(metricsRecorder);

        // Inject the components for the Interactor.
        interactor.setContext(context);
        interactor.setPresenter(presenter);
        interactor.setRouter(router);
        interactor.setEventsListener(eventsListener);
        interactor.setEventsDispatcher(eventsDispatcher);
        interactor.setMetricsRecorder(metricsRecorder);
        interactor.setUIProvider(UIProviderListener);
        interactor.setNavigationListener(navigationListener);
        interactor.setWebViewScrollListener(webViewScrollListener);

        // Inject the components for the Listener
        eventsListener.setInteractor(interactor);
        eventsListener.setContext(context);
        eventsListener.setEventsDispatcher(eventsDispatcher);
        eventsListener.setMetricsRecorder(metricsRecorder);
        // All components get the same context instance, so dismissal reason and state written by
        // one are seen by the others.
        eventsDispatcher.setContext(context);
        UIProviderListener.setInteractor(interactor);
        navigationListener.setInteractor(interactor);
        webViewScrollListener.setInteractor(interactor);
        webViewScrollListener.setContext(context);
        metricsRecorder.setContext(context);

        // The presenter is reachable only through the router, which received it in its
        // constructor.
        return router;
    }

    /**
     * Retrieves the corresponding value from the metadata
     * @param key The key corresponding to the value you want
     * @param metadata The metadata object
     * @return The value from the metadata
     */
    public Object getValueFromMetadata(String key, Bundle metadata) throws NullPointerException {
        // Only a missing key throws. A key stored with a null value returns null, which the String
        // and Bundle casts let through.
        if (!metadata.containsKey(key)) {
            throw new NullPointerException(String.format("Missing '%s' from the metadata!", key));
        }
        return metadata.get(key);
    }

    /**
     * Determines what the type of the view that this Modal presents
     *
     * @return the AlexaView identifier.
     */
    @Override
    protected AlexaView getViewType() {
        return AlexaView.VISUAL_RESPONSE;
    }

    /**
     * Returns the FeatureLaunchParameters data that will be used to present the SSNAP fragment.
     *
     * @param listener The SSNAPEventsListener that will be attached as lifecycle listener.
     * @return the FeatureLaunchParameters that will be used to launch the SSNAP Fragment.
     */
    @Override
    protected FeatureLaunchParameters getFeatureLaunchParameters(SSNAPContract.EventsListener listener) {
        // The module receives the same four keys and values it was built from.
        Bundle launchOptions = new Bundle();
        launchOptions.putString(METADATA_FEATURE_NAME_KEY, mFeatureName);
        launchOptions.putString(METADATA_UTTERANCE_ID_KEY, mUtteranceId);
        launchOptions.putLong(METADATA_ACTION_TIMESTAMP_KEY, mActionTimestamp);
        launchOptions.putBundle(METADATA_PAYLOAD_KEY, mPayload);

        // The module is launched under the fixed FEATURE_NAME. The metadata feature name travels
        // only inside launchOptions.
        return new FeatureLaunchParameters.Builder()
                .featureName(FEATURE_NAME)
                .launchPoint(LAUNCH_POINT)
                .launchViewType(SsnapConstants.LaunchView.TOUCH_THROUGH_MODAL)
                .launchOptions(launchOptions)
                .disableProgressBar(true)
                .lifecycleListener(listener)
                .build();
    }

    /**
     * Returns the corresponding metric identifier for this module
     *
     * @return the metric identifier for this module.
     */
    @Override
    protected String getMetricIdentifier() {
        return MODULE_METRIC_IDENTIFIER;
    }

    /**
     * Returns the corresponding modal identifier for this module
     *
     * @return the modal identifier for this module.
     */
    @Override
    protected String getModalIdentifier() {
        return MODULE_MODAL_IDENTIFIER;
    }

}
