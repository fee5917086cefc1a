/*
 * Records metrics when an action carries a RequestProcessingStarted directive. It always records a
 * general counter, plus a per-intent counter when the payload names an intent. If a max speech
 * timeout was flagged beforehand, it also records a metadata event with the utterance id and
 * end-of-speech offset. The flag is raised through setMaxSpeechTimeoutReached and cleared once its
 * metadata event is recorded, so each raised flag yields at most one such event.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.RequestProcessingStartedDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.RequestProcessingStartedPayload;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class handles {@link RequestProcessingStartedDirective} by collecting metrics for this directive being emitted,
 * if available collects metrics at intent level, and reports max speech timeout as needed.
 * Metrics are recorded through the {@link MetricsRecorderRegistry} given at construction.
 */
public class RequestProcessingStartedHandler {

    /**
     * Key names for the context data map attached to the speech-timeout metadata event.
     */
    @VisibleForTesting
    static final String SPEECH_TIMEOUT_UTTERANCE_ID_NAME = "SpeechRecognizer_SpeechTimeout_UtteranceId";
    @VisibleForTesting
    static final String SPEECH_TIMEOUT_END_OF_SPEECH_OFFSET = "SpeechRecognizer_SpeechTimeout_EndOfSpeechOffset";

    /**
     * True between a timeout being flagged and the next RequestProcessingStarted directive. It is
     * written only from the synchronized methods below.
     */
    boolean mMaxSpeechTimeoutReached = false;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    public RequestProcessingStartedHandler(
            final MetricsRecorderRegistry metricsRecorderRegistry) {
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
    }

    @VisibleForTesting
    boolean getMaxSpeechTimeoutReached() {
        return mMaxSpeechTimeoutReached;
    }

    @VisibleForTesting
    synchronized void setMaxSpeechTimeoutReached(final boolean maxSpeechTimeoutReached) {
        mMaxSpeechTimeoutReached = maxSpeechTimeoutReached;
    }

    /**
     * Any other directive type is ignored. That includes a null directive, because instanceof is
     * false for null.
     */
    synchronized void handleRequest(final Action action) {
        final Directive directive = action.getDirective();
        if (directive instanceof RequestProcessingStartedDirective) {
            mMetricsRecorderRegistry.record(new EventMetric("SpeechRecognizer_RequestProcessingStarted"));
            final RequestProcessingStartedDirective requestProcessingStartedDirective = (RequestProcessingStartedDirective) directive;
            final RequestProcessingStartedPayload payload = requestProcessingStartedDirective.getPayload();
            // A null payload, or an intent name that is empty or whitespace only, skips the
            // per-intent metric. For example, intent "GetWeather" yields
            // "getweather_RequestProcessingStarted". Locale.US keeps the lowercasing the same on
            // every device locale.
            if (payload != null &&
                    StringUtils.isNotBlank(payload.getIntentName())) {
                mMetricsRecorderRegistry.record(new EventMetric(
                        payload.getIntentName().toLowerCase(Locale.US) + "_RequestProcessingStarted"));
            }

            // The metadata event is recorded even when the payload is null. In that case
            // contextData is empty.
            if (mMaxSpeechTimeoutReached) {
                final Map<String, String> contextData = new HashMap<>();
                if (payload != null) {
                    contextData.put(SPEECH_TIMEOUT_UTTERANCE_ID_NAME, payload.getUtteranceId());
                }
                // The end-of-speech offset is added only when request metrics are present. The
                // utterance id is put whenever a payload is present.
                if (payload != null && payload.getRequestMetrics() != null) {
                    contextData.put(SPEECH_TIMEOUT_END_OF_SPEECH_OFFSET, requestProcessingStartedDirective.getPayload().getRequestMetrics().getEndOfSpeechOffsetMillis());
                }
                mMetricsRecorderRegistry.record(new EventMetric(
                        "SpeechRecognizer_SpeechTimeout_Metadata", contextData));

                // Clearing the flag keeps later directives from reporting the same timeout again.
                mMaxSpeechTimeoutReached = false;
            }
        }
    }
}
