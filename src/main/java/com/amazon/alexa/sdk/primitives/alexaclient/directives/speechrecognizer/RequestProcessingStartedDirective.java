/*
 * Holds a RequestProcessingStarted directive that Jackson fills from JSON: the dialog header and a
 * typed payload carrying the intent, utterance id and request timings. The getters return the
 * mapped objects as they are.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * SpeechRecognizer.RequestProcessingStarted: the service has started working on the request.
 */
public class RequestProcessingStartedDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    /**
     * Typed as RequestProcessingStartedPayload, so Jackson parses the nested object into that
     * class; null when the key is absent.
     */
    @JsonProperty("payload")
    private RequestProcessingStartedPayload mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public RequestProcessingStartedPayload getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }
}
