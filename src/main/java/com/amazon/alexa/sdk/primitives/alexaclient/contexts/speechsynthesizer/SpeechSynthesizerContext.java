/*
 * Reports the speech synthesizer's current speech state, made up of a token, an offset and a
 * player activity, under the SpeechSynthesizer namespace with the name SpeechState. The audio
 * player context flattens a nested PlaybackState through getters. This payload instead keeps the
 * three values as its own annotated fields, so Jackson writes them directly, and the result
 * carries the same token, offsetInMilliseconds and playerActivity keys.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts.speechsynthesizer;

import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextPayload;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * The devices need to provide the information about the current state of the device.
 * For SpeechSynthesizer, it is provided by the SpeechSynthesizerContext.
 */

public class SpeechSynthesizerContext extends ClientContext {

    public static final String SPEECH_STATE_NAME = "SpeechState";
    public static final String SPEECH_STATE_NAMESPACE = "SpeechSynthesizer";

    public SpeechSynthesizerContext(
            String token,
            long offsetInMilliseconds,
            PlayerActivity playerActivity) {
        mHeader = new ClientContextHeader(
                SPEECH_STATE_NAMESPACE,
                SPEECH_STATE_NAME);

        // Builds the payload from the raw values, without an intermediate PlaybackState.
        mPayload = new SpeechSynthesizerContextPayload(token, offsetInMilliseconds, playerActivity);
    }

    private static class SpeechSynthesizerContextPayload extends ClientContextPayload {

        @JsonProperty("token")
        private String mToken;

        @JsonProperty("offsetInMilliseconds")
        private long mOffsetInMilliseconds;

        @JsonProperty("playerActivity")
        private PlayerActivity mPlayerActivity;

        /**
         * Stores the values as given: the offset is a long in milliseconds, and neither a range
         * check nor a null check is applied.
         */
        public SpeechSynthesizerContextPayload(
                String token,
                long offsetInMilliseconds,
                PlayerActivity playerActivity) {
            mToken = token;
            mOffsetInMilliseconds = offsetInMilliseconds;
            mPlayerActivity = playerActivity;
        }

        public String getToken() {
            return mToken;
        }

        public long getOffsetInMilliseconds() {
            return mOffsetInMilliseconds;
        }

        public PlayerActivity getPlayerActivity() {
            return mPlayerActivity;
        }

        @Override
        public String toString() {
            // Logs the field names with their m prefix, unlike the JSON keys, which omit it.
            return MoreObjects.toStringHelper(this)
                    .add("mToken", mToken)
                    .add("mOffsetInMilliseconds", mOffsetInMilliseconds)
                    .add("mPlayerActivity", mPlayerActivity)
                    .toString();
        }
    }
}
