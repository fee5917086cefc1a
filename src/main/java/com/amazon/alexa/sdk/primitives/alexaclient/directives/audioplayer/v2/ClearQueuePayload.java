/*
 * Unlike the payload nested in ClearQueueDirective, this one uses the player library's
 * ClearBehavior and has a setter. Code can therefore build it directly, as well as Jackson binding
 * it from "clearBehavior".
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.v2;

import amazon.speech.model.audioplayer.ClearQueueDirective.ClearBehavior;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of a ClearQueue directive in the player's (V2) form.
 */
public class ClearQueuePayload {

    @JsonProperty("clearBehavior")
    private ClearBehavior mClearBehavior;

    public ClearBehavior getClearBehavior() {
        return mClearBehavior;
    }

    public void setClearBehavior(ClearBehavior clearBehavior) {
        mClearBehavior = clearBehavior;
    }
}
