/*
 * Maps the RequestProcessingStarted payload from JSON into three fields: intent name, utterance id
 * and a nested metrics object. Jackson fills each field by its key, and a missing key leaves that
 * field null. toString prints all three, with the metrics printed through their own toString.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Payload of RequestProcessingStarted: the recognized intent, the utterance and the timings the
 * service measured.
 */
public class RequestProcessingStartedPayload {

    @JsonProperty("intentName")
    private String mIntentName;

    @JsonProperty("utteranceId")
    private String mUtteranceId;

    @JsonProperty("requestMetrics")
    private RequestMetrics mRequestMetrics;

    public String getIntentName() {
        return mIntentName;
    }

    public String getUtteranceId() {
        return mUtteranceId;
    }

    public RequestMetrics getRequestMetrics() {
        return mRequestMetrics;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("intentName", mIntentName).add("utteranceId", mUtteranceId)
                .add("requestMetrics", mRequestMetrics).toString();
    }

    /**
     * Timings of the request, as the service reports them.
     */
    public static class RequestMetrics {

        /**
         * Kept as the String the JSON gives, not parsed into a number, so a caller that needs
         * milliseconds must parse it and handle a null or malformed value.
         */
        @JsonProperty("endOfSpeechOffsetMillis")
        private String mEndOfSpeechOffsetMillis;

        public String getEndOfSpeechOffsetMillis() {
            return mEndOfSpeechOffsetMillis;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("endOfSpeechOffsetMillis", mEndOfSpeechOffsetMillis).toString();
        }
    }
}
