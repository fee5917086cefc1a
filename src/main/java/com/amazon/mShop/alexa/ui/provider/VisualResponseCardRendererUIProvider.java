/*
 * Handles an incoming card renderer directive in several steps. It first checks two weblab
 * treatments and a simple-search suppression flag. If all three pass, it starts response
 * reporting, strips a fixed set of payload keys from the directive map in place, and passes the
 * remaining entries as a Bundle to the visual response launcher under the "card-renderer" feature
 * name. Interaction metrics are recorded as a GUI start before processing and a GUI_END only after
 * the launch and the response report succeed. Any exception between them is logged, reported as a
 * failed response action and counted as a payload parse failure, and is not rethrown.
 */
package com.amazon.mShop.alexa.ui.provider;

import android.util.Log;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirectiveType;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.CardRendererUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.ExceptionUtilsKt;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPMetricsRecorder;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseMetricsRecorder;
import com.amazon.mShop.alexa.util.BundleUtils;
import com.amazon.platform.extension.weblab.Weblabs;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VisualResponseCardRendererUIProvider implements CardRendererUIProvider {

    private String TAG = VisualResponseCardRendererUIProvider.class.getCanonicalName();
    /**
     * Feature name used both for the visual response launch and for the parse-failure metric, so
     * the two are keyed the same way.
     */
    private String FEATURE_NAME = "card-renderer";

    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;
    private final AlexaResponseNexusReportingUIProvider mAlexaResponseReportingUIProvider;

    // Fields stripped from the directive payload before it is handed to the visual response launcher
    private Set<String> PAYLOAD_FORBIDDEN_FIELDS = new HashSet<>(Arrays.asList("registeredCustomerId", "prompt", "sourceDevice"));

    /**
     * Constructor for the card renderer UI provider, which launches the visual response for card renderer directives.
     * @param mShopInteractionMetricsRecorder the metrics recorder to use
     * @param alexaResponseReportingUIProvider the response reporting provider to use
     */
    public VisualResponseCardRendererUIProvider(final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder, final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        // Both collaborators are required; a null argument fails construction with a
        // NullPointerException rather than failing later in directiveReceived.
        mMShopInteractionMetricsRecorder = Preconditions.checkNotNull(mShopInteractionMetricsRecorder);
        mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
    }

    @Override
    public void directiveReceived(final Map<String, Object> directiveMap) {
        // Each gate returns silently. The card renderer weblab is only triggered when the visual
        // response weblab has already returned "T1".
        if (!isVisualResponseEnabled()) {
            return;
        }

        if(!isCardRendererWeblabEnabled()) {
            return;
        }

        // Suppression returns before startRecording, so a suppressed directive produces only the
        // suppression metric and no response report.
        if (AlexaComponentProvider.getComponent().getSimpleSearchStateHandler().shouldSuppressVisualResponse()) {
            Log.v("SimpleSearch", "Suppressing card renderer");
            VisualResponseMetricsRecorder.recordSuppressingCardRenderer();
            return;
        }

        mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE.getDirectiveName());

        VisualResponseMetricsRecorder.recordActionHandlerReceive();
        SSNAPMetricsRecorder.recordLaunch();

        // Everything from the GUI start record to the GUI_END record runs inside one try block. A
        // failure at any step skips the remaining steps, including the GUI_END record, even though
        // startRecording has already run.
        try {
            mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE, AlexaInteractionDirectiveType.GUI, false);
            // Must run before BundleUtils.createFromMap so the launched Bundle never carries the
            // removed keys; it edits the caller's map directly.
            processPayload(directiveMap);
            AlexaComponentProvider.getComponent().getVisualResponseLauncher().launch(FEATURE_NAME, BundleUtils.createFromMap(directiveMap));
            VisualResponseMetricsRecorder.recordActionHandlerComplete();
            mAlexaResponseReportingUIProvider.reportResponseAction(new AlexaResponseEvent.Builder().responseName(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE.getDirectiveName()).responseAction(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE.getDirectiveName()).build());
            mMShopInteractionMetricsRecorder.recordResponse(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE_END, AlexaInteractionDirectiveType.GUI_END, true);
        } catch (Exception exception) {
            Log.e(TAG, "Exception while parsing CardRenderer Directive payload.", exception);
            // The failure report uses the directive name as both response name and action, and
            // adds a fixed reason plus stack trace text from ExceptionUtilsKt as metadata.
            mAlexaResponseReportingUIProvider.reportResponseAction(new AlexaResponseEvent.Builder().responseName(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE.getDirectiveName()).responseAction(AlexaInteractionDirective.CARD_RENDERER_DIRECTIVE.getDirectiveName()).failureReason("Exception while parsing CardRenderer Directive payload.").metadata(ExceptionUtilsKt.getStackTrace(exception, 5)).build());
            VisualResponseMetricsRecorder.recordFailedToParsePayload(FEATURE_NAME);
        }
    }

    private void processPayload(final Map<String, Object> directiveMap) {
        // Map.remove on an absent key does nothing, so a payload missing any of these fields
        // passes through unchanged.
        PAYLOAD_FORBIDDEN_FIELDS.forEach(directiveMap::remove);
    }

    /**
     * Queries the treatment on every directive. Any treatment other than exactly "T1", including
     * null, turns the feature off.
     */
    private boolean isVisualResponseEnabled() {
        return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_VR_LAUNCH).triggerAndGetTreatment());
    }

    private boolean isCardRendererWeblabEnabled() {
        return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_VR_CARD_RENDERER).triggerAndGetTreatment());
    }
}
