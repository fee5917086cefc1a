/*
 * Holds a ShowPreview directive mapped by Jackson from JSON: the dialog header and a
 * ShowPreviewPayload carrying one piece of live transcription. Each getter returns the mapped
 * object, or null if its key was absent.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * SpeechRecognizer.ShowPreview: a live transcription of what the customer is saying.
 */
public class ShowPreviewDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private ShowPreviewPayload mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public ShowPreviewPayload getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }
}
