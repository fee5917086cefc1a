/*
 * Carries out the go-to-visited-page directive, which the class comment says navigates back to a
 * previously visited page. The directive arrives either as an orchestration Action or as a JSON
 * payload string. Both routes start Nexus response recording and then reach handlePayload.
 * handlePayload brackets the executor call with a start and an end interaction metric, then
 * reports the response action to Nexus and sends the completion broadcast. Actions with the wrong
 * type or namespace, and JSON that fails to parse, are logged, counted and reported as failures,
 * and then nothing is executed.
 */
package com.amazon.mShop.alexa.appview.handlers;

import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective.GO_TO_VISITED_PAGE_DIRECTIVE;
import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective.GO_TO_VISITED_PAGE_DIRECTIVE_END;
import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType.GUI;
import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType.GUI_END;
import static com.amazon.mShop.alexa.sdk.common.utils.ObjectMapperUtils.getObjectReader;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToVisitedPageDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToVisitedPagePayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.GoToVisitedPageDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class handles the GoToVisitedPage directive, which navigates the application
 * to a previously visited page.
 */
@Singleton
public class GoToVisitedPageDirectiveHandler extends AppViewControllerDirectiveHandler {

    private static final String TAG = GoToVisitedPageDirectiveHandler.class.getSimpleName();
    /**
     * Value returned by getName; it is protected, so other code in this package can read it.
     */
    protected static final String DIRECTIVE_NAME = "GoToVisitedPage";

    private final MShopMetricsRecorder mMShopMetricsRecorder;
    /**
     * Records the GUI start and end interaction responses around execution, separately from the
     * plain event metrics.
     */
    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
    private final GoToVisitedPageDirectiveExecutor mGoToVisitedPageDirectiveExecutor;

    @Inject
    public GoToVisitedPageDirectiveHandler(UIProviderRegistryService uiProviderRegistryService,
                                           MShopMetricsRecorder mShopMetricsRecorder,
                                           MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                                           GoToVisitedPageDirectiveExecutor goToVisitedPageDirectiveExecutor,
                                           AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        super(uiProviderRegistryService);
        mMShopMetricsRecorder = Preconditions.checkNotNull(mShopMetricsRecorder);
        mMShopInteractionMetricsRecorder = Preconditions.checkNotNull(mShopInteractionMetricsRecorder);
        mGoToVisitedPageDirectiveExecutor = Preconditions.checkNotNull(goToVisitedPageDirectiveExecutor);
        // Assigns a field declared in the superclass. It must be set before either entry point
        // runs, because each one starts recording on it.
        mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
    }

    @Override
    public void handleAction(final Action action) {
        Preconditions.checkNotNull(action);
        // Recording begins before validation, so the failure report on the ignore path follows a
        // started recording.
        mAlexaResponseReportingUIProvider.startRecording(GO_TO_VISITED_PAGE_DIRECTIVE.getDirectiveName());

        if(shouldIgnoreAction(action)) {
            reportFailureReasonToNexus(GO_TO_VISITED_PAGE_DIRECTIVE, "Go To Visited Page Directive ignored");
            return;
        }

        // This cast depends on shouldIgnoreAction having confirmed that the action type is
        // GO_TO_VISITED_PAGE_DIRECTIVE.
        final GoToVisitedPageDirective directive = (GoToVisitedPageDirective) action.getDirective();
        handlePayload(directive.getPayload());
    }

    @Override
    public void handleDirective(String payload, String directiveHierarchy) {
        // A null payload throws NullPointerException before recording starts.
        Preconditions.checkNotNull(payload);
        mAlexaResponseReportingUIProvider.startRecording(GO_TO_VISITED_PAGE_DIRECTIVE.getDirectiveName());

        try {
            final ObjectReader objectReader = getObjectReader(GoToVisitedPagePayload.class);
            // Jackson raises an IOException subtype for malformed JSON, which sends control to the
            // catch block.
            final GoToVisitedPagePayload goToVisitedPagePayload = objectReader.readValue(payload);
            handlePayload(goToVisitedPagePayload);
        } catch (IOException ioe) {
            Logger.e(TAG, "Error parsing GoToVisitedPage payload JSON " + ioe + " with json: " + payload);
            reportFailureReasonToNexus(GO_TO_VISITED_PAGE_DIRECTIVE, "Error parsing GoToVisitedPage payload JSON", ioe);
            // After a parse error the method ends here, without interaction metrics, a Nexus
            // response report or a completion broadcast.
            mMShopMetricsRecorder.record(new EventMetric("GoToVisitedPageDirective_Error_ParsingPayloadJson"));
        }
    }

    /**
     * Returns true at the first failing check, and each check has its own metric name. The type is
     * checked before the cast, and a null header namespace fails the equals comparison.
     */
    private boolean shouldIgnoreAction(final Action action) {
        if (action.getActionType() != ActionType.GO_TO_VISITED_PAGE_DIRECTIVE) {
            Logger.e(TAG, "Invalid action: " + action.getClass().getName());
            mMShopMetricsRecorder.record(new EventMetric("GoToVisitedPageInvalidAction"));
            return true;
        }

        final GoToVisitedPageDirective directive = (GoToVisitedPageDirective) action.getDirective();
        final String actionNamespace = directive.getDirectiveDialogHeader().getNamespace();

        // Only the namespace returned by getNamespace() is accepted.
        if (!getNamespace().equals(actionNamespace)) {
            Logger.e(TAG, "Invalid namespace: " + actionNamespace);
            mMShopMetricsRecorder.record(new EventMetric("GoToVisitedPageInvalidNamespace"));
            return true;
        }

        return false;
    }

    private void handlePayload(final GoToVisitedPagePayload payload) {
        // The start metric uses GUI with a false flag and is recorded before the executor runs, so
        // it is logged even if execution throws.
        mMShopInteractionMetricsRecorder.recordResponse(GO_TO_VISITED_PAGE_DIRECTIVE, GUI, false);

        // The remaining steps run only if this call returns normally, because an exception here
        // skips the end metric, the Nexus report and the broadcast.
        mGoToVisitedPageDirectiveExecutor.execute(payload);

        // The end metric pairs GO_TO_VISITED_PAGE_DIRECTIVE_END with GUI_END and a true flag,
        // closing the start entry above.
        mMShopInteractionMetricsRecorder.recordResponse(GO_TO_VISITED_PAGE_DIRECTIVE_END, GUI_END, true);
        // On success the response action is reported to Nexus, while the failure paths report a
        // failure reason instead.
        reportResponseActionToNexus(GO_TO_VISITED_PAGE_DIRECTIVE);
        // Sent last, after both metrics and the Nexus report.
        sendCompletionBroadcast();
    }

    @Override
    public String getName() {
        return DIRECTIVE_NAME;
    }

}
