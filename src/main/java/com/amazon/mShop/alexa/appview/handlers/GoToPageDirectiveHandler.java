/*
 * Carries out the go-to-page directive, which can arrive either as an orchestration Action or as a
 * raw JSON payload string. Both entry points first start Nexus response recording under the
 * directive's name, then converge on executeAction, which passes the payload to the executor and
 * then sends the completion broadcast. The Action route first checks the action type and
 * namespace. On a mismatch it logs, records a metric and reports a failure reason instead of
 * executing. The JSON route reports parse errors the same way, and neither failure path sends the
 * completion broadcast.
 */
package com.amazon.mShop.alexa.appview.handlers;

import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective.GO_TO_PAGE_DIRECTIVE;
import static com.amazon.mShop.alexa.sdk.common.utils.ObjectMapperUtils.getObjectReader;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToPageDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToPagePayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class handles the GoToPage directive.
 */
@Singleton
public class GoToPageDirectiveHandler extends AppViewControllerDirectiveHandler{

    private static final String TAG = GoToPageDirectiveHandler.class.getSimpleName();
    /**
     * Value returned by getName; it is protected, so other code in this package can read it.
     */
    protected static final String DIRECTIVE_NAME = "GoToPage";

    private final MShopMetricsRecorder mMShopMetricsRecorder;
    private final GoToPageDirectiveExecutor mGoToPageDirectiveExecutor;

    @Inject
    public GoToPageDirectiveHandler(UIProviderRegistryService uiProviderRegistryService,
                                    MShopMetricsRecorder mShopMetricsRecorder,
                                    GoToPageDirectiveExecutor goToPageDirectiveExecutor,
                                    AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        super(uiProviderRegistryService);
        mMShopMetricsRecorder = Preconditions.checkNotNull(mShopMetricsRecorder);
        mGoToPageDirectiveExecutor = Preconditions.checkNotNull(goToPageDirectiveExecutor);
        // The reporting provider is a field this class assigns but does not declare, so it comes
        // from the superclass. It must be non-null because both entry points call startRecording
        // on it as their first step after the null check.
        mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
    }

    @Override
    public void handleAction(final Action action) {
        Preconditions.checkNotNull(action);
        // Recording starts before validation, so the failure reported on the ignore path follows a
        // started recording for this directive.
        mAlexaResponseReportingUIProvider.startRecording(GO_TO_PAGE_DIRECTIVE.getDirectiveName());

        if(shouldIgnoreAction(action)) {
            reportFailureReasonToNexus(GO_TO_PAGE_DIRECTIVE, "Go To Page Directive ignored");
            return;
        }

        // This cast relies on shouldIgnoreAction having already confirmed that the action type is
        // GO_TO_PAGE_DIRECTIVE.
        GoToPageDirective directive = (GoToPageDirective) action.getDirective();
        executeAction(directive.getPayload());
    }

    @Override
    public void handleDirective(String payload, String directiveHierarchy) {
        // A null payload throws NullPointerException here, before any recording is started.
        Preconditions.checkNotNull(payload);
        mAlexaResponseReportingUIProvider.startRecording(GO_TO_PAGE_DIRECTIVE.getDirectiveName());

        try {
            ObjectReader objectReader = getObjectReader(GoToPagePayload.class);
            // Jackson signals malformed or unmappable JSON with an IOException subtype, which the
            // catch below handles.
            GoToPagePayload goToPagePayload = objectReader.readValue(payload);
            executeAction(goToPagePayload);
        } catch (IOException ioe) {
            // The whole raw payload is written into the error log next to the exception text.
            Logger.e(TAG, "Error parsing GoToPage payload JSON " + ioe + " with json: " + payload);
            reportFailureReasonToNexus(GO_TO_PAGE_DIRECTIVE, "Error parsing GoToPage payload JSON", ioe);
            // The method returns after this metric without sending a completion broadcast, because
            // only executeAction sends one.
            mMShopMetricsRecorder.record(new EventMetric("GoToPageDirective_Error_ParsingPayloadJson"));
        }
    }

    /**
     * Checks run in order and the first failure wins. The type check comes first so that the cast
     * to GoToPageDirective only runs on matching actions. A null header namespace counts as a
     * mismatch, because equals(null) returns false.
     */
    private boolean shouldIgnoreAction(final Action action) {
        if (action.getActionType() != ActionType.GO_TO_PAGE_DIRECTIVE) {
            Logger.e(TAG, "Invalid action: " + action.getClass().getName());
            mMShopMetricsRecorder.record(new EventMetric("GoToPageInvalidAction"));
            return true;
        }

        GoToPageDirective directive = (GoToPageDirective) action.getDirective();
        String actionNamespace = directive.getDirectiveDialogHeader().getNamespace();

        // Only actions whose header namespace equals this handler's getNamespace() are executed;
        // any other namespace is logged and counted.
        if (!getNamespace().equals(actionNamespace)) {
            Logger.e(TAG, "Invalid namespace: " + actionNamespace);
            mMShopMetricsRecorder.record(new EventMetric("GoToPageInvalidNamespace"));
            return true;
        }

        return false;
    }

    private void executeAction(GoToPagePayload payload) {
        // The response event uses the directive name for both responseName and responseAction and
        // is handed to the executor with the payload.
        AlexaResponseEvent goToPageDirectiveEvent = new AlexaResponseEvent.Builder()
                .responseName(GO_TO_PAGE_DIRECTIVE.getDirectiveName())
                .responseAction(GO_TO_PAGE_DIRECTIVE.getDirectiveName())
                .build();

        // Optional.empty() is passed as the executor's second argument on every path through this
        // handler.
        mGoToPageDirectiveExecutor.execute(payload, Optional.empty(), goToPageDirectiveEvent);
        // The broadcast is sent only after execute returns, so an exception thrown by the executor
        // skips it.
        sendCompletionBroadcast();
    }

    @Override
    public String getName() {
        return DIRECTIVE_NAME;
    }

}
