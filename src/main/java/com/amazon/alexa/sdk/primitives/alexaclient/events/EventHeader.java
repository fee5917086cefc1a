/*
 * Header for outgoing events: it requires a namespace and a name, and gives each instance its own
 * messageId serialized as "messageId".
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events;

import com.amazon.alexa.sdk.primitives.common.Header;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.UUID;

public class EventHeader extends Header {
    public static final String JSON_FIELD_MESSAGE_ID = "messageId";

    @JsonProperty(JSON_FIELD_MESSAGE_ID)
    private String mMessageId;

    public EventHeader(String namespace, String name) {
        this.mNamespace = Preconditions.checkNotNull(namespace);
        this.mName = Preconditions.checkNotNull(name);
        // A new random UUID is made for every header, so two events with the same namespace and
        // name still carry different message ids.
        this.mMessageId = UUID.randomUUID().toString();
    }

    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("namespace", mNamespace).add("name", mName).add(JSON_FIELD_MESSAGE_ID, mMessageId).toString();
    }
}
