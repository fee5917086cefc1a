/*
 * Runs OpenVisualResponse actions either right away or after the next page load. A caller checks
 * shouldDeferHandling and then passes the action to setDeferredAction. That stores the action and
 * subscribes this singleton to AlexaPageLoadListener. onPageLoaded then calls execute, which
 * unsubscribes, hands the stored action to NavigationManager and reports success or failure
 * through the response reporting provider. The weblab is checked both when deciding to defer and
 * again at execution time.
 */
package com.amazon.mShop.alexa.navigation.handlers;

import android.content.Context;

import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.listeners.AlexaPageLoadListener;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaResponseReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.ExceptionUtilsKt;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseMetricsRecorder;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenVisualResponse;
import com.amazon.shopapp.voice.common.LaunchBehaviour;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

/***
 * OpenVisualResponseActionHandler for handling of Open Visual Response actions.
 */
@Singleton
public class OpenVisualResponseActionHandler extends NoOpPageLoadListener {
    private static final String TAG = OpenVisualResponseActionHandler.class.getName();

    private final Context mContext;
    private final NavigationManager mNavigationManager;
    /**
     * Holds at most one pending action. A second setDeferredAction before a page load replaces the
     * first one, and a completed execute resets it to null.
     */
    private OpenVisualResponse mAction;
    private final AlexaResponseReportingUIProvider mAlexaResponseReportingUIProvider;

    @Inject
    public OpenVisualResponseActionHandler(
            final Context context,
            final NavigationManager navigationManager,
            final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider
    ) {
        mContext = Preconditions.checkNotNull(context);
        mNavigationManager = Preconditions.checkNotNull(navigationManager);
        mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
    }

    /**
     * True only for an OpenVisualResponse whose launch behaviour is POST_NAVIGATION while the
     * weblab treatment is T1. Any other action should be handled without deferral.
     */
    public boolean shouldDeferHandling(Action action) {
        return (action instanceof OpenVisualResponse
                && ((OpenVisualResponse) action).getLaunchBehaviour() == LaunchBehaviour.POST_NAVIGATION
                && isVisualResponseEnabled());
    }

    /**
     * The cast throws ClassCastException for any other action type, so call this only after
     * shouldDeferHandling has returned true.
     */
    public void setDeferredAction(Action action) {
        mAction = (OpenVisualResponse) action;
        AlexaPageLoadListener.getInstance().addListener(this);
    }

    @Override
    public void onPageLoaded(PageLoadEvent pageLoadEvent) {
        execute();
    }

    protected void execute() {
        // Unsubscribing first makes each deferral fire at most once, even when the weblab check or
        // the null check below returns early.
        AlexaPageLoadListener.getInstance().removeListener(this);

        if (!isVisualResponseEnabled()) return;
        // Covers a page load that arrives after the pending action has already been consumed.
        if (mAction == null) return;

        // An exception from the navigation call or from the success report is caught, logged,
        // reported with a failure reason and a stack trace, and counted, so it never reaches the
        // page load listener.
        try {
            mNavigationManager.handleVoiceNavigationAction(mContext, "OpenVisualResponse_v1", mAction);
            mAlexaResponseReportingUIProvider.reportResponseAction(
                new AlexaResponseEvent.Builder()
                        .responseName(AlexaInteractionDirective.LOCAL_APPLICATION_DIRECTIVE.getDirectiveName())
                        .responseAction("OpenVisualResponse_v1")
                        .build()
            );
        } catch (Exception e) {
            Logger.e(TAG, "Error handling unknown navigation action", e);
            mAlexaResponseReportingUIProvider.reportResponseAction(
                new AlexaResponseEvent.Builder()
                        .responseName(AlexaInteractionDirective.LOCAL_APPLICATION_DIRECTIVE.getDirectiveName())
                        .responseAction("OpenVisualResponse_v1")
                        .failureReason("Error handling unknown navigation action")
                        .metadata(ExceptionUtilsKt.getStackTrace(e, 5))
                        .build()
            );
            VisualResponseMetricsRecorder.recordActionHandlerFailedToHandleAction();
        }

        // Reached after both success and failure, so a failed action is dropped and not retried on
        // the next page load.
        mAction = null;
    }

    protected boolean isVisualResponseEnabled() {
        // Visual responses are enabled only in the T1 treatment of the VR weblab.
        String vrTreatment = Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_VR_LAUNCH).getTreatment();
        return "T1".equals(vrTreatment);
    }
}
