/*
 * Builds the event whose header carries the SpeechSynthesizer namespace and the SpeechStarted
 * name, and whose payload holds one speech token. Its structure mirrors the finished event and
 * differs only in the name constant.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events.speechsynthesizer;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SpeechStartedEvent extends Event {

    private static final String SPEECH_STARTED_NAME = "SpeechStarted";
    private static final String SPEECH_STARTED_NAMESPACE = "SpeechSynthesizer";


    private static class SpeechStartedPayload extends EventPayload {
        /**
         * Jackson writes this field under the key token regardless of the field's own name.
         */
        @JsonProperty("token")
        private String mToken;

        public SpeechStartedPayload(final String token) {
            // No check is made on the token, so null or empty values pass through unchanged.
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }

    /**
     * The constructor for {@link SpeechStartedEvent}.
     *
     * @param token the speech token
     */
    public SpeechStartedEvent(final String token) {
        super(new EventHeader(SPEECH_STARTED_NAMESPACE, SPEECH_STARTED_NAME), new SpeechStartedPayload(token));
    }
}
