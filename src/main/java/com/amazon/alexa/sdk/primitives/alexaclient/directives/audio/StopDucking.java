/*
 * Binds the StopDucking directive from the header and payload objects of a message. Jackson fills
 * both private fields through their annotations, with no setter or constructor, and the getters
 * only hand them out.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audio;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * StopDucking: content whose volume was lowered for Alexa goes back to its volume.
 */
public class StopDucking implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    /**
     * A raw map keeps whatever keys the payload has without a fixed class. It stays null when the
     * message has no payload.
     */
    @JsonProperty("payload")
    private java.util.Map<String, Object> mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public java.util.Map<String, Object> getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }
}
