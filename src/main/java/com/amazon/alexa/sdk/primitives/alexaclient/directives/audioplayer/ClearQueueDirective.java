/*
 * Binds the AudioPlayer.ClearQueue directive. Jackson fills the dialog header and a nested payload
 * whose only field is the clear behavior. Callers reach the behavior through
 * getPayload().getClearBehavior(), so either level is null when the message leaves it out.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * AudioPlayer.ClearQueue: drop the queued items, and with CLEAR_ALL also stop the current one.
 */
public class ClearQueueDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private ClearQueuePayload mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public ClearQueuePayload getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }

    /**
     * The constant names are the strings the payload uses, and Jackson binds the enum by name.
     */
    public enum ClearBehavior {
        CLEAR_ENQUEUED,
        CLEAR_ALL
    }

    /**
     * Payload of ClearQueue.
     */
    public static class ClearQueuePayload {

        /**
         * Null when the payload has no "clearBehavior" key.
         */
        @JsonProperty("clearBehavior")
        private ClearBehavior mClearBehavior;

        public ClearBehavior getClearBehavior() {
            return mClearBehavior;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("clearBehavior", mClearBehavior).toString();
        }
    }
}
