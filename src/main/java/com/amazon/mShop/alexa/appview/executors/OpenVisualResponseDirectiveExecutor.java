/*
 * Handles an open-visual-response directive by passing it through a series of gates and then
 * launching a visual response for the payload's feature name. Execution stops silently when the
 * weblab treatment is not T1, and stops with a suppression metric when the simple-search state
 * asks for that. It also stops after logging when the feature name is null. The response event and
 * the start-of-response interaction metric are recorded before the feature-name check, so a
 * payload missing its name still counts as a received response. The end-of-response metric is
 * recorded only when launch returns without throwing.
 */
package com.amazon.mShop.alexa.appview.executors;

import android.util.Log;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.OpenVisualResponsePayload;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPMetricsRecorder;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseLauncher;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseMetricsRecorder;
import com.amazon.mShop.alexa.util.BundleUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OpenVisualResponseDirectiveExecutor {
  private static final String TAG = OpenVisualResponseDirectiveExecutor.class.getSimpleName();

  /**
   * Experiment key read by isVisualResponseEnabled; protected visibility lets code in the same
   * package or subclasses refer to it.
   */
  protected static final String MSHOP_ANDROID_ALEXA_VR_LAUNCH_WEBLAB = "MSHOP_ANDROID_ALEXA_VR_LAUNCH_466940";

  private final SimpleSearchStateHandler mSimpleSearchStateHandler;
  private final VisualResponseLauncher mVisualResponseLauncher;
  private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
  private final AlexaResponseNexusReportingUIProvider mAlexaResponseReportingUIProvider;

  @Inject
  public OpenVisualResponseDirectiveExecutor(
      final SimpleSearchStateHandler simpleSearchStateHandler,
      final VisualResponseLauncher visualResponseLauncher,
      final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
      final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
    mSimpleSearchStateHandler = simpleSearchStateHandler;
    mVisualResponseLauncher = visualResponseLauncher;
    mMShopInteractionMetricsRecorder = mShopInteractionMetricsRecorder;
    mAlexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  public void execute(final OpenVisualResponsePayload payload) {
    if (!isVisualResponseEnabled()) {
      return;
    }

    if(mSimpleSearchStateHandler.shouldSuppressVisualResponse()) {
      Log.v("SimpleSearch", "Suppressing visual response");
      VisualResponseMetricsRecorder.recordSuppressingVisualResponse();
      return;
    }

    mAlexaResponseReportingUIProvider.reportResponseAction(new AlexaResponseEvent.Builder()
            .responseName(AlexaInteractionDirective.OPEN_VISUAL_RESPONSE_DIRECTIVE.getDirectiveName())
            .responseAction(AlexaInteractionDirective.OPEN_VISUAL_RESPONSE_DIRECTIVE.getDirectiveName())
            .build());
    mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.OPEN_VISUAL_RESPONSE_DIRECTIVE, AlexaInteractionDirectiveType.GUI, false);

    // Record receipt of action handler
    VisualResponseMetricsRecorder.recordActionHandlerReceive();

    final String featureName = payload.getFeatureName();
    if (featureName == null) {
      Logger.w(TAG, "No feature name");
      // Record missing feature name
      VisualResponseMetricsRecorder.recordMissingFeatureName();
      return;
    }

    // Recorded before the launch attempt, so it counts every attempt, including ones that then
    // throw.
    SSNAPMetricsRecorder.recordLaunch();

    // Any exception, whether from building the Bundle out of the passthrough envelope or from
    // launch itself, is caught and logged here, so execute never propagates it. In that case
    // neither the completion metric nor the GUI_END response is recorded.
    try {
      mVisualResponseLauncher.launch(
          featureName,
          payload.getUtteranceId(),
          BundleUtils.createFromString(payload.getPassthroughEnvelope()));

      VisualResponseMetricsRecorder.recordActionHandlerComplete();

      mMShopInteractionMetricsRecorder.recordResponse(
              AlexaInteractionDirective.OPEN_VISUAL_RESPONSE_DIRECTIVE_END, AlexaInteractionDirectiveType.GUI_END, true);

    } catch (Exception e) {
      Logger.e(TAG, "Error in launching visual response", e);
      // Record failure to parse payload
      VisualResponseMetricsRecorder.recordFailedToParsePayload(featureName);
    }
  }

  /**
   * Returns true only for the exact treatment string T1; any other value, including null, yields
   * false because equals is called on the literal.
   */
  private boolean isVisualResponseEnabled() {
    return "T1".equals(ShopKitUtilsKt.weblabService().getTreatmentWithTrigger(
        MSHOP_ANDROID_ALEXA_VR_LAUNCH_WEBLAB, "C"));
  }
}
