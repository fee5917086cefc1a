/*
 * Carries out the OpenVisualResponse directive, which can come from an orchestration Action or
 * from a JSON payload string. Each entry point first starts Nexus response recording under the
 * directive name. Valid input then goes to executeAction, which passes the payload to the executor
 * and sends the completion broadcast. Unlike the go-to-visited-page handler, the success path
 * records no interaction metrics and makes no Nexus response report. An action of the wrong type
 * or namespace, or an unparsable payload, is logged, counted and reported as a failure without
 * running the executor.
 */
package com.amazon.mShop.alexa.appview.handlers;

import static com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective.OPEN_VISUAL_RESPONSE_DIRECTIVE;
import static com.amazon.mShop.alexa.sdk.common.utils.ObjectMapperUtils.getObjectReader;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.OpenVisualResponseDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.OpenVisualResponsePayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.OpenVisualResponseDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class handles the OpenVisualResponse directive.
 */
@Singleton
public class OpenVisualResponseDirectiveHandler extends AppViewControllerDirectiveHandler {

    private static final String TAG = OpenVisualResponseDirectiveHandler.class.getSimpleName();
    /**
     * Value returned by getName; it is protected, so other code in this package can read it.
     */
    protected static final String DIRECTIVE_NAME = "OpenVisualResponse";

    private final OpenVisualResponseDirectiveExecutor mOpenVisualResponseDirectiveExecutor;
    private final MShopMetricsRecorder mMShopMetricsRecorder;

    @Inject
    public OpenVisualResponseDirectiveHandler(UIProviderRegistryService uiProviderRegistryService,
                                              MShopMetricsRecorder mShopMetricsRecorder,
                                              OpenVisualResponseDirectiveExecutor openVisualResponseDirectiveExecutor,
                                              AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        super(uiProviderRegistryService);
        mOpenVisualResponseDirectiveExecutor = Preconditions.checkNotNull(openVisualResponseDirectiveExecutor);
        mMShopMetricsRecorder = Preconditions.checkNotNull(mShopMetricsRecorder);
        // Assigns a reporting field declared in the superclass. Both entry points call
        // startRecording on it immediately, so it must not be null.
        mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
    }

    @Override
    public void handleAction(final Action action) {
        Preconditions.checkNotNull(action);
        // Recording starts before validation, so an ignored action still has a started recording
        // when its failure is reported.
        mAlexaResponseReportingUIProvider.startRecording(OPEN_VISUAL_RESPONSE_DIRECTIVE.getDirectiveName());

        if(shouldIgnoreAction(action)) {
            reportFailureReasonToNexus(OPEN_VISUAL_RESPONSE_DIRECTIVE, "Open Visual Response Directive ignored");
            return;
        }

        // This cast relies on shouldIgnoreAction having verified the
        // OPEN_VISUAL_RESPONSE_DIRECTIVE action type.
        final OpenVisualResponseDirective directive = (OpenVisualResponseDirective) action.getDirective();
        executeAction(directive.getPayload());
    }

    @Override
    public void handleDirective(String payload, String directiveHierarchy) {
        // A null payload throws NullPointerException before any recording is started.
        Preconditions.checkNotNull(payload);
        mAlexaResponseReportingUIProvider.startRecording(OPEN_VISUAL_RESPONSE_DIRECTIVE.getDirectiveName());

        try {
            final ObjectReader objectReader = getObjectReader(OpenVisualResponsePayload.class);
            // Jackson throws an IOException subtype when the JSON cannot be read into
            // OpenVisualResponsePayload.
            final OpenVisualResponsePayload openVisualResponsePayload = objectReader.readValue(payload);
            executeAction(openVisualResponsePayload);
        } catch (IOException ioe) {
            // The log line and the failure reason call the payload a navigation payload, and the
            // log line includes the full raw payload text.
            Logger.e(TAG, "Error parsing navigation payload JSON " + ioe + " with the payload: " + payload);
            reportFailureReasonToNexus(OPEN_VISUAL_RESPONSE_DIRECTIVE, "Error parsing navigation payload JSON", ioe);
            // No completion broadcast follows a parse failure, because only executeAction sends
            // one.
            mMShopMetricsRecorder.record(new EventMetric("OpenVisualResponseDirective_Error_ParsingPayloadJson"));
        }
    }

    /**
     * Returns true at the first failed check. The type check precedes the cast, and a null
     * namespace in the header is treated as a mismatch because equals(null) is false.
     */
    private boolean shouldIgnoreAction(final Action action) {
        if (action.getActionType() != ActionType.OPEN_VISUAL_RESPONSE_DIRECTIVE) {
            Logger.e(TAG, "Invalid action: " + action.getClass().getName());
            mMShopMetricsRecorder.record(new EventMetric("OpenVisualResponseInvalidAction"));
            return true;
        }

        final OpenVisualResponseDirective directive = (OpenVisualResponseDirective) action.getDirective();
        final String actionNamespace = directive.getDirectiveDialogHeader().getNamespace();

        // The header namespace must equal this handler's getNamespace() value for the directive to
        // run.
        if (!getNamespace().equals(actionNamespace)) {
            Logger.e(TAG, "Invalid namespace: " + actionNamespace);
            mMShopMetricsRecorder.record(new EventMetric("OpenVisualResponseInvalidNamespace"));
            return true;
        }

        return false;
    }

    private void executeAction(final OpenVisualResponsePayload payload) {
        // Only the payload is passed, with no response event or extra argument, unlike the
        // go-to-page path.
        mOpenVisualResponseDirectiveExecutor.execute(payload);
        // Broadcast only after execute returns normally, so an exception from the executor means
        // no broadcast.
        sendCompletionBroadcast();
    }

    @Override
    public String getName() {
        return DIRECTIVE_NAME;
    }

}
