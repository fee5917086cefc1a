/*
 * Drives a bottom-sheet visual response through its lifecycle, on top of the SSNAPInteractor base.
 * onStart marks the context LOADING and subscribes the UI provider, navigation listener and scroll
 * listener. Each dismissal path sets a reason or a DISMISSING state on the shared context and
 * forwards an event to the dispatcher. onDestroy marks the context DISMISSED, unsubscribes, and
 * opens Alexa on the main thread only if launchAlexa was called earlier. All four collaborators
 * must be set through their setters before onStart, which uses three of them without a null check.
 */
package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import android.app.Activity;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionIngress;
import com.amazon.alexa.sdk.utils.Threader;
import com.amazon.mShop.alexa.ui.AlexaView;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPInteractor;
import com.amazon.mShop.alexa.ui.ssnap.utils.SSNAPUtils;
import com.amazon.mShop.alexa.util.WebViewUtils;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.Optional;

/**
 * Interacts with the visual response, including:
 *
 * <ul>
 *   <li>Showing/hiding the response
 *   <li>Launching Alexa
 *   <li>Recording respective VisualResponse metrics
 * </ul>
 */
public class VisualResponseInteractor
    extends SSNAPInteractor<
            SSNAPContract.Presenter,
            SSNAPContract.Router,
            SSNAPContract.EventsListener,
            VisualResponseContract.EventsDispatcher,
            VisualResponseContract.MetricsRecorder>
    implements VisualResponseContract.Interactor, VisualResponseContract.BuildableInteractor {

    /**
     * Number of dismissSheet calls that may pass before a forced dismiss. With 2, the first call
     * starts the sheet dismissal and sets the count to 1. A second call while still dismissing
     * raises it to 2. A third call records a force dismiss and runs dismiss() directly.
     */
    private static final int SHEET_DISMISS_RETRY_COUNT_MAX = 2;
    /**
     * Read only in onDestroy, so Alexa is launched during teardown and not at the moment
     * launchAlexa is called.
     */
    protected boolean mShouldLaunchAlexa = false;
    /**
     * Latched true by the first dismissSheet call and never cleared in this class, so every later
     * call only counts toward the retry limit.
     */
    protected boolean mIsSheetDismissing = false;
    protected int mSheetDismissRetryCount = 0;
    private VisualResponseContract.Context mContext;
    private VisualResponseContract.UIProvider mUIProvider;
    private VisualResponseContract.NavigationListener mNavigationListener;
    private VisualResponseContract.WebViewScrollListener mWebViewScrollListener;
    private MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;

    public VisualResponseInteractor(AlexaView alexaView) {
        super(alexaView);
    }

    @Override
    public void setContext(VisualResponseContract.Context context) {
        // A null fails here with a NullPointerException. getContext still wraps the field in an
        // Optional because the field stays null if this setter is never called.
        Preconditions.checkNotNull(context);
        mContext = context;
    }

    @Override
    public void setUIProvider(VisualResponseContract.UIProvider uiProvider) {
        // Required before onStart, which calls subscribe on this provider without a null check;
        // the same holds for the two listener setters below.
        Preconditions.checkNotNull(uiProvider);
        mUIProvider = uiProvider;
    }

    @Override
    public void setNavigationListener(VisualResponseContract.NavigationListener navigationListener) {
        Preconditions.checkNotNull(navigationListener);
        mNavigationListener = navigationListener;
    }

    @Override
    public void setWebViewScrollListener(
            VisualResponseContract.WebViewScrollListener webViewScrollListener) {
        Preconditions.checkNotNull(webViewScrollListener);
        mWebViewScrollListener = webViewScrollListener;
    }

    @Override
    public void launchAlexa() {
        // Only asks the sheet to close. The flag set next is what makes onDestroy launch Alexa
        // later.
        dismissSheet();
        mShouldLaunchAlexa = true;
    }

    @Override
    public void dismiss(VisualResponseContract.DismissalReason reason) {
        // The reason is stored before the event is dispatched and before the base dismiss runs, so
        // anything that reads the context's reason during dismissal sees it, such as
        // recordFeatureDismissWithReason in VisualResponseMetricsRecorder.
        getContext().ifPresent(context -> context.setDismissalReason(reason));
        getEventsDispatcher().ifPresent(VisualResponseContract.EventsDispatcher::dismissEvent);
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // UNKNOWN reaches the default branch of the metrics recorder's reason switch, so no
        // per-reason dismiss counter is recorded.
        dismiss(VisualResponseContract.DismissalReason.UNKNOWN);
    }

    @Override
    public void dismissSheet() {
        // Reached on the third and later calls. It skips the dispatcher's sheet dismissal and runs
        // the full dismiss with reason UNKNOWN.
        if (mSheetDismissRetryCount >= SHEET_DISMISS_RETRY_COUNT_MAX) {
            // Force dismiss
            getMetricsRecorder().ifPresent(SSNAPContract.MetricsRecorder::recordForceDismiss);
            dismiss();
            return;
        }

        // A repeat request while the sheet is already closing only counts toward the limit;
        // nothing is dispatched again.
        if (mIsSheetDismissing) {
            mSheetDismissRetryCount++;
            return;
        }

        // On the first call the state becomes DISMISSING, the flag latches and the count starts at
        // 1 before the dispatcher is asked to close the sheet.
        getContext()
                .ifPresent(context -> context.setState(VisualResponseContract.State.DISMISSING));
        mIsSheetDismissing = true;
        mSheetDismissRetryCount++;
        getEventsDispatcher().ifPresent(VisualResponseContract.EventsDispatcher::dismissSheet);
    }

    @Override
    public void clickElement(String elementId) {
        MShopWebView webView = SSNAPUtils.getCurrentWebView();
        // With no current web view the failure metric is recorded and no click is attempted.
        if (webView == null) {
            getMetricsRecorder()
                    .ifPresent(
                            VisualResponseContract.MetricsRecorder::recordFeatureFailedToClickElement);
            return;
        }
        WebViewUtils.clickElement(
                webView,
                elementId,
                value -> {
                    // The callback receives whether the click succeeded. Only a false result
                    // records a failure; success records nothing here.
                    if (!value) {
                        getMetricsRecorder()
                                .ifPresent(
                                        VisualResponseContract.MetricsRecorder
                                                ::recordFeatureFailedToClickElement);
                    }
                });
    }

    @Override
    public void onStart() {
        // The base start runs first, then the state is set to LOADING, then the three
        // subscriptions are made.
        super.onStart();
        getContext().ifPresent(context -> context.setState(VisualResponseContract.State.LOADING));
        mUIProvider.subscribe();
        mNavigationListener.subscribe();
        mWebViewScrollListener.subscribe();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first removes the UI provider and both listeners, so they stop calling
        // back into this interactor while it is torn down.
        getContext().ifPresent(context -> context.setState(VisualResponseContract.State.DISMISSED));
        unsubscribe();
        if (mShouldLaunchAlexa) {
            // Each lookup below that yields null records its own metric, runs the base destroy and
            // returns without launching Alexa.
            ContextService contextService = obtainContextService();
            if (contextService == null) {
                getMetricsRecorder()
                        .ifPresent(SSNAPContract.MetricsRecorder::recordContextServiceUnavailable);
                super.onDestroy();
                return;
            }

            // obtainCurrentActivity also returns null when getCurrentActivity throws, so that case
            // records the activity-unavailable metric too.
            Activity currentActivity = obtainCurrentActivity(contextService);
            if (currentActivity == null) {
                getMetricsRecorder()
                        .ifPresent(
                                VisualResponseContract.MetricsRecorder
                                        ::recordCurrentActivityUnavailable);
                super.onDestroy();
                return;
            }

            AlexaService alexaService = obtainAlexaService();
            if (alexaService == null) {
                getMetricsRecorder()
                        .ifPresent(
                                VisualResponseContract.MetricsRecorder
                                        ::recordAlexaServiceUnavailable);
                super.onDestroy();
                return;
            }

            // The launch is only posted to the main thread. The interaction-start metric below is
            // recorded right after posting, not after the launch has finished.
            Threader.executeOnMainThread(
                    () -> alexaService.launchAlexaFromFab(currentActivity));

            MShopInteractionMetricsRecorder metricsRecorder =
                    obtainMShopInteractionMetricsRecorder();
            metricsRecorder.recordStateStart(AlexaInteractionIngress.FAB, false);
        }
        // Runs both when no launch was requested and after a launch was posted. The early returns
        // above call it themselves, so the base destroy runs once on every path.
        super.onDestroy();
    }

    @Override
    public void release() {
        // Marks the context DISMISSED, as onDestroy does, before the base release runs.
        getContext()
                .ifPresent(context -> context.setState(VisualResponseContract.State.DISMISSED));
        super.release();
    }

    @Override
    public void unsubscribe() {
        // Goes through the Optional getters, so unlike onStart this is null-safe even if a setter
        // never ran.
        getUIProvider().ifPresent(SSNAPContract.Subscribable::unsubscribe);
        getNavigationListener().ifPresent(SSNAPContract.Subscribable::unsubscribe);
        getWebViewScrollListener().ifPresent(SSNAPContract.Subscribable::unsubscribe);

        super.unsubscribe();
    }

    protected Optional<VisualResponseContract.Context> getContext() {
        return Optional.ofNullable(mContext);
    }

    protected Optional<VisualResponseContract.UIProvider> getUIProvider() {
        return Optional.ofNullable(mUIProvider);
    }

    protected Optional<VisualResponseContract.NavigationListener> getNavigationListener() {
        return Optional.ofNullable(mNavigationListener);
    }

    protected Optional<VisualResponseContract.WebViewScrollListener> getWebViewScrollListener() {
        return Optional.ofNullable(mWebViewScrollListener);
    }

    private ContextService obtainContextService() {
        return ShopKitProvider.getServiceOrNull(ContextService.class);
    }

    private Activity obtainCurrentActivity(ContextService contextService) {
        // Any exception from getCurrentActivity is printed and turned into null, so onDestroy
        // records a metric instead of failing.
        try {
            return contextService.getCurrentActivity();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Lazily fetches the interaction metrics recorder from the Alexa component
    private MShopInteractionMetricsRecorder obtainMShopInteractionMetricsRecorder() {
        if (mMShopInteractionMetricsRecorder == null) {
            mMShopInteractionMetricsRecorder =
                    AlexaComponentProvider.getComponent().getMShopInteractionMetricsRecorder();
        }
        return mMShopInteractionMetricsRecorder;
    }

    private AlexaService obtainAlexaService() {
        return ShopKitProvider.getServiceOrNull(AlexaService.class);
    }
}
