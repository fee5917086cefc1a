/*
 * Handles the ClickElement directive of the Alexa.AppViewController namespace. The directive
 * arrives either as an orchestration Action or as raw JSON with a message id. Both entry points
 * start a Nexus recording, then either report a failure and stop, or pass a ClickElementPayload to
 * executeAction. executeAction records interaction metrics before and after the executor call,
 * then reports success to Nexus and broadcasts completion, so the completion broadcast follows
 * only a successful execution.
 */
package com.amazon.mShop.alexa.appview.handlers;

import static com.google.common.base.Preconditions.checkNotNull;

import androidx.annotation.NonNull;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.ClickElementDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.ClickElementPayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.ClickElementDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This is the directive handler class for the ClickElement directive.
 */
@Singleton
public class ClickElementDirectiveHandler extends AppViewControllerDirectiveHandler {

    /**
     * Returned by getName; together with the inherited namespace, it identifies the directive this
     * handler serves.
     */
    protected static final String DIRECTIVE_NAME = "ClickElement";
    private static final String TAG = "ClickElementDirectiveHandler";

    private final MShopMetricsRecorder mMShopMetricsRecorder;

    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;

    private final ClickElementDirectiveExecutor mClickElementDirectiveExecutor;

    /**
     * The Nexus provider is stored in the parent's protected field, which the parent's report
     * methods read. It must therefore be assigned here, before any report is made.
     */
    @Inject
    public ClickElementDirectiveHandler(@NonNull final UIProviderRegistryService uiProviderRegistryService,
                                        @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                        @NonNull final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                                        @NonNull final ClickElementDirectiveExecutor clickElementDirectiveExecutor,
                                        @NonNull final AlexaResponseNexusReportingUIProvider alexaResponseNexusReportingUIProvider) {
        super(uiProviderRegistryService);
        mMShopMetricsRecorder = checkNotNull(mShopMetricsRecorder);
        mMShopInteractionMetricsRecorder = checkNotNull(mShopInteractionMetricsRecorder);
        mClickElementDirectiveExecutor = checkNotNull(clickElementDirectiveExecutor);
        mAlexaResponseReportingUIProvider = checkNotNull(alexaResponseNexusReportingUIProvider);
    }

    @Override
    public void handleAction(final Action action) {
        checkNotNull(action);
        // Recording starts before validation, so an ignored action is still reported, as a
        // failure, under this directive name.
        mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE.getDirectiveName());
        if (shouldIgnoreAction(action)) {
            reportFailureReasonToNexus(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE, "Click Element Directive ignored");
            return;
        }
        // This cast is reached only after shouldIgnoreAction has confirmed the action type.
        executeAction(((ClickElementDirective) action.getDirective()).getPayload());
    }

    @Override
    public void handleDirective(final String json, final String messageId) {
        checkNotNull(json);
        // This path makes no action-type or namespace check; any JSON that Jackson can read as a
        // ClickElementPayload is executed.
        mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE.getDirectiveName());
        try {
            final ObjectReader reader = ObjectMapperUtils.getObjectReader(ClickElementPayload.class);
            executeAction(reader.readValue(json));
        } catch (final IOException exception) {
            Logger.e(TAG, "Error parsing ClickElement payload JSON " + exception + " with json: " + json);
            reportFailureReasonToNexus(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE, "Error parsing ClickElement payload JSON", exception);
            mMShopMetricsRecorder.record(new EventMetric("ClickElementDirective_Error_ParsingPayloadJson"));
        }
    }

    private boolean shouldIgnoreAction(final @NonNull Action action) {
        // The type check comes first because the directive cast below applies only to a
        // ClickElement action.
        if (action.getActionType() != ActionType.CLICK_ELEMENT_DIRECTIVE) {
            Logger.e(TAG, "Invalid action: " + action.getClass().getName());
            mMShopMetricsRecorder.record(new EventMetric("ClickElementInvalidAction"));
            return true;
        }
        final String namespace = ((ClickElementDirective) action.getDirective()).getDirectiveDialogHeader().getNamespace();
        // Calling equals on the fixed namespace means a null header namespace fails the check, and
        // the action is ignored.
        if (!getNamespace().equals(namespace)) {
            Logger.e(TAG, "Invalid namespace: " + namespace);
            mMShopMetricsRecorder.record(new EventMetric("ClickElementInvalidNamespace"));
            return true;
        }

        return false;
    }

    private void executeAction(final ClickElementPayload payload) {
        // The success report and broadcast below run only if the executor returns without
        // throwing.
        mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE, AlexaInteractionDirectiveType.GUI, false);
        mClickElementDirectiveExecutor.execute(payload);
        mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE_END, AlexaInteractionDirectiveType.GUI_END, true);
        reportResponseActionToNexus(AlexaInteractionDirective.CLICK_ELEMENT_DIRECTIVE);
        sendCompletionBroadcast();
    }

    @Override
    public String getName() {
        return DIRECTIVE_NAME;
    }
}
