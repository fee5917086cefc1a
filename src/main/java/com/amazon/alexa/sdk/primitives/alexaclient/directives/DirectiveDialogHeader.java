package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Header of a directive that answers a dialog request; it also carries that request's id.
 */
public class DirectiveDialogHeader extends DirectiveHeader {

    @JsonProperty("dialogRequestId")
    private String mDialogRequestId;

    public String getDialogRequestId() {
        return mDialogRequestId;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("namespace", mNamespace).add("name", mName)
                .add("messageId", mMessageId).add("dialogRequestId", mDialogRequestId).toString();
    }
}
