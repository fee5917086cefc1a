/*
 * Processes live-transcription preview directives that arrive either as a typed Action through
 * handleAction or as a raw JSON string through handleDirective, and both paths follow the same
 * order of steps. When the live-transcription config flag is off, nothing happens. Otherwise a
 * response recording is started, the preview is dispatched to ShowPreviewDirectiveEventDispatcher
 * and then given to SimpleSearchExecutor. The recording is reported for the LAST sequence item and
 * cancelled for intermediate ones. The wakeword state set by onWakewordDetected persists across
 * calls: while it is set, previews whose text equals the wakeword are dropped, and it is cleared
 * when a LAST preview arrives.
 */
package com.amazon.mShop.alexa.showpreview;

import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ShowPreviewDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ShowPreviewPayload;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.a4a.directive.DirectiveHandler;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.interactionstate.AlexaInteractionDirective;
import com.amazon.mShop.alexa.metrics.responsereporting.AlexaResponseEvent;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaResponseReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.ExceptionUtilsKt;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.ssnap.dispatchers.directive.ShowPreviewDirectiveEventDispatcher;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles {@link com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ShowPreviewDirective}
 * actions.
 */
public class ShowPreviewActionHandler extends ActionHandler implements DirectiveHandler {

    private static final String TAG = ShowPreviewActionHandler.class.getName();

    /**
     * Returned by getName and getNamespace for directive routing; the namespace value also gates
     * typed actions in shouldIgnore.
     */
    static final String SHOW_PREVIEW_NAME = "ShowPreview";
    static final String SHOW_PREVIEW_NAMESPACE = "SpeechRecognizer.LivePreview";

    /**
     * JSON keys read from raw string payloads; a preview counts as final only when its sequence
     * value is exactly "LAST".
     */
    static final String SEQUENCE_KEY = "sequence";
    static final String LAST_SEQUENCE_VALUE = "LAST";
    static final String TRANSCRIPTION_KEY = "transcription";
    static final String TEXT_KEY = "text";

    private final ShowPreviewDirectiveEventDispatcher mShowPreviewDirectiveEventDispatcher;

    private final ConfigService mConfigService;
    private final MetricsRecorder mMetricsRecorder;
    private final SimpleSearchExecutor mSimpleSearchExecutor;
    private final SimpleSearchMetricEmitter mSimpleSearchMetricEmitter;
    private final AlexaResponseReportingUIProvider mAlexaResponseReportingUIProvider;
    /**
     * Set by onWakewordDetected and cleared by resetWakewordValues when a LAST preview is seen
     * while it is set. While it is true, previews whose text matches mWakeword are suppressed.
     */
    private boolean isInitiatedWithWakeword;
    /**
     * Compared case-insensitively with the transcription text, so the wakeword "alexa" matches the
     * text "Alexa".
     */
    private String mWakeword;

    public ShowPreviewActionHandler (final UIProviderRegistryService uiProviderRegistryService,
                                     final ShowPreviewDirectiveEventDispatcher showPreviewDirectiveEventDispatcher,
                                     final ConfigService configService, final MetricsRecorder metricsRecorder,
                                     final SimpleSearchExecutor simpleSearchExecutor,
                                     final SimpleSearchMetricEmitter simpleSearchMetricEmitter,
                                     final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider) {
        super(uiProviderRegistryService);
        this.mShowPreviewDirectiveEventDispatcher = Preconditions.checkNotNull(showPreviewDirectiveEventDispatcher);
        this.mConfigService = Preconditions.checkNotNull(configService);
        this.mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
        this.mSimpleSearchExecutor = Preconditions.checkNotNull(simpleSearchExecutor);
        this.mSimpleSearchMetricEmitter = Preconditions.checkNotNull(simpleSearchMetricEmitter);
        this.mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
        isInitiatedWithWakeword = false;
        mWakeword = "";
    }

    /**
     * ShowPreviewUIProvider calls this when a wakeword fires. It arms suppression of the following
     * previews whose whole text is just the wakeword, until a LAST preview resets the state.
     */
    public void onWakewordDetected(String wakeword) {
        mWakeword = wakeword;
        isInitiatedWithWakeword = true;
    }

    private void resetWakewordValues() {
        mWakeword = "";
        isInitiatedWithWakeword = false;
    }

    @Override
    public void handleAction(final Action action) {
        // The flag is checked on every call, so while the feature is off no recording is started
        // and no metric is emitted.
        if (!mConfigService.isLiveTranscriptionWeblabEnabled()) {
            return;
        }

        // The recording starts before validation, and each exit below either reports it (success
        // or failure) or cancels it.
        mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName());
        if (shouldIgnore(action)) {
            mMetricsRecorder.record(new EventMetric("ShowPreviewActionHandlerInvalidAction"));
            sendFailureMsgToNexus("Unsupported action given to Show Preview Action Handler", null);
            return;
        }
        // The cast relies on shouldIgnore having already confirmed a non-null directive and the
        // SHOW_PREVIEW action type.
        final ShowPreviewDirective showPreviewDirective = (ShowPreviewDirective) action.getDirective();
        final ShowPreviewPayload payload = showPreviewDirective.getPayload();

        if (payload != null && payload.getShowPreviewTrancription() != null) {
            if (isInitiatedWithWakeword) {
                // The match is taken before the reset below, because the reset clears mWakeword. A
                // LAST preview therefore clears the state even when that same preview is the
                // wakeword and gets dropped.
                boolean isWakewordText = isLiveTranscriptionTextEqualsToWakeword(payload);
                if (isLastPreviewResult(payload)) {
                    resetWakewordValues();
                }
                if (isWakewordText) {
                    mAlexaResponseReportingUIProvider.cancelRecording(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName());
                    mMetricsRecorder.record(new EventMetric("ShowPreviewActionHandlerWakeWordDirective_Ignored"));
                    return;
                }
            }
            // Dispatch happens before search handling, so preview listeners receive the text even
            // if search handling throws afterwards.
            mShowPreviewDirectiveEventDispatcher.dispatchEvent(payload);
            mMetricsRecorder.record(new EventMetric("ShowPreviewActionHandlerDirective_Processed"));

            try {
                // Timers and the user action time are started only for the final transcription,
                // just before it is handed to the search executor.
                if (isLastPreviewResult(payload)) {
                    // Last response of the transcription: start the simple search metric timers
                    mSimpleSearchMetricEmitter.startTimers();
                    UserActionTimeProvider.setUserActionTime(System.currentTimeMillis());
                }
                // getHeader() is non-null here because shouldIgnore rejects directives without a
                // header.
                mSimpleSearchExecutor.handleTranscription(payload, showPreviewDirective.getHeader().getDialogRequestId());

                // Report the response for the last transcription; otherwise cancel the recording
                if (isLastPreviewResult(payload)) {
                    mAlexaResponseReportingUIProvider.reportResponseAction(
                            new AlexaResponseEvent.Builder()
                                    .responseName(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName())
                                    .responseAction(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName())
                                    .build()
                    );
                } else {
                    mAlexaResponseReportingUIProvider.cancelRecording(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName());
                }
            } catch (final Exception e) {
                mMetricsRecorder.record(new EventMetric("ShowPreviewDirective_SimpleSearch_Error_ParsingJson"));
                sendFailureMsgToNexus("Show Preview directive payload failed to parse", e);
            }
        } else {
            // Reached when the payload or its transcription is null; the recording started above
            // is closed with a failure report.
            mMetricsRecorder.record(new EventMetric("ShowPreviewActionHandlerInvalidAction"));
            sendFailureMsgToNexus("Unsupported action given to Show Preview Action Handler: null payload or transcription", null);
        }
    }

    @Override
    public String getName() {
        return SHOW_PREVIEW_NAME;
    }

    @Override
    public String getNamespace() {
        return SHOW_PREVIEW_NAMESPACE;
    }

    /**
     * Raw-JSON counterpart of handleAction, which reads "sequence" and "transcription.text" from
     * the payload string. When dialogRequestId is missing, search handling is skipped, but the
     * recording is still reported or cancelled.
     */
    @Override
    public void handleDirective(final String payload, final String dialogRequestId) {
        if (!mConfigService.isLiveTranscriptionWeblabEnabled()) {
            return;
        }

        mAlexaResponseReportingUIProvider.startRecording(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName());
        // This wakeword check has its own JSONException handler, so malformed JSON at this point
        // stops processing before anything is dispatched.
        if (isInitiatedWithWakeword) {
            try {
                boolean isWakewordText = isLiveTranscriptionTextEqualsToWakeword(payload);
                if (isLastPreviewResult(payload)) {
                    resetWakewordValues();
                }
                if (isWakewordText) {
                    mMetricsRecorder.record(new EventMetric("ShowPreviewActionHandlerWakeWordDirective_Ignored"));
                    mAlexaResponseReportingUIProvider.cancelRecording(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName());
                    return;
                }
            } catch (final JSONException e) {
                mMetricsRecorder.record(new EventMetric("ShowPreviewDirective_Error_ParsingJson"));
                Logger.e(TAG, "Error in parsing", e);
                sendFailureMsgToNexus("Show Preview directive payload failed to parse", e);
                return;
            }
        }
        // When no wakeword is pending, the payload is dispatched unparsed. Malformed JSON
        // therefore still reaches the dispatcher, and the error is caught only afterwards by the
        // sequence check.
        mShowPreviewDirectiveEventDispatcher.dispatchEvent(payload);
        mMetricsRecorder.record(new EventMetric("ShowPreviewActionHandlerDirective_Processed"));

        try {
            if (isLastPreviewResult(payload)) {
                // Last response of the transcription: start the simple search metric timers
                mSimpleSearchMetricEmitter.startTimers();
                UserActionTimeProvider.setUserActionTime(System.currentTimeMillis());
            }

            // Without a dialog request id the transcription is not searched, but the timers may
            // already have started for a LAST preview.
            if (dialogRequestId != null) {
                mSimpleSearchExecutor.handleTranscription(payload, dialogRequestId);
            } else {
                mMetricsRecorder.record(new EventMetric("ShowPreviewDirective_SimpleSearch_DialogRequestIdIsNull"));
            }

            // Report the response for the last transcription; otherwise cancel the recording
            if (isLastPreviewResult(payload)) {
                mAlexaResponseReportingUIProvider.reportResponseAction(
                        new AlexaResponseEvent.Builder()
                                .responseName(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName())
                                .responseAction(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName())
                                .build()
                );
            } else {
                mAlexaResponseReportingUIProvider.cancelRecording(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName());
            }
        } catch (final Exception e) {
            mMetricsRecorder.record(new EventMetric("ShowPreviewDirective_SimpleSearch_Error_ParsingJson"));
            sendFailureMsgToNexus("Show Preview directive payload failed to parse", e);
        }
    }

    /**
     * Parses the whole payload on each call and throws JSONException when "transcription" or
     * "text" is absent. For example, {"sequence":"LAST","transcription":{"text":"Alexa"}} with the
     * wakeword "alexa" yields true.
     */
    private boolean isLiveTranscriptionTextEqualsToWakeword(final String payload) throws JSONException {
        return new JSONObject(payload).getJSONObject(TRANSCRIPTION_KEY).getString(TEXT_KEY).equalsIgnoreCase(this.mWakeword);
    }

    /**
     * Typed variant; handleAction calls it only after checking that the transcription object is
     * non-null.
     */
    private boolean isLiveTranscriptionTextEqualsToWakeword(final ShowPreviewPayload payload) {
        return payload.getShowPreviewTrancription().getText().equalsIgnoreCase(this.mWakeword);
    }

    /**
     * Case-sensitive exact match, so "last" or any other value marks an intermediate preview;
     * getString throws when the key is missing.
     */
    private boolean isLastPreviewResult(final String payload) throws JSONException {
        return new JSONObject(payload).getString(SEQUENCE_KEY).equals(LAST_SEQUENCE_VALUE);
    }

    private boolean isLastPreviewResult(final ShowPreviewPayload payload) {
        return payload.getSequence().equals(LAST_SEQUENCE_VALUE);
    }

    /**
     * Checks in order that the directive is present, the action type is SHOW_PREVIEW, the header
     * is present and the namespace equals SHOW_PREVIEW_NAMESPACE. The header name is not checked.
     */
    private boolean shouldIgnore(final Action action) {
        /* if the directive is null return immediately */
        if (action.getDirective() == null) {
            return true;
        }

        /* if the {@code ActionType} is not SHOW_PREVIEW then ignore */
        if (action.getActionType() != ActionType.SHOW_PREVIEW) {
            return true;
        }

        final ShowPreviewDirective directive = (ShowPreviewDirective) action.getDirective();
        final DirectiveHeader header = directive.getHeader();

        /* if the header is not valid then ignore directive */
        if (header == null) {
            return true;
        }

        /* if namespace is not valid then ignore */
        final String namespace = header.getNamespace();
        if (namespace == null || !namespace.equals(SHOW_PREVIEW_NAMESPACE)) {
            return true;
        }

        return false;
    }

    /**
     * Package-private read of the wakeword state, showing whether suppression is currently armed.
     */
    boolean getIsInitiatedWithWakeword() {
        return isInitiatedWithWakeword;
    }

    /**
     * Reports a failed response via the response reporting UI provider, with the exception's stack trace as metadata.
     */
    private void sendFailureMsgToNexus(String message, Throwable e) {
        // Closes the recording started by the caller as a failed response. The metadata holds
        // getStackTrace output for the exception, or an empty string when none was given.
        mAlexaResponseReportingUIProvider.reportResponseAction(
                new AlexaResponseEvent.Builder()
                        .responseName(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName())
                        .responseAction(AlexaInteractionDirective.SHOW_PREVIEW_DIRECTIVE.getDirectiveName())
                        .failureReason(message)
                        .metadata(e != null ? ExceptionUtilsKt.getStackTrace(e, 5) : "")
                        .build()
        );
    }
}
