/*
 * Receives SSNAP events in the "a3vr" domain and runs the handler registered for each event name.
 * The handlers record metrics, update the shared Context's state and dismissal reason, and call
 * the Interactor to dismiss, launch Alexa or click an element. The builder injects the interactor,
 * Context, dispatcher and recorder before the fragment launches. Each getter returns an Optional,
 * so a missing component quietly skips its step.
 */
package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;
import com.amazon.mShop.alexa.ui.ssnap.base.BaseSSNAPEventsListener;
import com.amazon.mShop.alexa.ui.ssnap.utils.SSNAPEvent;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapFragment;

import java.lang.ref.WeakReference;
import java.util.Optional;

public class VisualResponseEventsListener
        extends BaseSSNAPEventsListener<
        VisualResponseContract.Interactor,
        VisualResponseContract.EventsDispatcher,
        VisualResponseContract.MetricsRecorder>
        implements VisualResponseContract.BuildableEventsListener<
        VisualResponseContract.Interactor,
        VisualResponseContract.EventsDispatcher,
        VisualResponseContract.MetricsRecorder> {

    private static final String TAG = "VisualResponseEventsListener";

    protected static final String EVENTS_DOMAIN_KEY = "a3vr";

    protected static final String PAYLOAD_ID_KEY = "id";

    protected static final String EVENT_ON_MINIMIZE = "on_minimize";
    protected static final String EVENT_ON_EXPAND = "on_expand";
    protected static final String EVENT_ON_BACK_OFF = "on_back_off";
    protected static final String EVENT_ON_FEATURE_LOAD = "on_feature_load";
    protected static final String EVENT_ON_FEATURE_RENDER = "on_feature_render";
    protected static final String EVENT_ON_FEATURE_FAILED_TO_LOAD = "on_feature_failed_to_load";
    protected static final String EVENT_ON_FEATURE_NOT_REGISTERED = "on_feature_not_registered";
    protected static final String EVENT_ON_FAILED_TO_LOAD_SHARED = "on_failed_to_load_shared";
    protected static final String EVENT_ON_FAB_PRESS = "on_fab_press";
    protected static final String EVENT_ON_CLOSE_PRESS = "on_close_press";
    protected static final String EVENT_ON_CLICK_ELEMENT = "on_click_element";

    private WeakReference<VisualResponseContract.Context> mContext;

    public VisualResponseEventsListener() {
        super();
        // Each constant's event name is tied here to its handler, and an event whose name is not
        // registered here gets no handler from this class.
        mEventHandlers.put(EVENT_ON_EXPAND, this::handleOnExpand);
        mEventHandlers.put(EVENT_ON_MINIMIZE, this::handleOnMinimize);
        mEventHandlers.put(EVENT_ON_BACK_OFF, this::handleOnBackOff);
        mEventHandlers.put(EVENT_ON_FEATURE_LOAD, this::handleOnFeatureLoad);
        mEventHandlers.put(EVENT_ON_FEATURE_RENDER, this::handleOnFeatureRender);
        mEventHandlers.put(EVENT_ON_FEATURE_FAILED_TO_LOAD, this::handleOnFeatureFailedToLoad);
        mEventHandlers.put(EVENT_ON_FEATURE_NOT_REGISTERED, this::handleOnFeatureNotRegistered);
        mEventHandlers.put(EVENT_ON_FAILED_TO_LOAD_SHARED, this::handleOnSharedFailedToLoad);
        mEventHandlers.put(EVENT_ON_FAB_PRESS, this::handleOnFABPress);
        mEventHandlers.put(EVENT_ON_CLOSE_PRESS, this::handleOnClosePress);
        mEventHandlers.put(EVENT_ON_CLICK_ELEMENT, this::handleOnClickElement);
    }

    public void setContext(VisualResponseContract.Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public View onSorryScreen(final Context context, final FeatureLaunchParameters featureLaunchParameters, final SsnapFragment ssnapFragment, final Exception exception) {
        getContext().ifPresent(visualResponseContext -> {
            // Only INITIAL or LOADING counts as a launch failure. After handleOnFeatureRender sets
            // RENDERED, a sorry screen no longer records recordFailedToLaunch.
            if (visualResponseContext.getState() == VisualResponseContract.State.INITIAL || visualResponseContext.getState() == VisualResponseContract.State.LOADING) {
                // Record the failure only if the feature hasn't rendered yet
                getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::recordFailedToLaunch);
            }
        });
        // The base class still builds the returned view whether or not a metric was recorded.
        return super.onSorryScreen(context, featureLaunchParameters, ssnapFragment, exception);
    }

    protected Optional<VisualResponseContract.Context> getContext() {
        return Optional.ofNullable(mContext != null ? mContext.get() : null);
    }

    @Override
    protected void handleOnRender(SSNAPEvent event) {
        super.handleOnRender(event);
        // This runs after the base handler, so it forwards whatever value mReadyTimestamp holds
        // once that handler is done.
        getEventsDispatcher().ifPresent(
                eventsDispatcher -> eventsDispatcher.dispatchTimestamps(mReadyTimestamp));
    }

    @Override
    protected void handleOnDismiss(SSNAPEvent event) {
        // SWIPE is set before the base dismissal runs so the reason is present when it is used.
        // The Context keeps only the first reason, so a swipe after a close press still reports
        // BUTTON.
        getContext().ifPresent(visualResponseContext ->
                visualResponseContext.setDismissalReason(VisualResponseContract.DismissalReason.SWIPE));
        super.handleOnDismiss(event);
    }

    protected void handleOnExpand(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureExpand);
    }

    protected void handleOnMinimize(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureMinimize);
    }

    protected void handleOnBackOff(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureBackOff);
        // The dismissal is called with BACK_OFF as its reason.
        getInteractor().ifPresent(interactor -> interactor.dismiss(VisualResponseContract.DismissalReason.BACK_OFF));
    }

    protected void handleOnFeatureLoad(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureLoad);
    }

    protected void handleOnFeatureRender(SSNAPEvent event) {
        // RENDERED is what later stops onSorryScreen from counting a failed launch.
        getContext().ifPresent(visualResponseContext ->
                visualResponseContext.setState(VisualResponseContract.State.RENDERED));
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureRender);
    }

    protected void handleOnFeatureFailedToLoad(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureFailedToLoad);
        // The no-argument dismiss passes no reason, unlike the back-off path.
        getInteractor().ifPresent(SSNAPContract.Dismissible::dismiss);
    }

    protected void handleOnFeatureNotRegistered(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureNotRegistered);
        getInteractor().ifPresent(SSNAPContract.Dismissible::dismiss);
    }

    protected void handleOnSharedFailedToLoad(SSNAPEvent event) {
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordSharedFailedToLoad);
        getInteractor().ifPresent(SSNAPContract.Dismissible::dismiss);
    }

    protected void handleOnFABPress(SSNAPEvent event) {
        // The reason is set before launchAlexa runs. Because the Context keeps the first reason,
        // ALEXA_INGRESS stays the recorded reason even if other reasons are set later.
        getContext().ifPresent(visualResponseContext -> visualResponseContext.setDismissalReason(VisualResponseContract.DismissalReason.ALEXA_INGRESS));
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureLaunchAlexa);
        getInteractor().ifPresent(VisualResponseContract.Interactor::launchAlexa);
    }

    protected void handleOnClosePress(SSNAPEvent event) {
        // This only stores BUTTON and does not dismiss, so the reason is ready before a later
        // dismissal reads it.
        getContext().ifPresent(visualResponseContext -> visualResponseContext.setDismissalReason(VisualResponseContract.DismissalReason.BUTTON));
    }

    protected void handleOnClickElement(SSNAPEvent event) {
        final String elementID;
        try {
            // Any failure to read the "id" value, such as missing data or a missing key, records
            // the failed-click metric and returns without calling the Interactor.
            elementID = event.getData().getString(PAYLOAD_ID_KEY);
        } catch (Exception exception) {
            exception.printStackTrace();
            getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureFailedToClickElement);
            return;
        }
        getMetricsRecorder().ifPresent(VisualResponseContract.MetricsRecorder::recordFeatureClickElement);
        getInteractor().ifPresent(interactor -> interactor.clickElement(elementID));
    }

    @Override
    protected String getEventsDomainKey() {
        // This is the same value as the builder's launch point "a3vr".
        return EVENTS_DOMAIN_KEY;
    }
}
