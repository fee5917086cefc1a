/*
 * Holds an ExpectSpeech directive that Jackson fills from the service's JSON: the header and a
 * nested payload whose only value is a timeout in milliseconds. No setters exist, so each getter
 * returns what the JSON supplied, or null or zero when a key is missing.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * SpeechRecognizer.ExpectSpeech: the service waits for the customer to speak again.
 */
public class ExpectSpeechDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private ExpectSpeechPayload mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public ExpectSpeechPayload getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }

    /**
     * Payload of ExpectSpeech: how long to wait for speech before timing out.
     */
    public static class ExpectSpeechPayload {

        /**
         * A primitive long, so a payload without this key reads as 0 rather than null.
         */
        @JsonProperty("timeoutInMilliseconds")
        private long mTimeoutInMilliseconds;

        public long getTimeoutInMilliseconds() {
            return mTimeoutInMilliseconds;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("timeoutInMilliseconds", mTimeoutInMilliseconds).toString();
        }
    }
}
