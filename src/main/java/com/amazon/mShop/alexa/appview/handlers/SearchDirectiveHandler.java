/*
 * Handles the Search directive for the app view. The directive can arrive either as an
 * orchestration Action or as a raw JSON string. Both paths start a response recording, then turn
 * the input into a SearchPayload and pass it to executeAction. executeAction hands the payload,
 * the injected Context and a prebuilt response event to the executor, then sends the completion
 * broadcast. Invalid actions and unparseable JSON instead report a failure to Nexus and record an
 * event metric.
 */
package com.amazon.mShop.alexa.appview.handlers;

import android.content.Context;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.SearchDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.SearchPayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Directive handler for Search directive.
 */
@Singleton
public class SearchDirectiveHandler extends AppViewControllerDirectiveHandler {
  private static final String TAG = SearchDirectiveHandler.class.getSimpleName();

  protected static final String DIRECTIVE_NAME = "Search";
  /**
   * Passed to the executor on every search. This is the only place the handler uses it.
   */
  private final Context mContext;
  private final MShopMetricsRecorder mMShopMetricsRecorder;
  private final SearchDirectiveExecutor mSearchDirectiveExecutor;

  @Inject
  public SearchDirectiveHandler(UIProviderRegistryService uiProviderRegistryService,
      Context context, MShopMetricsRecorder mShopMetricsRecorder,
      SearchDirectiveExecutor searchDirectiveExecutor,
      AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
    super(uiProviderRegistryService);
    mContext = Preconditions.checkNotNull(context);
    mMShopMetricsRecorder = Preconditions.checkNotNull(mShopMetricsRecorder);
    mSearchDirectiveExecutor = Preconditions.checkNotNull(searchDirectiveExecutor);
    // This field is inherited and has to be set here, because both entry points call
    // startRecording on it first.
    mAlexaResponseReportingUIProvider =
            Preconditions.checkNotNull(alexaResponseReportingUIProvider);
  }

  @Override
  public void handleAction(Action action) {
    Preconditions.checkNotNull(action);

    mAlexaResponseReportingUIProvider.startRecording(
        AlexaInteractionDirective.SEARCH_DIRECTIVE.getDirectiveName());

    // Ignored actions stop here after a Nexus failure report. The executor and the completion
    // broadcast are skipped.
    if (shouldIgnoreAction(action)) {
      reportFailureReasonToNexus(AlexaInteractionDirective.SEARCH_DIRECTIVE,
          "Search Directive ignored");
      return;
    }
    // This cast is safe only because shouldIgnoreAction has already confirmed the SEARCH_DIRECTIVE
    // action type.
    SearchPayload payload = ((SearchDirective) action.getDirective()).getPayload();
    executeAction(payload);
  }

  @Override
  public void handleDirective(String directive, String payload) {
    Preconditions.checkNotNull(directive);

    mAlexaResponseReportingUIProvider.startRecording(
        AlexaInteractionDirective.SEARCH_DIRECTIVE.getDirectiveName());

    try {
      // The directive string is parsed as the SearchPayload JSON. Any reader IOException skips
      // executeAction entirely.
      SearchPayload parsedPayload = (SearchPayload) ObjectMapperUtils
          .getObjectReader(SearchPayload.class).readValue(directive);
      executeAction(parsedPayload);
    } catch (IOException e) {
      // On failure the offending JSON is logged, reported to Nexus with the exception, and counted
      // under its own event metric.
      Logger.e(TAG, "Error parsing Search payload JSON " + e + " with the payload: " + directive);
      reportFailureReasonToNexus(AlexaInteractionDirective.SEARCH_DIRECTIVE,
          "Error parsing Search payload JSON", e);
      mMShopMetricsRecorder.record(new EventMetric("SearchDirective_Error_ParsingPayloadJson"));
    }
  }

  /**
   * Checks the action type first so that the SearchDirective cast cannot throw. It then requires
   * the header namespace to equal getNamespace(). A null namespace fails that test. Each rejection
   * logs and records a different metric, then returns true.
   */
  private boolean shouldIgnoreAction(Action action) {
    if (action.getActionType() != ActionType.SEARCH_DIRECTIVE) {
      Logger.e(TAG, "Invalid action: " + action.getClass().getName());
      mMShopMetricsRecorder.record(new EventMetric("SearchInvalidAction"));
      return true;
    }
    String namespace =
        ((SearchDirective) action.getDirective()).getDirectiveDialogHeader().getNamespace();
    if (!getNamespace().equals(namespace)) {
      Logger.e(TAG, "Invalid namespace: " + namespace);
      mMShopMetricsRecorder.record(new EventMetric("SearchInvalidNamespace"));
      return true;
    }

    return false;
  }

  /**
   * Unlike the scroll handler, this method reports nothing itself. It passes the executor a
   * response event whose name and action are both the directive name.
   */
  private void executeAction(SearchPayload payload) {
    mSearchDirectiveExecutor.execute(payload, mContext,
        new AlexaResponseEvent.Builder()
            .responseName(AlexaInteractionDirective.SEARCH_DIRECTIVE.getDirectiveName())
            .responseAction(AlexaInteractionDirective.SEARCH_DIRECTIVE.getDirectiveName())
            .build()
    );
    // Sent after the executor call returns, and only on the successful path.
    sendCompletionBroadcast();
  }

  @Override
  public String getName() {
    return DIRECTIVE_NAME;
  }
}
