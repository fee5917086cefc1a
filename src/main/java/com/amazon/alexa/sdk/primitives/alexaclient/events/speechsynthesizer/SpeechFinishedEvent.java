/*
 * Builds the event whose header carries the SpeechSynthesizer namespace and the SpeechFinished
 * name, and whose payload holds a single speech token. The constructor joins the two constants and
 * the token into that header and payload.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events.speechsynthesizer;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SpeechFinishedEvent extends Event {

    private static final String SPEECH_FINISHED_NAME = "SpeechFinished";
    private static final String SPEECH_FINISHED_NAMESPACE = "SpeechSynthesizer";



    private static class SpeechFinishedPayload extends EventPayload {
        /**
         * The annotation fixes the JSON key as token, so renaming the field does not change the
         * serialized form.
         */
        @JsonProperty("token")
        private String mToken;

        public SpeechFinishedPayload(final String token) {
            // The token is stored as given; null is not rejected here.
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }

    /**
     * The constructor for {@link SpeechFinishedEvent}.
     *
     * @param token the speech token
     */
    public SpeechFinishedEvent(final String token) {
        super(new EventHeader(SPEECH_FINISHED_NAMESPACE, SPEECH_FINISHED_NAME), new SpeechFinishedPayload(token));
    }
}
