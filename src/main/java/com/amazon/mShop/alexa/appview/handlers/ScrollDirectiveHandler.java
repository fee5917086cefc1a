/*
 * Handles the Scroll directive for the app view. The directive can arrive either as an
 * orchestration Action or as a raw JSON string. Both entry points first start a response
 * recording, then obtain a ScrollPayload and hand it to handlePayload. handlePayload brackets the
 * executor run with interaction metrics, reports the response action and sends the completion
 * broadcast. Rejected actions and unparseable JSON end early with a Nexus failure report and an
 * event metric instead.
 */
package com.amazon.mShop.alexa.appview.handlers;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.ScrollDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.ScrollPayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.ScrollDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Directive handler for Scroll directive.
 */
@Singleton
public class ScrollDirectiveHandler extends AppViewControllerDirectiveHandler {
  private static final String TAG = ScrollDirectiveHandler.class.getSimpleName();

  /**
   * Returned by getName() as this handler's name.
   */
  protected static final String DIRECTIVE_NAME = "Scroll";
  private final MShopMetricsRecorder mMShopMetricsRecorder;
  private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
  private final ScrollDirectiveExecutor mScrollDirectiveExecutor;

  @Inject
  public ScrollDirectiveHandler(UIProviderRegistryService uiProviderRegistryService,
      MShopMetricsRecorder mShopMetricsRecorder,
      MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
      ScrollDirectiveExecutor scrollDirectiveExecutor,
      AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
    super(uiProviderRegistryService);
    mMShopMetricsRecorder = Preconditions.checkNotNull(mShopMetricsRecorder);
    mMShopInteractionMetricsRecorder =
        Preconditions.checkNotNull(mShopInteractionMetricsRecorder);
    mScrollDirectiveExecutor = Preconditions.checkNotNull(scrollDirectiveExecutor);
    // This field is inherited rather than declared in this class. It has to be set here because
    // both entry points call startRecording on it before doing anything else.
    mAlexaResponseReportingUIProvider =
            Preconditions.checkNotNull(alexaResponseReportingUIProvider);
  }

  @Override
  public void handleAction(Action action) {
    // A null action fails here with a NullPointerException, before any recording starts.
    Preconditions.checkNotNull(action);

    // Recording starts before the validity check, so startRecording is called even for actions
    // that are then ignored.
    mAlexaResponseReportingUIProvider.startRecording(
        AlexaInteractionDirective.SCROLL_DIRECTIVE.getDirectiveName());

    if (shouldIgnoreAction(action)) {
      reportFailureReasonToNexus(AlexaInteractionDirective.SCROLL_DIRECTIVE,
          "Scroll Directive ignored");
      return;
    }
    // This cast relies on shouldIgnoreAction having already confirmed that the action type is
    // SCROLL_DIRECTIVE, the same check that guards its own cast.
    ScrollPayload payload = ((ScrollDirective) action.getDirective()).getPayload();
    handlePayload(payload);
  }

  @Override
  public void handleDirective(String directive, String payload) {
    Preconditions.checkNotNull(directive);

    mAlexaResponseReportingUIProvider.startRecording(
        AlexaInteractionDirective.SCROLL_DIRECTIVE.getDirectiveName());

    try {
      // The directive string itself is read as the ScrollPayload JSON. Any IOException from the
      // reader goes to the catch below, so handlePayload never runs on input that fails to parse.
      ScrollPayload parsedPayload = (ScrollPayload) ObjectMapperUtils
          .getObjectReader(ScrollPayload.class).readValue(directive);
      handlePayload(parsedPayload);
    } catch (IOException e) {
      // On a parse failure the raw JSON is logged, the failure is reported to Nexus with the
      // exception, and an event metric is counted. No completion broadcast is sent on this path.
      Logger.e(TAG, "Error parsing Scroll payload JSON " + e + " with json: " + directive);
      reportFailureReasonToNexus(AlexaInteractionDirective.SCROLL_DIRECTIVE,
          "Error parsing Scroll payload JSON", e);
      mMShopMetricsRecorder.record(new EventMetric("ScrollDirective_Error_ParsingPayloadJson"));
    }
  }

  /**
   * Returns true when the action is not a scroll action or its namespace differs from
   * getNamespace(), after logging and recording a separate metric for each case. The type check
   * must come first, because the cast in the namespace check would otherwise throw for other kinds
   * of action.
   */
  private boolean shouldIgnoreAction(Action action) {
    if (action.getActionType() != ActionType.SCROLL_DIRECTIVE) {
      Logger.e(TAG, "Invalid action: " + action.getClass().getName());
      mMShopMetricsRecorder.record(new EventMetric("ScrollInvalidAction"));
      return true;
    }
    String namespace =
        ((ScrollDirective) action.getDirective()).getDirectiveDialogHeader().getNamespace();
    // A null namespace in the header counts as a mismatch, because equals(null) is false.
    if (!getNamespace().equals(namespace)) {
      Logger.e(TAG, "Invalid namespace: " + namespace);
      mMShopMetricsRecorder.record(new EventMetric("ScrollInvalidNamespace"));
      return true;
    }

    return false;
  }

  private void handlePayload(ScrollPayload payload) {
    // Start and end interaction metrics bracket the executor call. The final flag is false for the
    // start record and true for the end record.
    mMShopInteractionMetricsRecorder
        .recordResponse(AlexaInteractionDirective.SCROLL_DIRECTIVE,
            AlexaInteractionDirectiveType.GUI, false);
    mScrollDirectiveExecutor.execute(payload);
    mMShopInteractionMetricsRecorder
        .recordResponse(AlexaInteractionDirective.SCROLL_DIRECTIVE_END,
            AlexaInteractionDirectiveType.GUI_END, true);

    // Without a destination, the response action is just the directive name. For a destination
    // constant D, it becomes the directive name followed by ".D".
    String destination = "";
    if (payload.getDestination() != null) {
      destination = "." + payload.getDestination().name();
    }
    mAlexaResponseReportingUIProvider.reportResponseAction(
        new AlexaResponseEvent.Builder()
            .responseName(AlexaInteractionDirective.SCROLL_DIRECTIVE.getDirectiveName())
            .responseAction(
                AlexaInteractionDirective.SCROLL_DIRECTIVE.getDirectiveName() + destination)
            .build()
    );

    // Sent only on the success path, after execution and response reporting have both run.
    sendCompletionBroadcast();
  }

  @Override
  public String getName() {
    return DIRECTIVE_NAME;
  }
}
