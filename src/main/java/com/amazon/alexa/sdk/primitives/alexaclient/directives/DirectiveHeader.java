/*
 * Adds the message id to the namespace and name inherited from Header. Jackson fills it from
 * "messageId" in a directive's header object.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import com.amazon.alexa.sdk.primitives.common.Header;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Header of a directive: namespace, name and the id of the message.
 */
public class DirectiveHeader extends Header {

    /**
     * Protected so that DirectiveDialogHeader can print it in its own toString.
     */
    @JsonProperty("messageId")
    protected String mMessageId;

    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("namespace", mNamespace).add("name", mName)
                .add("messageId", mMessageId).toString();
    }
}
